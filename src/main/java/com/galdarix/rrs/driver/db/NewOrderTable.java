/*
 * Builds the CREATE TABLE statement for the order cache ITEM_NEW_CACHE, logs it and runs it on the
 * given database.
 */
package com.galdarix.rrs.driver.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * <p>创建ITEM_NEW_CACHE表</p>
 */
public final class NewOrderTable {
	public static void createTable(SQLiteDatabase db) {
		// IF NOT EXISTS makes a repeat call a no-op, so editing the columns here never changes an
		// existing table by itself. Because orderId is UNIQUE, inserting a second row with the
		// same orderId fails, and SQLiteDatabase.insert then returns -1.
		String sql = "CREATE TABLE IF NOT EXISTS  ITEM_NEW_CACHE ("
		+ "\"_id\" INTEGER PRIMARY KEY autoincrement," 
        + "\"orderId\" TEXT UNIQUE," 
        + "\"orderType\" INTEGER,"
        + "\"orderTotalPrice\" TEXT,"
        + "\"orderDriverPrice\" TEXT,"
        + "\"orderPrizePrice\" TEXT,"
        + "\"appreContent\" TEXT,"     
        + "\"distance\" TEXT,"
        + "\"takeType\" TEXT,"
        + "\"signType\" TEXT,"
        + "\"signDesc\" TEXT,"
        + "\"counts\" TEXT,"
        + "\"deliveryX\" TEXT,"
        + "\"deliveryY\" TEXT,"
        + "\"trade\" blob,"
        + "\"orderstatus\" TEXT,"
		+ "\"deliveryAddress\" TEXT,"
		+ "\"fetchTime\" TEXT,"
		+ "\"packName\" TEXT,"
		+ "\"proType\" TEXT,"
		+ "\"carsStructure\" TEXT,"
		+ "\"oType\" TEXT,"
		+ "\"tm\" TEXT,"
		+ "\"resCode\" TEXT,"

        + "\"bs\" blob);";
		Log.w("NewOrderDB", sql);
		db.execSQL(sql);
	}
}
