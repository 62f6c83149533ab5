/*
 * Tests each method the page can call on the JavaScriptinterface that IndexActivity registers as
 * jjs: speech, toast, starting activities, dialling, location and distance, navigation, sharing,
 * cache cleaning, login records and image upload. setUp serves an empty temporary folder, so
 * uploads can be read back from its upload directory. The bridge is taken from the WebView, so it
 * is the same instance the page would use.
 */
package com.dorvivex.jjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvivex.jjs.activity.BNavigatorActivity;
import com.dorvivex.jjs.activity.IndexActivity;
import com.dorvivex.jjs.dao.UserDAO;
import com.dorvivex.jjs.entity.UserBean;
import com.dorvivex.jjs.support.JavaScriptinterface;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The page's calls, made on the bridge that IndexActivity registers on its WebView. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	HttpServer server;
	IndexActivity index;
	WebView web;
	JavaScriptinterface bridge;

	@Before
	public void setUp() throws Exception {
		server = AppTest.serve(tmp.getRoot());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		web = (WebView) index.findViewById(R.id.webView1);
		bridge = (JavaScriptinterface) shadowOf(web).getJavascriptInterface("jjs");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Feeds a GPS fix to the shadow LocationManager and idles the main looper, so the listeners
	 * registered on it have the fix before the bridge is asked.
	 */
	private void locate(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf((LocationManager) index.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent sharedIntent() {
		// Sharing goes through a chooser, and this returns the wrapped share intent from its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void speechSpeaksPausesResumesAndCancels() {
		bridge.voice("烟水亭");
		bridge.voice("浔阳楼");
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		bridge.voicePause();
		assertTrue(tts.isStopped());
		bridge.voiceResume();
		bridge.voiceCancel();
		bridge.voiceResume();
		// Two voice calls and two resumes must leave three spoken entries, the last text repeated
		// once, and pause must stop speech.
		assertEquals(Arrays.asList("烟水亭", "浔阳楼", "浔阳楼"), tts.getSpokenTextList());
	}

	@Test
	public void showToastShowsText() {
		bridge.showToast("欢迎来到九江");
		assertEquals("欢迎来到九江", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forwardOpensActivityOfThisApp() {
		// forward takes a bare activity name and must start the matching activity of this app.
		bridge.forward("IndexActivity");
		assertEquals(IndexActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void callDialsNumber() {
		bridge.call("07928888888");
		Intent call = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:07928888888", call.getDataString());
	}

	@Test
	public void locationAndDistanceFollowLocationFix() throws Exception {
		locate(29.7, 116.0);
		JSONObject here = new JSONObject(bridge.getLocation());
		assertEquals(29.7, here.getDouble("latitude"), 0);
		assertEquals(116.0, here.getDouble("longitude"), 0);
		// 0.01° of latitude spans about 1113 m on a sphere of radius 6378137 m, which the page
		// gets as 1.11.
		assertEquals("1.11", bridge.getDistance(29.71, 116.0));
	}

	@Test
	public void toNavigatorOpensNavigatorWithRoute() {
		locate(29.7, 116.0);
		// The route starts at the fix from locate and ends at the given point. The navigator's
		// first content view shows both points, latitude first.
		bridge.toNavigator(29.71, 116.01);
		Intent route = shadowOf(index).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), route.getComponent().getClassName());
		BNavigatorActivity navigator = Robolectric.buildActivity(BNavigatorActivity.class, route).setup().get();
		TextView view = (TextView) ((ViewGroup) navigator.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("导航：(29.7, 116.0) → (29.71, 116.01)", view.getText().toString());
	}

	@Test
	public void shareAppSendsItsText() {
		bridge.onClickShare();
		assertTrue(sharedIntent().getStringExtra(Intent.EXTRA_TEXT).startsWith("九江旅游"));
	}

	@Test
	public void shareMsgSendsTextOrImage() throws Exception {
		bridge.shareMsg("分享到", "浔阳楼", "好地方", "");
		assertEquals("text/plain", sharedIntent().getType());
		File image = tmp.newFile("a.jpg");
		bridge.shareMsg("分享到", "浔阳楼", "好地方", image.getPath());
		Intent share = sharedIntent();
		assertEquals("image/*", share.getType());
		assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("好地方", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void cleanCacheEmptiesCachesAndKeepsLogins() throws Exception {
		// Logging in first leaves a record, and its survival shows that cleaning leaves the
		// database alone.
		bridge.login(1, "amy");
		final File cached = new File(index.getCacheDir(), "page.html");
		final File sdCached = new File(Environment.getExternalStorageDirectory(), "travelJJS/cache/a.jpg");
		sdCached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile() && sdCached.createNewFile());
		// Cleaning shows a progress dialog and finishes later, so the test waits for both files to
		// disappear.
		bridge.cleanCache();
		assertEquals("缓存清除中...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		AppTest.waitFor(() -> !cached.exists() && !sdCached.exists());
		assertEquals("amy", new UserDAO(index).getLatestUser().getAccount());
	}

	@Test
	public void loginSavesNewAccountAndUpdatesKnownOne() {
		UserDAO dao = new UserDAO(index);
		dao.insert(new UserBean(0, 1, "amy", null, 0, 0, "2000-01-01 00:00:00"));
		// amy already exists, so her login must update the stored time rather than add a row. bob
		// is new and is inserted with userId 2.
		bridge.login(1, "amy");
		bridge.login(2, "bob");
		assertEquals(2, dao.selectAll().size());
		assertNotEquals("2000-01-01 00:00:00", dao.findByAccount("amy").get(0).getLoginTime());
		assertEquals(2, dao.findByAccount("bob").get(0).getUserId());
	}

	/** Plays the device's media store, which gives the camera a content Uri for an old app's file Uri. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Only call() answers, with a fixed content Uri under EXTRA_STREAM; queries and changes
		 * get null or 0.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void selectImageUploadsPhotoOrPickedImage() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// selectImage(1) must open the camera with request code 5173, the code
		// IndexActivity.onActivityResult maps to mCameraFilePath.
		bridge.selectImage(1);
		IntentForResult camera = shadowOf(index).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(5173, camera.requestCode);
		// Writing the five bytes of photo to that path gives the upload its content. Null result
		// data is enough, because the camera branch never reads it.
		new FileOutputStream(IndexActivity.mCameraFilePath).write("photo".getBytes());
		shadowOf(index).receiveResult(camera.intent, Activity.RESULT_OK, null);
		String call = shadowOf(web).getLastLoadedUrl();
		// The reply arrives as one JSON string argument, its inner quotes escaped by
		// JSONObject.quote, and it begins with result 1.
		assertTrue(call, call.matches("javascript:onUploaded\\(\"\\{\\\\\"result\\\\\":1,.*travel.*upload.*\"\\)"));
		List<File> uploads = Arrays.asList(new File(tmp.getRoot(), "upload").listFiles());
		assertEquals(5, uploads.get(0).length());

		bridge.selectImage(2);
		IntentForResult gallery = shadowOf(index).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals(5321, gallery.requestCode);
		// A cancelled pick uploads nothing, so the count stays 1. An OK result carrying the file's
		// Uri adds a second upload.
		shadowOf(index).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, new File(tmp.getRoot(), "upload").list().length);
		File picked = tmp.newFile("picked.jpg");
		shadowOf(index).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(2, new File(tmp.getRoot(), "upload").list().length);
	}
}
