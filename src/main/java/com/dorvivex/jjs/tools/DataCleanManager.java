/*
 * Empties three cache directories by deleting everything below them depth first, while the
 * directories themselves stay; the app's database folder is never among them, so login records
 * survive.
 */
package com.dorvivex.jjs.tools;

import android.content.Context;
import android.os.Environment;

import com.dorvivex.jjs.consts.Consts;

import java.io.File;

public class DataCleanManager {
	/**
	 * 清除本应用的缓存：内部缓存、外部缓存和 SD 卡上的 travelJJS/cache，登录记录保留
	 */
	public static void cleanApplicationData(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
		deleteFilesByDirectory(context.getExternalCacheDir());
		deleteFilesByDirectory(new File(Environment.getExternalStorageDirectory(),
				Consts.FOLDER_NAME + File.separator + "cache"));
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		// Recursing first empties a subdirectory so that its delete() can succeed; for a plain
		// file the recursive call returns at once and the delete removes the file.
		for (File item : directory.listFiles()) {
			deleteFilesByDirectory(item);
			item.delete();
		}
	}
}
