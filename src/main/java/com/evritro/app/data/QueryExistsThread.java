/*
 * Runs one raw SQL query on its own thread against the shared DbHelper.dbConfig database, creating
 * that config on first use. It posts what 3 to the owner's resultHandler with true only when the
 * cursor has exactly one row, or what 4 with the exception. The finally block closes the cursor
 * and the database on both paths.
 */
package com.evritro.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

class QueryExistsThread extends Thread {

	final Context context;
	final String sql;
	final DbHelper owner;

	QueryExistsThread(DbHelper owner, Context context, String sql) {
		super();
		this.owner = owner;
		this.context = context;
		this.sql = sql;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		SQLiteDatabase sQLiteDatabase = null;
		try {
			if (DbHelper.dbConfig == null)
				DbHelper.dbConfig = new DbConfig(this.context);
			sQLiteDatabase = DbHelper.dbConfig.getReadableDatabase();
			cursor = sQLiteDatabase.rawQuery(sql, null);
			int count = cursor.getCount();
			Message message = Message.obtain();
			message.what = 3;
			// Exactly one row counts: zero rows and two rows both give false.
			message.obj = (count == 1) ? true : false;
			cursor.close();
			owner.resultHandler.sendMessage(message);
		} catch (Exception e) {
			Message message = Message.obtain();
			message.what = 4;
			message.obj = e;
			owner.resultHandler.sendMessage(message);
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sQLiteDatabase != null) {
				try {
					sQLiteDatabase.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
