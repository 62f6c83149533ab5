package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * 选点页的确定按钮
 */
class w implements View.OnClickListener {
	private final u a;

	w(u view) {
		a = view;
	}

	@Override
	public void onClick(View view) {
		a.h();
	}
}
