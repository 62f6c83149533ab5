/*
 * Click listener that forwards every click to f() on the u it was built with, whichever view was
 * clicked.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * 选点页的返回按钮
 */
class PickPointBackListener implements View.OnClickListener {
	private final u pickPointView;

	PickPointBackListener(u pickPointView) {
		this.pickPointView = pickPointView;
	}

	@Override
	public void onClick(View view) {
		pickPointView.f();
	}
}
