/*
 * Exposes the ITEM_NEW_CACHE table as a ContentProvider, backed by a NewOrderDbHelper created in
 * onCreate. Three URI paths are registered: neworder for the whole table, neworder/getone with an
 * orderId query parameter for one order, and neworder/last for the newest rows. query also accepts
 * neworder/last/N for the newest N rows. Writes notify observers of the request URI, and any URI a
 * method does not handle throws IllegalArgumentException.
 */
package com.galdarix.rrs.driver.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class RRSProvider extends ContentProvider {

	private NewOrderDbHelper dbHelper;
	/**
	 * insert builds the URIs it returns by appending "/" and the new row id to this URI.
	 */
	public static final Uri NEW_ORDER_URI = Uri
			.parse("content://haier.rrs.driver/neworder");
	private static final int NEW_ORDER = 1;              
	private static final int NEW_ORDER_ID = 2;
	private static final int NEW_LASTEST_ORDER = 3;
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("haier.rrs.driver", "neworder", NEW_ORDER);
		uriMatcher.addURI("haier.rrs.driver", "neworder/last", NEW_LASTEST_ORDER);
		uriMatcher.addURI("haier.rrs.driver", "neworder/getone", NEW_ORDER_ID);
	}
	
	@Override
	public boolean onCreate() {
		dbHelper = new NewOrderDbHelper(getContext());
		return false;
	}

	@Override
	public String getType(Uri uri) {
		String result = null;
		// The whole-table path reports a dir MIME type, and both single-order paths report an item
		// type.
		switch (uriMatcher.match(uri)) {
		case NEW_ORDER:
			result = "vnd.android.cursor.dir/vnd.haier.rrs.driver.neworders";
			break;
		case NEW_LASTEST_ORDER:
			result = "vnd.android.cursor.item/vnd.haier.rrs.driver.neworders";
			break;
		case NEW_ORDER_ID:
			result = "vnd.android.cursor.item/vnd.haier.rrs.driver.neworders";
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri + " path " + uri.getPath());
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = -1;
		switch (uriMatcher.match(uri)) {
		case NEW_ORDER:
			try {
				// Only the whole-table URI accepts inserts. If the insert throws, id stays -1, no
				// change is notified and the returned URI still ends in /-1. A failed insert that
				// returns -1 without throwing also gives that URI.
				id = db.insert("ITEM_NEW_CACHE", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
			} catch (Exception e) {
			}
			return Uri.parse(NEW_ORDER_URI + "/" + id);
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("ITEM_NEW_CACHE");
		Cursor cursor = null;
		// This check runs before the matcher because neworder/last/N matches none of the
		// registered patterns. The text after the prefix becomes the LIMIT unchanged, so
		// neworder/last/3 returns the three rows with the highest _id. This path ignores
		// projection, selection and sort order, as does neworder/last.
		if(uri.toString().startsWith("content://haier.rrs.driver/neworder/last/"))
		{
			cursor = db.query("ITEM_NEW_CACHE", null, null, null, null, null, "_id DESC", uri.toString().replace("content://haier.rrs.driver/neworder/last/", ""));
		}
		else
		{
			switch (uriMatcher.match(uri))
			{
			case NEW_ORDER:
				cursor = builder.query(db,projection, selection, selectionArgs, null,	null, sortOrder);
				break;
			case NEW_ORDER_ID:
				// The orderId parameter is escaped and quoted into the WHERE clause, and the
				// builder ANDs it with any caller selection; a missing parameter becomes the text
				// null through String.valueOf.
				builder.appendWhere("orderId=");
				builder.appendWhereEscapeString(String.valueOf(uri.getQueryParameter("orderId")));
				cursor = builder.query(db,projection, selection, selectionArgs, null,	null, sortOrder);
				break;
			case NEW_LASTEST_ORDER:
				// Without a count in the path, the newest five rows are returned.
				cursor = db.query("ITEM_NEW_CACHE", null, null, null, null, null, "_id DESC", "5");
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri + " " + uri.getPath());
			}	
		}
		return cursor;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case NEW_ORDER:
			// The whole-table URI uses the caller's selection unchanged, so a null selection
			// deletes every row.
			break;
		case NEW_ORDER_ID:
			String rowId = uri.getQueryParameter("orderId");
			// The orderId condition goes first, and the caller's selection is wrapped in
			// parentheses so an OR inside it cannot widen the match. For selection orderType=1 and
			// orderId A7 this gives orderId=? AND (orderType=1), with A7 as the first argument
			// followed by the caller's arguments.
			selection = "orderId=?"	+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
			selectionArgs = prependArg(rowId, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		count = db.delete("ITEM_NEW_CACHE", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case NEW_ORDER:
			// As in delete, a null selection on the whole-table URI updates every row.
			break;
		case NEW_ORDER_ID:
			String rowId = uri.getQueryParameter("orderId");
			selection = "orderId=?"	+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
			selectionArgs = prependArg(rowId, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		count = db.update("ITEM_NEW_CACHE", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Returns a new array with arg first and the elements of args after it; a null or empty args
	 * gives a one-element array, and (A7, {x}) gives {A7, x}.
	 */
	private static String[] prependArg(String arg, String[] args) {
		int length = args == null ? 0 : args.length;
		String[] result = new String[length + 1];
		result[0] = arg;
		if (length > 0) {
			System.arraycopy(args, 0, result, 1, length);
		}
		return result;
	}
}
