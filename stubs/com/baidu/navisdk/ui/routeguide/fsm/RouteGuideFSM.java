package com.baidu.navisdk.ui.routeguide.fsm;

/** Stand-in for the route guide's state machine: it keeps the last event it ran. */
public class RouteGuideFSM {
	private static final RouteGuideFSM sInstance = new RouteGuideFSM();
	public String lastEvent;

	public static RouteGuideFSM getInstance() {
		return sInstance;
	}

	public void run(String event) {
		lastEvent = event;
	}
}
