package com.baidu.navisdk.ui.routeguide.subview;

/** Stand-in for the navigation SDK's base of the route guide's views; the view itself shows and hides. */
public class h {
	protected b a_4;

	protected void d() {
	}

	protected void e() {
	}
}
