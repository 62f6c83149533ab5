package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the navigation SDK's resource loader: its resources are the app's own. */
public class JarUtils {
	private static Resources sResources;

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		sResources = activity.getResources();
		return activity.getLayoutInflater().inflate(layoutId, root);
	}

	public static Resources getResources() {
		return sResources;
	}
}
