/*
 * Activity whose whole screen is the view BaiduNaviManager builds from this activity and the
 * intent's extras, so the caller's extras decide the route shown.
 */
package com.dorvivex.jjs.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager;

/**
 * 导航页：显示 extras 中的路线
 */
public class BNavigatorActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BaiduNaviManager.getInstance().createNavigatorView(this, getIntent().getExtras()));
	}
}
