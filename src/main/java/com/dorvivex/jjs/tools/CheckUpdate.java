/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the package to
 * external storage and hands it to the system installer. update() posts the app code name,
 * compares the returned versionCode with the installed one, and stores fileName, fileURL,
 * downloadDir and updatePackageName for the download thread. save() streams the file on that
 * thread and reports start, progress and end as messages 0, 1 and 2 to handler, which owns the
 * progress dialog. The package is opened for install only if its package name and signatures match
 * the installed app.
 */
package com.dorvivex.jjs.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckUpdate {
	Context context;
	String fileName;
	String fileURL;
	String downloadDir;
	String updatePackageName;
	AlertDialog.Builder dlg;
	
	/*与下载线程通信的参数。*/
	ProgressDialog prg;
	int downLoadFileSize=0;
	int fileSize;
	String filePath;
	
	/**向外界的通信接口。*/
 public CheckUpdate(Context context) {
		this.context=context;
	}
 
/**检测更新，这是外联口。*/
 public void update(String server,String path,String appCodeName,String packageName){
	try {
		prg = new ProgressDialog(context);
		prg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		prg.setTitle("正在检查更新");
		prg.setMessage("请稍后");
		prg.setIndeterminate(false);
		prg.setCancelable(false);// 是否可以按退回键取消;
		prg.show();
		Map<String, String> params=new HashMap<String, String>();
		params.put("projectName", appCodeName);
		// The POST runs on the calling thread while the spinner shows. The reply must be JSON with
		// an int "result". Only result 1 together with a versionCode above the installed one leads
		// to the dialog; otherwise nothing more is shown.
		String result=FileService.sendDataTOserverByPost(server+"/version!update.action",params);//以Post方式获得版本更新信息		
		prg.dismiss();
		JSONObject obj=new JSONObject(result);
		int resultcode=obj.getInt("result");
		if(resultcode==1){
			JSONObject latestVersion=obj.getJSONObject("latestVersion");
			int latestVerCode=latestVersion.getInt("versionCode");
			PackageManager manager=context.getPackageManager();
			PackageInfo packageinfo = manager.getPackageInfo(packageName, 0);
			int verCode=packageinfo.versionCode;
			if(latestVerCode>verCode){					
				this.fileName=latestVersion.getString("fileName");	
				// The reply's filePath is concatenated directly after server, with no separator
				// added.
				this.fileURL=server+latestVersion.getString("filePath");
				this.downloadDir=path;					
				this.updatePackageName=packageName;
				dlg= new AlertDialog.Builder(context);
				dlg.setTitle("软件更新");	
				String msg="";
				msg+="当前版本：";
				msg+=context.getPackageManager().getPackageInfo(packageName, 0).versionName+"，";
				msg+="发现新版本：";
				msg+=latestVersion.getString("versionName");
				msg+="在新版本中：";
				msg+=latestVersion.getString("updateDetail");
				msg+="是否更新？";
				dlg.setMessage(msg);
				dlg.setCancelable(false);
				dlg.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Thread(){
							public void run() {
								// Gives the download thread a Looper, which the Toasts raised from
								// save and from the catch below need when shown on this thread.
								Looper.prepare();
								try {									
									save(fileName,downloadDir,fileURL);
								} catch (Exception e) {
									Toast.makeText(context,"下载失败，请检查网络！", Toast.LENGTH_LONG).show();
									e.printStackTrace();
								}
								Looper.loop();
							}
						}.start();
					}
				});
				dlg.setNegativeButton("暂不更新",new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Nothing happen;
					}
				});				
				dlg.create();
				dlg.show();
			}				
		} 
	} catch (Exception e) {
		// Any failure in the request, the JSON parsing or the package lookup lands here,
		// dismissing the spinner shown before the request.
		prg.dismiss();
		Toast.makeText(context, "检查更新失败!", Toast.LENGTH_SHORT).show();
		e.printStackTrace();
	}
}
  /**
	 * 保存文件。下载失败时抛出异常。
	 */
public void save(String filename, String path,String fileURL) throws Exception {
	try {
		String SDstatus=Environment.getExternalStorageState();//判断sdcard存在与否。
		URL url = new URL(fileURL);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();		
		conn.connect();
		InputStream is = conn.getInputStream();
		// A positive Content-Length is required because progress divides by fileSize. A reply
		// without one (-1) makes the download fail before anything is written.
		fileSize=conn.getContentLength();//获得文件大小；
		if(fileSize<= 0){			
			Toast.makeText(context, "无法获知文件大小，下载失败!", Toast.LENGTH_LONG).show();
			throw new RuntimeException("无法获知文件大小 ");
		}			
		if (is == null){			
			Toast.makeText(context, "输入输出错误，下载失败!", Toast.LENGTH_LONG).show();
			throw new RuntimeException("stream is null");
		}	
		if (Environment.MEDIA_MOUNTED.equals(SDstatus)){	
			File SdFile = Environment.getExternalStorageDirectory();
			File newFile = new File(SdFile.getAbsolutePath() +path+File.separator
					+ filename);
			String dirPath = new File(SdFile.getAbsolutePath() +path).getCanonicalPath();
			// Rejects names that resolve outside the download directory. For example, with path
			// "/jjs", the filename "../x.apk" canonicalises beside jjs rather than inside it, so
			// it fails the prefix check.
			if (!newFile.getCanonicalPath().startsWith(dirPath + File.separator)) {
				throw new RuntimeException("invalid file name");
			}
			filePath=SdFile.getAbsolutePath() +path+File.separator
					+ filename;
			byte[] buffer = new byte[1024];
			FileOutputStream fileOutput = new FileOutputStream(newFile);
			// Message 0 must come before any message 1 so the handler has created the horizontal
			// dialog before progress updates use it.
			sendMsg(0);
			while (true){
				int numread = is.read(buffer);
				if (numread == -1){
					break;
				}
				fileOutput.write(buffer, 0, numread);
				// Running byte count that message 1 turns into a percentage.
				downLoadFileSize=downLoadFileSize+numread;
				/*向外界返回下载进度*/
				sendMsg(1);
			}
			fileOutput.close();
			is.close();
			conn.disconnect();
			// filePath is set before message 2 so the handler can verify and open the saved file.
			sendMsg(2);
			return ;
		}		
		// Without mounted storage nothing is written and save returns normally after this toast,
		// so the thread's "下载失败" toast is not shown.
		Toast.makeText(context, "未找到SD卡，检查更新失败!", Toast.LENGTH_LONG).show();	
	} catch (Exception e) {
		// Every failure, including the RuntimeExceptions thrown above, is rethrown wrapped in a
		// RuntimeException for the download thread's catch.
		throw new RuntimeException(e);				
	}
}

private boolean matchesInstalledSignature(String archivePath) {
	try {
		PackageManager pm = context.getPackageManager();
		// Reads the downloaded archive's signatures. Returns false when the archive can't be
		// parsed, has no signatures, or names a package other than updatePackageName. Otherwise
		// the archive passes only if its signature array equals the installed package's.
		PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| updatePackageName == null || !updatePackageName.equals(archive.packageName)) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(updatePackageName, PackageManager.GET_SIGNATURES);
		return Arrays.equals(archive.signatures, installed.signatures);
	} catch (PackageManager.NameNotFoundException e) {
		return false;
	}
}

private void sendMsg(int flag) {
	Message msg = new Message();
	msg.what = flag;
	handler.sendMessage(msg);
}

/**
 * 与下载线程的通信接口，处理下载时发过来的消息。
 */
private Handler handler = new Handler() {
	// The handler is built in a field initializer, so it binds to the Looper of the thread that
	// constructs CheckUpdate. The dialog work here therefore runs on that thread, not on the
	// download thread.
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case -1:
				@SuppressWarnings("unused")
				String error = msg.getData().getString("error");
				break;
			case 0:
				prg = new ProgressDialog(context);
				prg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				prg.setTitle("正在下载新版本");
				// Size is shown in thousands of bytes using integer division, e.g. 1,536,000 bytes
				// displays as "1536K".
				prg.setMessage("新版本大小为："+fileSize/1000+"K，正在下载，请稍后。");
				prg.setIndeterminate(false);
				prg.setCancelable(false);
				prg.setMax(100);
				prg.setProgress(0);
				prg.show();
				break;
			case 1:
				// Widening to long before multiplying by 100 avoids int overflow for files over
				// about 21 MB. For example, 512,000 of 1,024,000 bytes gives 50.
				prg.setProgress((int) ((long) downLoadFileSize*100/fileSize));
				break;
			case 2:
				prg.dismiss();
				// A package that fails the name and signature check stays on storage and is never
				// opened.
				if (!matchesInstalledSignature(filePath)) {
					Toast.makeText(context, "安装包校验失败，下载失败!", Toast.LENGTH_LONG).show();
					break;
				}
				File apkFile = new File(filePath);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(apkFile),"application/vnd.android.package-archive");
				context.startActivity(intent);	
				break;
			}
		}
		super.handleMessage(msg);
	}
};
}
