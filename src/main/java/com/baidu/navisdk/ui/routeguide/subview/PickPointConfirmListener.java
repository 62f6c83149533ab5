/*
 * Click listener that hands every click straight to confirm() on the u passed at construction and
 * ignores the clicked view.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * 选点页的确定按钮
 */
class PickPointConfirmListener implements View.OnClickListener {
	private final u pickPointView;

	PickPointConfirmListener(u pickPointView) {
		this.pickPointView = pickPointView;
	}

	@Override
	public void onClick(View view) {
		pickPointView.confirm();
	}
}
