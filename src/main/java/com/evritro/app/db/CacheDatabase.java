/*
 * Thin string-based wrapper over ChannelDatabaseHelper's tables: the caller names the table and
 * the columns, and every value is written and read as a string. listCache drops _id from each row
 * map, so callers see only their own columns. addCache inserts one row and clearFeedTable empties
 * a table. Each CacheDatabase opens its own helper.
 */
package com.evritro.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evritro.app.data.ChannelDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel cache in database.db (tables of ChannelDatabaseHelper): rows are read and written as
 * column name / string value pairs.
 */
public class CacheDatabase {

	private final ChannelDatabaseHelper helper;

	public CacheDatabase(Context context) {
		helper = new ChannelDatabaseHelper(context);
	}

	/**
	 * 清空表
	 */
	public void clearFeedTable(String table) {
		// A null where clause deletes every row but keeps the table itself.
		helper.getWritableDatabase().delete(table, null, null);
	}

	/**
	 * Rows matching where (with ? placeholders filled from whereArgs; null for all rows), in the
	 * order they were added. Each row maps column name to its value as a string, without _id.
	 */
	public List<Map<String, String>> listCache(String where, String[] whereArgs, String table) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, null, where, whereArgs, null, null, "_id");
		try {
			String[] columns = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < columns.length; i++) {
					if (!"_id".equals(columns[i])) {
						row.put(columns[i], cursor.getString(i));
					}
				}
				list.add(row);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Adds one row; columns[i] gets values[i].
	 */
	public void addCache(String[] columns, String[] values, String table) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			// values must be at least as long as columns, otherwise values[i] throws
			// ArrayIndexOutOfBoundsException; extra values are ignored.
			row.put(columns[i], values[i]);
		}
		// insert reports a failure as -1 rather than throwing, and that return value is not used
		// here.
		helper.getWritableDatabase().insert(table, null, row);
	}
}
