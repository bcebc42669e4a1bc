/*
 * Wraps an SQLiteOpenHelper for the app's database file. open() asks it for a writable connection
 * and keeps it, and getLink() hands that connection out, so open() must be called first or
 * getLink() returns null.
 */
package com.mm.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database; its tables are those of the parameter store.
 */
public class BBDD {

	private static final String DATABASE_NAME = "multimedios.db";
	private static final int DATABASE_VERSION = 1;

	private final SQLiteOpenHelper mHelper;
	private SQLiteDatabase mDb;

	public BBDD(Context context) {
		mHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs once, when the database file is first created, so the parameter store's
				// table exists before any query on it.
				db.execSQL(BBDDParam.getCreateSql());
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		mDb = mHelper.getWritableDatabase();
	}

	public SQLiteDatabase getLink() {
		return mDb;
	}
}
