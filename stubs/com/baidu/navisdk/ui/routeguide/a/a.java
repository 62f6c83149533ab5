package com.baidu.navisdk.ui.routeguide.a;

/** Stand-in for the route guide's map mode: it keeps the mode it is set to. */
public class a {
	private static final a sInstance = new a();
	public int mode;

	public static a b() {
		return sInstance;
	}

	public void b(int mode) {
		this.mode = mode;
	}
}
