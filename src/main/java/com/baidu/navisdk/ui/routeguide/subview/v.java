package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * 选点页的返回按钮
 */
class v implements View.OnClickListener {
	private final u a;

	v(u view) {
		a = view;
	}

	@Override
	public void onClick(View view) {
		a.f();
	}
}
