/*
 * Abstract SQLiteOpenHelper base that passes its constructor arguments straight through and
 * exposes the database name from Consts and the fixed version 1 as static values.
 */
package com.dorvivex.jjs.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvivex.jjs.consts.Consts;

public abstract class BaseDAO extends SQLiteOpenHelper {
	/**
	 * Passing a higher value as the constructor's version makes SQLiteOpenHelper run onUpgrade on
	 * an existing database.
	 */
	private static final int DB_VERSION = 1;

	public BaseDAO(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static String getDBName() {
		return Consts.DB_Name;
	}

	public static int getDBVersion() {
		return DB_VERSION;
	}
}
