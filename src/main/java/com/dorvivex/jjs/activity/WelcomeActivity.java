/*
 * Shows the splash layout, then on a background thread waits two seconds, creates the app's
 * download, update and cache folders on external storage, restores the most recently logged-in
 * user into BaseApplication and opens IndexActivity before finishing. init() stops at the first
 * folder it cannot create and shows a toast, yet the thread still goes on to IndexActivity.
 */
package com.dorvivex.jjs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.dorvivex.jjs.BaseApplication;
import com.dorvivex.jjs.R;
import com.dorvivex.jjs.consts.Consts;
import com.dorvivex.jjs.dao.UserDAO;
import com.dorvivex.jjs.entity.UserBean;
import com.dorvivex.jjs.tools.CheckStatus;

import java.io.File;

public class WelcomeActivity extends Activity {

	File downloadDir;
	File updateDir;
	File cacheDir;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		new Thread(){
			public void run() {
				// Looper.prepare() lets Toast.makeText in init() run on this non-UI thread, and
				// Looper.loop() at the end keeps the thread handling its messages so the toast can
				// be shown.
				Looper.prepare();
				
				// Any exception here, such as a failing database read, is only printed and skips
				// starting IndexActivity.
				try {
					sleep(2000);
					
					init();
					
					UserDAO userdao = new UserDAO(WelcomeActivity.this);
					UserBean ub = userdao.getLatestUser();
					// getLatestUser returns null for an empty table, which leaves the
					// application's user unchanged.
					if(ub != null){
						BaseApplication.getInstance().user = ub;
					}
					Intent i = new Intent(WelcomeActivity.this, IndexActivity.class);
					startActivity(i);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Looper.loop();
			};
		}.start();
	}

	public void init(){
		
		CheckStatus check = new CheckStatus(this);
		check.checkNetStatus();
		check.checkSDCardStatus();
		downloadDir = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ Consts.FOLDER_NAME
				+ File.separator
				+ "download"
				+ File.separator);
		
		updateDir = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ Consts.FOLDER_NAME
				+ File.separator
				+ "update"
				+ File.separator);
		
		cacheDir = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ Consts.FOLDER_NAME
				+ File.separator
				+ "cache"
				+ File.separator);
		if (!downloadDir.exists() || !downloadDir.isDirectory()) {
			boolean isSuccess = downloadDir.mkdirs();
			if (!isSuccess) {
				Toast.makeText(WelcomeActivity.this,
						R.string.mkdir_failed, Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
		
		if (!updateDir.exists() || !updateDir.isDirectory()) {
			boolean isSuccess = updateDir.mkdirs();
			if (!isSuccess) {
				Toast.makeText(WelcomeActivity.this,
						R.string.mkdir_failed, Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
		if (!cacheDir.exists() || !cacheDir.isDirectory()) {
			boolean isSuccess = cacheDir.mkdirs();
			if (!isSuccess) {
				Toast.makeText(WelcomeActivity.this,
						R.string.mkdir_failed, Toast.LENGTH_LONG)
						.show();
				return;
			}
		}
	}
}
