/*
 * Main screen: a WebView with JavaScript on loads the start page from R.string.showurl, with a
 * JavaScriptinterface reachable from the page as window.jjs, and then an update check runs. Image
 * uploads come back through onActivityResult. The camera (5173) reads the photo from the static
 * mCameraFilePath, the gallery (5321) uses the returned Uri, and the server's reply is handed into
 * the page.
 */
package com.dorvivex.jjs.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.iflytek.cloud.SpeechSynthesizer;
import com.dorvivex.jjs.R;
import com.dorvivex.jjs.consts.Consts;
import com.dorvivex.jjs.support.JavaScriptinterface;
import com.dorvivex.jjs.tools.CheckUpdate;
import com.dorvivex.jjs.tools.FileService;

import java.io.File;

import org.json.JSONObject;

public class IndexActivity extends Activity {
	/** 拍照上传的照片路径 */
	public static String mCameraFilePath;
	WebView webView;
	SpeechSynthesizer player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		player = SpeechSynthesizer.createSynthesizer(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps links opening inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new JavaScriptinterface(this, player), "jjs");
		webView.loadUrl(getString(R.string.showurl));
		new CheckUpdate(this).update(Consts.UPDATE_PATH, "/" + Consts.FOLDER_NAME + "/update",
				getString(R.string.app_code_name), getPackageName());
	}

	/**
	 * 上传拍摄或选择的图片，把服务器的回复交给页面的 onUploaded()
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri;
		if (requestCode == 5173) {
			uri = Uri.fromFile(new File(mCameraFilePath));
		} else if (requestCode == 5321 && data != null) {
			uri = data.getData();
		} else {
			return;
		}
		try {
			String result = FileService.upload(Consts.UploadPath, uri.getLastPathSegment(),
					getContentResolver().openInputStream(uri));
			// JSONObject.quote makes the reply one escaped JavaScript string literal, so a reply
			// like {"result":1} reaches onUploaded as a single string argument instead of breaking
			// the call.
			webView.loadUrl("javascript:onUploaded(" + JSONObject.quote(result) + ")");
		} catch (Exception e) {
			Toast.makeText(this, "上传失败!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
