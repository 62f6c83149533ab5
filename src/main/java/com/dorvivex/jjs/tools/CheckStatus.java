/*
 * Checks network and external storage availability. When either is missing, it posts a
 * notification with sound and auto-cancel whose tap opens the matching system settings screen.
 * Each check returns true when the resource is usable. The notification ids are fixed per check,
 * so repeated failures replace the earlier notification of the same kind instead of stacking.
 */
package com.dorvivex.jjs.tools;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.dorvivex.jjs.R;

public class CheckStatus {
	Context context;
	int netNotifyid=4875487;
	int sdNotifyid=4987487;	
	AlertDialog.Builder dlg; 	
	public CheckStatus(Context context){		
		this.context=context;
	}
	public boolean checkNetStatus(){
		 Boolean flag=true;
		 ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 //网络接口状态
		 if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
			 conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState(); 
		 if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
			 conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); 
		 // Only the active network decides the result: no active network, or one that is not
		 // available, posts the notification and returns false. The mobile and Wi-Fi lookups above
		 // do not change the result.
		 if (conMan.getActiveNetworkInfo() == null || !conMan.getActiveNetworkInfo().isAvailable()) {
			//弹出提示
			 NotificationManager nm = (NotificationManager) context.getSystemService(
						Context.NOTIFICATION_SERVICE);
				Notification nf = new Notification(R.drawable.icon,"未找到可用网络，请检查。", System.currentTimeMillis());
				nf.defaults|=Notification.DEFAULT_SOUND;
				nf.flags|=Notification.FLAG_AUTO_CANCEL;
				PendingIntent pi=PendingIntent.getActivity(context, 0, new Intent(
						"android.settings.WIRELESS_SETTINGS"), 0); 
				nf.setLatestEventInfo(context, "未找到可用网络", "点击设置网络",pi);
				nm.notify(netNotifyid,nf);
				flag=false;
		 }
		 
		return flag;
	}
	
	public boolean checkSDCardStatus(){
		boolean flag=false;
		String SDstatus=Environment.getExternalStorageState();//判断sdcard存在与否。
		// Any state other than MEDIA_MOUNTED, including a read-only mount, counts as missing
		// storage and returns false.
		if(!Environment.MEDIA_MOUNTED.equals(SDstatus)){
			//弹出提示
			NotificationManager nm = (NotificationManager) context.getSystemService(
					Context.NOTIFICATION_SERVICE);
			Notification nf = new Notification(R.drawable.icon,"未找到SD卡，请检查。", System.currentTimeMillis());
			nf.defaults|=Notification.DEFAULT_SOUND;
			nf.flags|=Notification.FLAG_AUTO_CANCEL;
			
			PendingIntent pi=PendingIntent.getActivity(context, 0, new Intent(
					"android.settings.MEMORY_CARD_SETTINGS"), 0); 
			nf.setLatestEventInfo(context, "SD卡未正确装载", "点击设置SD卡",pi);
			nm.notify(sdNotifyid,nf);
		}else
		{
			flag=true;
		}
		return flag;
	}
}
