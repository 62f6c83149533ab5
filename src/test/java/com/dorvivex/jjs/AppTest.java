/*
 * Robolectric tests run against a local HTTP server started fresh for each test from
 * stubs/server/data with the SD card mounted. They cover the welcome flow, the status checks, the
 * index page and its bridge, UserDAO, and the update check with its download and signature test.
 * serve() and waitFor() are shared with AppStart and BridgeTest.
 */
package com.dorvivex.jjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.dorvivex.jjs.activity.IndexActivity;
import com.dorvivex.jjs.activity.WelcomeActivity;
import com.dorvivex.jjs.dao.UserDAO;
import com.dorvivex.jjs.entity.UserBean;
import com.dorvivex.jjs.support.JavaScriptinterface;
import com.dorvivex.jjs.tools.CheckStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();
	HttpServer server;

	/** The server stand-in on a free port, reached as the HTTP proxy, as README's start does. */
	public static HttpServer serve(File data) throws Exception {
		HttpServer server = StubServer.start(0, data);
		// HttpURLConnection honours these system properties, so plain http requests to any host go
		// to this server. Port 0 lets the system pick a free port, which is read back here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return server;
	}

	/** Runs the main looper until done, for at most 10 s, as worker threads post to it. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before each sleep, so one that is already true returns at once.
		// 100 rounds of 100 ms give the 10 s limit, and the final assertTrue fails the test on a
		// timeout.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Before
	public void setUp() throws Exception {
		server = serve(new File("stubs/server/data"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void launchLoadsLatestLoginMakesFoldersAndOpensIndex() throws Exception {
		UserDAO dao = new UserDAO(app);
		// The two records differ only in login time, and the later one, account new, must come
		// back as BaseApplication's user after the splash.
		dao.insert(new UserBean(0, 1, "old", null, 0, 0, "2020-01-01 08:00:00"));
		dao.insert(new UserBean(0, 2, "new", null, 0, 0, "2021-01-01 08:00:00"));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(welcome::isFinishing);
		assertEquals(IndexActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertEquals("new", BaseApplication.getInstance().user.getAccount());
		// The splash must also leave download, update and cache directories under travelJJS on the
		// SD card.
		for (String dir : new String[] { "download", "update", "cache" }) {
			assertTrue(new File(Environment.getExternalStorageDirectory(), "travelJJS/" + dir).isDirectory());
		}
	}

	@Test
	public void statusChecksNotifyWhatIsMissing() {
		CheckStatus check = new CheckStatus(app);
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// No mobile network info at all, as on a wifi-only device, must still pass the net check
		// while a connection is active.
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // wifi-only tablet
		assertTrue(check.checkNetStatus());
		assertTrue(check.checkSDCardStatus());
		cm.setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, State.DISCONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With wifi disconnected and the card unmounted both checks fail, and each failure posts
		// its own notification, two in all under the ids checked below.
		assertFalse(check.checkNetStatus());
		assertFalse(check.checkSDCardStatus());
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(2, nm.size());
		assertNotNull(nm.getNotification(4875487));
		assertNotNull(nm.getNotification(4987487));
	}

	@Test
	public void indexLoadsStartPageWithBridge() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		WebView web = (WebView) index.findViewById(R.id.webView1);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("http://www.tour-service.example/travel/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getJavascriptInterface("jjs") instanceof JavaScriptinterface);
	}

	@Test
	public void userDaoKeepsLoginRecords() {
		UserDAO dao = new UserDAO(app);
		// getLatestUser returns null on an empty table. insert returns the new row id, which is
		// used below as the key for get and delete.
		assertNull(dao.getLatestUser());
		int amyId = (int) dao.insert(new UserBean(0, 1, "amy", "pw", 1, 0, "2020-01-01 08:00:00"));
		dao.insert(new UserBean(0, 2, "bob", null, 0, 1, "2021-01-01 08:00:00"));
		// selectAll lists the latest login first, so bob, with the later time, heads the list.
		assertEquals("bob", dao.selectAll().get(0).getAccount());
		assertEquals("bob", dao.getLatestUser().getAccount());
		UserBean amy = dao.get(amyId);
		assertEquals("pw", amy.getPassword());
		assertEquals(1, dao.findByAccount("amy").size());
		assertEquals("bob", dao.findByUserId(2).get(0).getAccount());
		// Moving amy's login time past bob's makes her the latest, so the order follows login time
		// rather than insertion order. update and delete each report 1 row.
		amy.setLoginTime("2022-01-01 08:00:00");
		assertEquals(1, dao.update(amy));
		assertEquals("amy", dao.getLatestUser().getAccount());
		assertEquals(1, dao.delete(amyId));
		assertNull(dao.get(amyId));
		assertEquals(1, dao.selectAll().size());
	}

	/** IndexActivity's check finds version 2.0; the device reads the downloaded file's signature. */
	private IndexActivity acceptUpdate(String archiveSignature) {
		// This is where the check is expected to save version 2.0. Creating the parent lets the
		// package manager take archive info for the path before the file exists.
		File apk = new File(Environment.getExternalStorageDirectory(), "travelJJS/update/travelJJS_2.0.apk");
		apk.getParentFile().mkdirs();
		PackageManager pm = app.getPackageManager();
		// The installed app gets signature 0a0b and the archive gets the one passed in, so a match
		// or mismatch decides whether the download may go on to install.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("0a0b") };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { new Signature(archiveSignature) };
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("当前版本：1.0") && message.contains("发现新版本：2.0") && message.contains("新增景点语音讲解"));
		// Pressing the dialog's positive button starts the download, and the callers then wait for
		// its outcome.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return index;
	}

	@Test
	public void updateDownloadsAndOpensInstaller() throws Exception {
		IndexActivity index = acceptUpdate("0a0b");
		waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
		Intent installer = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer intent points at the downloaded file, which must hold 40 bytes.
		assertEquals(40, new File(installer.getData().getPath()).length());
	}

	@Test
	public void updateRefusesOtherSignature() throws Exception {
		// 0c0d differs from the installed 0a0b, so the download must end in the check-failed toast
		// and start no installer.
		IndexActivity index = acceptUpdate("0c0d");
		waitFor(() -> ShadowToast.showedToast("安装包校验失败，下载失败!"));
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void updateQuietWithoutNewerVersionAndToastsWhenServerIsDown() throws Exception {
		server.stop(0);
		File release = new File(tmp.getRoot(), "travelJJS/1.properties");
		release.getParentFile().mkdirs();
		// The server's data is replaced by a release file naming version 1.0, the same as the
		// installed version.
		new FileOutputStream(release).write("versionName=1.0\nfileName=a.apk\nupdateDetail=-\n".getBytes());
		server = serve(tmp.getRoot());
		Robolectric.buildActivity(IndexActivity.class).setup();
		// With nothing newer, the only dialog left is a ProgressDialog and no toast appears. With
		// the server stopped, the same check must toast its failure.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertNull(ShadowToast.getTextOfLatestToast());
		server.stop(0);
		Robolectric.buildActivity(IndexActivity.class).setup();
		assertTrue(ShadowToast.showedToast("检查更新失败!"));
	}
}
