/*
 * Runs the app's start path under Robolectric. A local HTTP server is reached as the proxy, the SD
 * card is mounted, WelcomeActivity is launched as the launcher would launch it, and the test waits
 * for it to finish. It then prints the notifications, the latest login, the next activity, the
 * page and bridge that IndexActivity sets up, and any dialog or toast, mostly printing rather than
 * asserting.
 */
package com.dorvivex.jjs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.dorvivex.jjs.activity.IndexActivity;
import com.dorvivex.jjs.activity.WelcomeActivity;
import com.dorvivex.jjs.entity.UserBean;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * README's start command: the launcher opens WelcomeActivity on a device with an SD card, the server
 * stand-in answering for the app's servers; it follows the splash into IndexActivity and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		HttpServer server = AppTest.serve(new File("stubs/server/data"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		System.out.println("splash: " + welcome.getTitle());
		// waitFor idles the main looper for up to 10 s, so work the splash posts back from other
		// threads gets to run.
		AppTest.waitFor(welcome::isFinishing);
		NotificationManager nm = (NotificationManager) welcome.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("notification: " + n.tickerText);
		}
		UserBean user = BaseApplication.getInstance().user;
		System.out.println("latest login: " + (user == null ? "none" : user.getAccount()));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		System.out.println("opens " + next.getComponent().getShortClassName() + ", splash finished: " + welcome.isFinishing());
		// IndexActivity is built from the very intent the splash started, so it sees the same
		// extras.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		WebView web = (WebView) index.findViewById(R.id.webView1);
		System.out.println("page: " + shadowOf(web).getLastLoadedUrl() + ", bridge window.jjs: "
				+ shadowOf(web).getJavascriptInterface("jjs").getClass().getSimpleName());
		// getLatestAlertDialog is null when no dialog was shown, hence the check.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		server.stop(0);
	}
}
