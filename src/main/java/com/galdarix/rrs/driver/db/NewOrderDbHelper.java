/*
 * Opens the RRS_DRIVER_CACHE.db SQLite file at schema version 12. It builds the ITEM_NEW_CACHE
 * table through NewOrderTable both when the file is first created and after an upgrade has dropped
 * the old table.
 */
package com.galdarix.rrs.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 订单缓存数据库，创建表
 */
public final class NewOrderDbHelper extends SQLiteOpenHelper {
	/**
	 * Package-private, so only classes in this package, such as RRSProvider, can open the cache.
	 */
	NewOrderDbHelper(Context context) {
		super(context, "RRS_DRIVER_CACHE.db", null, 12);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		NewOrderTable.createTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w("NewOrderDB",
				"Upgrading database from version " + oldVersion + ""
						+ newVersion + ", which will destroy all old data");
		// Any upgrade drops the table and loses the cached orders; a schema change in
		// NewOrderTable reaches existing installs only when the version above is raised.
		db.execSQL("DROP TABLE IF EXISTS ITEM_NEW_CACHE");
		NewOrderTable.createTable(db);
		Log.e("oldVersion", String.valueOf(oldVersion));
		Log.e("newVersion", String.valueOf(newVersion));

	}
}
