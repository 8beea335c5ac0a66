/*
 * Runs a raw SQL query on its own thread, reads the type column of the first row and posts it to
 * the owner's resultHandler as what 2. DbResultHandler passes that to listener.onSuccess as a
 * string. Errors post what 1 with the exception, and the cursor and database are closed in
 * finally.
 */
package com.evritro.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

class QueryTypeThread extends Thread {

	final Context context;
	final String sql;
	final DbHelper owner;

	QueryTypeThread(DbHelper owner, Context context, String sql) {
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
			Message message = Message.obtain();
			// On a new cursor moveToNext steps to the first row; with no rows the message keeps
			// what 0 and a null obj, so the handler calls listener.onSuccess with a null list.
			if (cursor != null && cursor.moveToNext()) {
				String title = cursor.getString(cursor
						.getColumnIndex("type"));
				message.what = 2;
				message.obj = title;
			}
			owner.resultHandler.sendMessage(message);
		} catch (Exception e) {
			Message message = Message.obtain();
			message.what = 1;
			message.obj = e;
			owner.resultHandler.sendMessage(message);

			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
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
