/*
 * Stores login records in a SQLite table, user_table, one row per saved login with account,
 * password, save-password and auto-login flags and a login time. The onCreate, onOpen and
 * onUpgrade callbacks create the table, recreate it if missing on every open, or drop and rebuild
 * it on upgrade. Each query opens a database, reads rows by column position into UserBean objects,
 * closes cursor and database, and returns. Lists and getLatestUser are ordered by loginTime,
 * newest first.
 */
package com.dorvivex.jjs.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvivex.jjs.entity.UserBean;

import java.util.ArrayList;

public class UserDAO extends BaseDAO {
	private static final String TABLE_NAME = "user_table"; // 表名
	/**
	 * Holds the result of the latest insert, update or delete; each of those methods returns it
	 * directly, so the field only keeps the last value.
	 */
	private long row;

	public UserDAO(Context context) {
		super(context, BaseDAO.getDBName(), null, BaseDAO.getDBVersion());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here fixes the indexes 0 to 6 that every reader uses with getInt and
		// getString; adding or moving a column means changing all of them.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userId INTEGER, "
				+ " account VARCHAR(50), " + " password VARCHAR(50), "
				+ " isSavePwd INTEGER, " + " isAutoLogin INTEGER, "
				+ " loginTime datetime)";
		db.execSQL(sql);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		SQLiteDatabase dbt;
		// A read-only handle cannot run the CREATE statement, so a writable database is fetched
		// for it.
		if (db.isReadOnly()) {
			dbt = getWritableDatabase();
		} else {
			dbt = db;
		}

		// IF NOT EXISTS makes this do nothing when the table is present and restores it if it was
		// dropped after onCreate.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userId INTEGER, "
				+ " account VARCHAR(50), " + " password VARCHAR(50), "
				+ " isSavePwd INTEGER, " + " isAutoLogin INTEGER, "
				+ " loginTime datetime)";
		dbt.execSQL(sql);

		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		SQLiteDatabase dbt;
		if (db.isReadOnly()) {
			dbt = getWritableDatabase();
		} else {
			dbt = db;
		}
		// Any upgrade deletes all stored logins before onCreate rebuilds an empty table.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		dbt.execSQL(sql);

		onCreate(dbt);
	}

	public long insert(UserBean userBean) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("userId", userBean.getUserId());
		cv.put("account", userBean.getAccount());
		cv.put("password", userBean.getPassword());
		cv.put("isSavePwd", userBean.getIsSavePwd());
		cv.put("isAutoLogin", userBean.getIsAutoLogin());
		cv.put("loginTime", userBean.getLoginTime());
		// SQLiteDatabase.insert returns the new _id, or -1 if the insert failed.
		row = db.insert(TABLE_NAME, null, cv);

		db.close();
		return row;
	}

	public ArrayList<UserBean> selectAll() {

		ArrayList<UserBean> userBeanList = new ArrayList<UserBean>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				"loginTime DESC");
		// For an empty table moveToFirst leaves the cursor after the last row, so the loop does
		// not run and an empty list is returned.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			UserBean userBean = new UserBean();

			userBean.setId(cursor.getInt(0));
			userBean.setUserId(cursor.getInt(1));
			userBean.setAccount(cursor.getString(2));
			userBean.setPassword(cursor.getString(3));
			userBean.setIsSavePwd(cursor.getInt(4));
			userBean.setIsAutoLogin(cursor.getInt(5));
			userBean.setLoginTime(cursor.getString(6));

			userBeanList.add(userBean);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return userBeanList;
	}

	/**
	 * Returns a bean only when exactly one row has that _id; no match, e.g. get(7) with no row 7,
	 * gives null.
	 */
	public UserBean get(int id) {

		UserBean userBean = new UserBean();

		SQLiteDatabase db = getReadableDatabase();

		String[] columns = new String[] { "_id", "userId", "account",
				"password", "isSavePwd", "isAutoLogin", "loginTime" };
		String where = "_id = ?";
		String[] whereValue = { Integer.toString(id) };

		Cursor cursor = db.query(TABLE_NAME, columns, where, whereValue, null,
				null, null);
		if (cursor != null && cursor.getCount() == 1) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				userBean.setId(cursor.getInt(0));
				userBean.setUserId(cursor.getInt(1));
				userBean.setAccount(cursor.getString(2));
				userBean.setPassword(cursor.getString(3));
				userBean.setIsSavePwd(cursor.getInt(4));
				userBean.setIsAutoLogin(cursor.getInt(5));
				userBean.setLoginTime(cursor.getString(6));
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return userBean;

		} else {
			cursor.close();
			db.close();
			return null;
		}
	}

	/**
	 * Reads only the first row of the newest-first ordering, i.e. the greatest loginTime value,
	 * and an empty table gives null. Selecting all columns relies on table order matching the
	 * indexes used.
	 */
	public UserBean getLatestUser() {
		UserBean userBean = new UserBean();

		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				"loginTime DESC");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			userBean.setId(cursor.getInt(0));
			userBean.setUserId(cursor.getInt(1));
			userBean.setAccount(cursor.getString(2));
			userBean.setPassword(cursor.getString(3));
			userBean.setIsSavePwd(cursor.getInt(4));
			userBean.setIsAutoLogin(cursor.getInt(5));
			userBean.setLoginTime(cursor.getString(6));
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
			userBean = null;
		}
		return userBean;
	}

	/**
	 * Matches account exactly through a bound argument and may return several rows, newest first;
	 * no match gives an empty list.
	 */
	public ArrayList<UserBean> findByAccount(String account) {
		ArrayList<UserBean> userBeanList = new ArrayList<UserBean>();

		SQLiteDatabase db = getReadableDatabase();

		String[] columns = new String[] { "_id", "userId", "account",
				"password", "isSavePwd", "isAutoLogin", "loginTime" };
		String where = "account = ?";
		String[] whereValue = { account };

		Cursor cursor = db.query(TABLE_NAME, columns, where, whereValue, null,
				null, "loginTime DESC");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			UserBean userBean = new UserBean();

			userBean.setId(cursor.getInt(0));
			userBean.setUserId(cursor.getInt(1));
			userBean.setAccount(cursor.getString(2));
			userBean.setPassword(cursor.getString(3));
			userBean.setIsSavePwd(cursor.getInt(4));
			userBean.setIsAutoLogin(cursor.getInt(5));
			userBean.setLoginTime(cursor.getString(6));

			userBeanList.add(userBean);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return userBeanList;
	}

	public ArrayList<UserBean> findByUserId(int userId) {
		ArrayList<UserBean> userBeanList = new ArrayList<UserBean>();

		SQLiteDatabase db = getReadableDatabase();

		String[] columns = new String[] { "_id", "userId", "account",
				"password", "isSavePwd", "isAutoLogin", "loginTime" };
		String where = "userId = ?";
		// userId is bound as its decimal string, e.g. 42 becomes "42".
		String[] whereValue = { String.valueOf(userId) };

		Cursor cursor = db.query(TABLE_NAME, columns, where, whereValue, null,
				null, "loginTime DESC");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			UserBean userBean = new UserBean();

			userBean.setId(cursor.getInt(0));
			userBean.setUserId(cursor.getInt(1));
			userBean.setAccount(cursor.getString(2));
			userBean.setPassword(cursor.getString(3));
			userBean.setIsSavePwd(cursor.getInt(4));
			userBean.setIsAutoLogin(cursor.getInt(5));
			userBean.setLoginTime(cursor.getString(6));

			userBeanList.add(userBean);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return userBeanList;
	}

	/**
	 * Returns the number of deleted rows, 0 when no row has that _id.
	 */
	public long delete(int id) {
		SQLiteDatabase db = getWritableDatabase();

		String where = "_id = ?";
		String[] whereValue = { Integer.toString(id) };
		row = db.delete(TABLE_NAME, where, whereValue);
		db.close();
		return row;
	}

	/**
	 * Matches by the bean's _id and replaces every other column with the bean's values; returns
	 * the number of rows changed, 0 when the _id is absent.
	 */
	public long update(UserBean userBean) {
		SQLiteDatabase db = getWritableDatabase();

		String where = "_id = ?";
		String[] whereValue = { Integer.toString(userBean.getId()) };

		ContentValues cv = new ContentValues();
		cv.put("userId", userBean.getUserId());
		cv.put("account", userBean.getAccount());
		cv.put("password", userBean.getPassword());
		cv.put("isSavePwd", userBean.getIsSavePwd());
		cv.put("isAutoLogin", userBean.getIsAutoLogin());
		cv.put("loginTime", userBean.getLoginTime());
		row = db.update(TABLE_NAME, cv, where, whereValue);
		db.close();
		return row;
	}
}
