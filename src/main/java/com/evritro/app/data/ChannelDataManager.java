/*
 * Holds one writable connection to the channel table behind a lazily created shared instance, and
 * passes insert, update, delete and query calls straight to SQLiteDatabase with the table name
 * filled in. The constructor opens the database through ChannelDatabaseHelper, which creates or
 * upgrades the schema on that first open. close releases the helper and the connection and clears
 * the shared instance, so the next getInstance builds and opens a new manager.
 */
package com.evritro.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ChannelDataManager {
	private static ChannelDataManager instance = null;
	private ChannelDatabaseHelper helper = null;
	private SQLiteDatabase database = null;
	private Context context;

	public static ChannelDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelDataManager(context);
		}
		return instance;
	}

	private ChannelDataManager(Context context) {
		this.context = context;
		helper = new ChannelDatabaseHelper(context);
		database = this.helper.getWritableDatabase();
	}

	public void close() {
		if (this.helper != null) {
			this.helper.close();
		}
		this.helper = null;
		if (database != null) {
			database.close();
		}
		this.database = null;
		instance = null;
	}

	public void insertData(ContentValues values) {
		database.insert(ChannelDatabaseHelper.TABLE_CHANNEL, null, values);
	}

	public void updateData(ContentValues values, String whereClause,
			String[] whereArgs) {
		database.update(ChannelDatabaseHelper.TABLE_CHANNEL, values,
				whereClause, whereArgs);
	}

	public void deleteData(String whereClause, String[] whereArgs) {
		database.delete(ChannelDatabaseHelper.TABLE_CHANNEL, whereClause,
				whereArgs);
	}

	/**
	 * The returned Cursor belongs to the caller, who must close it; null arguments mean all
	 * columns, no filter, no grouping and default order.
	 */
	public Cursor selectData(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return database.query(ChannelDatabaseHelper.TABLE_CHANNEL, columns,
				selection, selectionArgs, groupBy, having, orderBy);
	}

}
