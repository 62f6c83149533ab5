/*
 * Holds fixed app-wide values: the local database file name, the external-storage folder name used
 * by WelcomeActivity, server base, upload and update addresses, and an area name.
 */
package com.dorvivex.jjs.consts;

public class Consts {
	/**
	 * 数据库名称
	 */
	public static final String DB_Name = "traveljjs.db";
	/**
	 * 文件夹名称
	 */
	public static final String FOLDER_NAME = "travelJJS";
	/**
	 * 基础路径
	 */
	public static final String BasePath = "http://www.tour-service.example/travel/";
	/**
	 * 上传路径
	 */
	public static final String UploadPath = BasePath+"UploadFile";
	/**
	 * 更新
	 */
	public static final String UPDATE_PATH = "http://apk.tour-service.example/UpdateServer";
	
	/**
	 * 区域名称
	 */
	public static final String Area_NAME="九江";
	
}
