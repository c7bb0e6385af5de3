/*
 * Static per-user SQLite store. open creates a HomeDbHelper on a file named after the uid. Two
 * home-page payloads are kept as text rows keyed by _key in home_page, and an account table holds
 * status flags. While helper is null every method does nothing or returns null or false, so open
 * must come before use. close also resets several in-memory caches.
 */
package com.netease.eplay.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.eplay.cache.DraftStore;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.cache.HomeCache;
import com.netease.eplay.data.HomeDbHelper;
import com.netease.eplay.message.CrossPromotionResponse;
import com.netease.eplay.message.PostZoneResponse;
import com.netease.eplay.popup.PostTypePopup;

public class LocalDatabase {

	/**
	 * Shared helper. It is null before open and after close, and every other method treats null as
	 * no database.
	 */
	public static HomeDbHelper helper;

	private static final String HOME_PAGE_TABLE = "home_page";
	private static final String ACCOUNT_TABLE = "account";

	private static final int DB_VERSION = 1;

	/**
	 * The in-memory caches are cleared first, so they are emptied even when no database was open.
	 */
	public static void close() {
		HomeCache.clearStats();
		FriendManager.clear();
		DraftStore.clear();
		PostTypePopup.clearPostTypes();
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				db.close();
			}
		}
		helper = null;
	}

	public static void open(Context context, String uid) {
		HomeCache.initStats();
		// Each uid gets its own file; for example, uid 12345 opens 12345.db.
		helper = new HomeDbHelper(context, uid + ".db", null, DB_VERSION);
	}

	/**
	 * Stores the payload under key HomeAB. replace overwrites any row with the same primary key,
	 * so only the latest payload is kept.
	 */
	public static void saveHomeAb(String data) {
		createHomeTable();
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				ContentValues cv = new ContentValues();
				cv.put("_key", "HomeAB");
				cv.put("_data", data);
				db.replace(HOME_PAGE_TABLE, null, cv);
			}
		}
	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name. A null db or a null or
	 * empty name returns false without querying.
	 */
	private static boolean tableExists(SQLiteDatabase db, String tblName) {
		if (db == null || tblName == null || tblName.isEmpty()) {
			return false;
		}
		String sql = "SELECT count(*) FROM sqlite_master WHERE type = 'table' and name = '"
				+ tblName.trim() + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			boolean exists = false;
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					exists = true;
				}
			}
			cursor.close();
			return exists;
		}
		return false;
	}

	/**
	 * Returns null when there is no helper, no table, no HomeAB row or a null _data value. It also
	 * returns null when parsing throws, because every exception here is swallowed.
	 */
	public static PostZoneResponse loadHomeAb() {
		PostZoneResponse query = null;
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				try {
					if (tableExists(db, HOME_PAGE_TABLE)) {
						Cursor cursor = db
								.rawQuery(
										"SELECT _data FROM home_page WHERE _key = 'HomeAB'",
										null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								String data = cursor.getString(cursor
										.getColumnIndex("_data"));
								if (data != null) {
									query = new PostZoneResponse(data);
								}
							}
							cursor.close();
						}
					}
				} catch (Exception e) {

				}
			}
		}
		return query;
	}

	public static void saveHomeC(String data) {
		createHomeTable();
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				ContentValues cv = new ContentValues();
				cv.put("_key", "HomeC");
				cv.put("_data", data);
				db.replace(HOME_PAGE_TABLE, null, cv);
			}
		}
	}

	/**
	 * Same lookup as loadHomeAb but for the HomeC row, parsed into a CrossPromotionResponse.
	 */
	public static CrossPromotionResponse loadHomeC() {
		CrossPromotionResponse query = null;
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				try {
					if (tableExists(db, HOME_PAGE_TABLE)) {
						Cursor cursor = db
								.rawQuery(
										"SELECT _data FROM home_page WHERE _key = 'HomeC'",
										null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								String data = cursor.getString(cursor
										.getColumnIndex("_data"));
								if (data != null) {
									query = new CrossPromotionResponse(data);
								}
							}
							cursor.close();
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return query;
	}

	/**
	 * Marks the account enabled by writing status 1. replace overwrites any earlier row for the
	 * same account.
	 */
	public static void saveAccount(String account) {
		createAccountTable();
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				ContentValues cv = new ContentValues();
				cv.put("account", account);
				cv.put("status", 1);
				db.replace(ACCOUNT_TABLE, null, cv);
			}
		}
	}

	/**
	 * _key is the primary key, which is what lets replace in the save methods overwrite a row
	 * instead of adding a duplicate.
	 */
	private static void createHomeTable() {
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				String sql = "CREATE TABLE IF NOT EXISTS "
						+ HOME_PAGE_TABLE
						+ " (`_key`\tTEXT PRIMARY KEY,`_data`\tTEXT)";
				db.execSQL(sql);
			}
		}
	}

	/**
	 * Only a stored status of exactly 1 counts as enabled. A missing table, a missing row or any
	 * query error leaves flag at 0 and returns false.
	 */
	public static boolean isAccountEnabled(String account) {
		int flag = 0;
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				try {
					if (tableExists(db, ACCOUNT_TABLE)) {
						Cursor cursor = db
								.rawQuery(
										"SELECT status FROM account WHERE account = ?",
										new String[] { account });
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								flag = cursor.getInt(cursor
										.getColumnIndex("status"));
							}
							cursor.close();
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return flag == 1;
	}

	/**
	 * account is the primary key, so each account has at most one status row.
	 */
	private static void createAccountTable() {
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				String sql = "CREATE TABLE IF NOT EXISTS "
						+ ACCOUNT_TABLE
						+ " (`account` TEXT PRIMARY KEY,`status` INTEGER)";
				db.execSQL(sql);
			}
		}
	}
}
