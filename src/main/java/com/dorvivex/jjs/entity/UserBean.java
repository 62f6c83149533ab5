/*
 * Holds one saved login record: row id, user id, account, password, two int flags for saving the
 * password and auto-login, and the login time as a string. The FIELD_ constants give one key name
 * per field, so code that reads or writes records can share the same keys.
 */
package com.dorvivex.jjs.entity;

/**
 * 用户登录记录
 */
public class UserBean {
	
	/**
	 * Key names for each field; FIELD_id uses the underscore form "_id", while the others match
	 * the Java field names exactly.
	 */
	public static final String FIELD_id = "_id";
	public static final String FIELD_USERID = "userId";
	public static final String FIELD_ACCOUNT = "account";
	public static final String FIELD_PASSWORD = "password";
	public static final String FIELD_ISSAVEPWD = "isSavePwd";
	public static final String FIELD_ISAUTOLOGIN = "isAutoLogin";
	public static final String FIELD_LOGINTIME = "loginTime";
	
	private int id;
	private int userId;
	private String account;
	private String password;
	private int isSavePwd;
	private int isAutoLogin;
	private String loginTime;
	
	/**
	 * Sets every field, including id. The no-argument constructor below leaves the ints at 0 and
	 * the strings null, so callers fill only what they need through setters, as login in
	 * JavaScriptinterface does.
	 */
	public UserBean(int id, int userId, String account, String password, int isSavePwd,
			int isAutoLogin, String loginTime) {
		this.id = id;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.isSavePwd = isSavePwd;
		this.isAutoLogin = isAutoLogin;
		this.loginTime = loginTime;
	}
	public UserBean(){}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getIsSavePwd() {
		return isSavePwd;
	}
	public void setIsSavePwd(int isSavePwd) {
		this.isSavePwd = isSavePwd;
	}
	public int getIsAutoLogin() {
		return isAutoLogin;
	}
	public void setIsAutoLogin(int isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
}
