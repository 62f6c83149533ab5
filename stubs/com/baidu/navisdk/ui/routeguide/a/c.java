package com.baidu.navisdk.ui.routeguide.a;

/** Stand-in for the route guide's panels: l() and m() show its control and guide panels again. */
public class c {
	private static final c sInstance = new c();
	public boolean controlPanelShown;
	public boolean guidePanelShown;

	public static c a() {
		return sInstance;
	}

	public void l() {
		controlPanelShown = true;
	}

	public void m() {
		guidePanelShown = true;
	}
}
