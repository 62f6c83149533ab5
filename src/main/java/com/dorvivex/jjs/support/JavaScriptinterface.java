/*
 * Exposes public methods that take and return plain strings and numbers and bridge to Android and
 * SDK features: speech through a SpeechSynthesizer, toasts, starting activities by class name,
 * Baidu navigation, dialling, distance and location from BaseApplication's selfLat and selfLng,
 * sharing, cache clearing, login records through UserDAO, and image picking. Every method works
 * through the Context given at construction. toNavigator and selectImage cast that Context to
 * IndexActivity, so they need an IndexActivity. The speech methods need the constructor that also
 * takes a SpeechSynthesizer.
 */
package com.dorvivex.jjs.support;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.dorvivex.jjs.BaseApplication;
import com.dorvivex.jjs.activity.BNavigatorActivity;
import com.dorvivex.jjs.activity.IndexActivity;
import com.dorvivex.jjs.dao.UserDAO;
import com.dorvivex.jjs.entity.UserBean;
import com.dorvivex.jjs.tools.DataCleanManager;
import com.dorvivex.jjs.tools.GPSUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptinterface {
	private Context mContext;
	private SpeechSynthesizer player;

	/**
	 * Leaves player null, so an instance made this way can only use the non-speech methods.
	 */
	public JavaScriptinterface(Context c) {
		mContext = c;
	}

	public JavaScriptinterface(Context c, SpeechSynthesizer player) {
		mContext = c;
		this.player = player;
	}

	public void voice(String voiceinfo) {
		// Stops any utterance in progress first, so a new call replaces the current text rather
		// than queueing after it. The listener ignores every callback, so completion and errors
		// are not reported back.
		if (player.isSpeaking())
			player.stopSpeaking();
		player.startSpeaking(voiceinfo, new SynthesizerListener() {
			@Override
			public void onSpeakBegin() {
			}

			@Override
			public void onSpeakPaused() {

			}

			@Override
			public void onSpeakResumed() {

			}

			@Override
			public void onBufferProgress(int percent, int beginPos, int endPos,
					String info) {

			}

			@Override
			public void onSpeakProgress(int percent, int beginPos, int endPos) {

			}

			@Override
			public void onCompleted(SpeechError error) {

			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

			}
		});
	}

	public void voiceCancel() {
		player.stopSpeaking();
	}

	public void voicePause() {
		player.pauseSpeaking();
	}

	public void voiceResume() {
		player.resumeSpeaking();
	}

	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	public void forward(String ClassName) {
		try {
			// The argument is a simple class name appended to the activity package, e.g.
			// "IndexActivity" resolves to com.dorvivex.jjs.activity.IndexActivity. An unknown name
			// only prints the stack trace and starts nothing.
			Intent it = new Intent(mContext, Class.forName("com.dorvivex.jjs.activity." + ClassName));
			mContext.startActivity(it);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 从当前位置导航到目的地
	 * 
	 * @param lat
	 *            目的地纬度
	 * @param lng
	 *            目的地经度
	 */
	public void toNavigator(double lat, double lng) {
		BaseApplication ba = (BaseApplication) mContext.getApplicationContext();
		// The start is the position last stored in BaseApplication and the end is the destination.
		// Both points pass longitude before latitude and use the same BD09_MC coordinate type, so
		// the two are always given in matching order.
		BNaviPoint startPoint = new BNaviPoint(ba.selfLng, ba.selfLat, "",
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(lng, lat, "",
				BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator((IndexActivity) mContext,
				startPoint, endPoint, 2,
				true, 1,
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// Once the SDK is ready, its configuration bundle is copied into the
						// intent so BNavigatorActivity receives it as extras.
						Intent intent = new Intent(mContext, BNavigatorActivity.class);
						intent.putExtras(configParams);
						mContext.startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/**
	 * 调用手机拨号进行电话
	 * 
	 * @param phnum
	 *            电话号码
	 */
	public void call(String phnum) {
		// ACTION_CALL places the call directly instead of opening the dialler, so the app needs
		// the call permission. phnum is appended after "tel:" unchanged.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phnum));
		mContext.startActivity(intent);
	}

	/**
	 * 获取行程距离
	 * 
	 * @param lat
	 *            目的地纬度
	 * @param lng
	 *            目的地经度
	 * @return 距离
	 */
	public String getDistance(double lat, double lng) {
		DecimalFormat formatter = new DecimalFormat("#.##");
		BaseApplication ba = (BaseApplication) mContext.getApplicationContext();
		// The gps2m result is divided by 1000.0 and formatted with at most two decimals: 12345.6
		// gives "12.35" and 2000 gives "2".
		return formatter.format(GPSUtils.gps2m(ba.selfLat, ba.selfLng, lat, lng) / 1000.0);
	}

	/**
	 * 获取当前位置
	 */
	public String getLocation() {
		BaseApplication ba = (BaseApplication) mContext.getApplicationContext();

		// Returns a JSON string with "latitude" and "longitude" keys. A JSONException is only
		// printed, and the object keeps whatever keys were put before it.
		JSONObject ob = new JSONObject();
		try {
			ob.put("latitude", ba.selfLat);
			ob.put("longitude", ba.selfLng);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ob.toString();
	}

	/**
	 * 分享软件
	 */
	public void onClickShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		// Fixed share text. The chooser is started with FLAG_ACTIVITY_NEW_TASK so it can open from
		// a Context that is not an activity.
		intent.putExtra(Intent.EXTRA_TEXT,
				"\u4e5d\u6c5f\u65c5\u6e38\uff0c\u6e38\u73a9\u4e5d\u6c5f\u6700\u597d\u7684APP\uff01\u4e0b\u8f7d\u5730\u5740\uff1a\uff0c\u5feb\u6765\u4e0b\u8f7d\u5427!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(Intent.createChooser(intent, "分享到..."));
	}

	/**
	 * 清理缓存
	 */
	public void cleanCache() {
		final ProgressDialog progressDialog = ProgressDialog.show(mContext,
				"", "缓存清除中...", true, true);
		// Cleaning runs on a new thread so the caller is not blocked. The dialog is cancelable, so
		// the user may close it early; dismiss is called once cleanApplicationData returns.
		new Thread() {
			public void run() {
				Looper.prepare();
				DataCleanManager.cleanApplicationData(mContext);
				progressDialog.dismiss();
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	public void shareMsg(String activityTitle, String msgTitle, String msgText, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(Intent.createChooser(intent, activityTitle));
	}

	public void login(int userid, String account) {
		UserDAO userdao = new UserDAO(mContext);
		ArrayList<UserBean> userBeanList = userdao.findByAccount(account);
		// The first login for an account inserts a row with userId, account and the current time
		// in "yyyy-MM-dd HH:mm:ss" form. Later logins update only loginTime on the first matching
		// row, and that row keeps its stored userId.
		if (userBeanList.isEmpty()) {
			UserBean user = new UserBean();
			user.setUserId(userid);
			user.setAccount(account);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			user.setLoginTime(dateFormat.format(date));
			userdao.insert(user);
		} else {
			UserBean user = userBeanList.get(0);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			user.setLoginTime(dateFormat.format(date));
			userdao.update(user);
		}
	}
	
	/**
	 * 选择图片,1：摄像头拍照上传 其他：本地上传
	 */
	public void selectImage(int type) {
		// Type 1 asks the camera to write to DCIM/browser-photos/<currentTimeMillis>.jpg through
		// EXTRA_OUTPUT. The path is kept in the static IndexActivity.mCameraFilePath so the
		// activity can find the photo when the result returns under request code 5173.
		if (type == 1) {
			IndexActivity ia = (IndexActivity) mContext;
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			File externalDataDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File cameraDataDir = new File(externalDataDir.getAbsolutePath()
					+ File.separator + "browser-photos");
			cameraDataDir.mkdirs();
			String mCameraFilePath = cameraDataDir.getAbsolutePath()
					+ File.separator + System.currentTimeMillis() + ".jpg";
			IndexActivity.mCameraFilePath = mCameraFilePath;
			cameraIntent.putExtra("orientation", 0);
			cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mCameraFilePath)));
			ia.startActivityForResult(cameraIntent, 5173);
		} else {
			// Any other type opens a picker for any image, with the result returned to
			// IndexActivity under request code 5321, distinct from the camera's code.
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			((IndexActivity) mContext).startActivityForResult(intent, 5321);
		}
	}
}
