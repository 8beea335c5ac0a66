/*
 * Runs a raw SQL query on its own thread and posts owner.parserCursor(cursor, columnName) as what
 * 3, or the exception as what 4, to the owner's resultHandler. DbResultHandler casts a what 3
 * value to Boolean for boolListener, so this parserCursor overload must yield a Boolean. Cursor
 * and database are closed in finally on both paths.
 */
package com.evritro.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.evritro.app.util.LogUtils;

class QueryParsedThread extends Thread {

	final Context context;
	final String sql;
	final String columnName;
	final DbHelper owner;

	QueryParsedThread(DbHelper owner, Context context, String sql,
			String columnName) {
		super();
		this.owner = owner;
		this.context = context;
		this.sql = sql;
		this.columnName = columnName;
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
			message.what = 3;
			message.obj = owner.parserCursor(cursor, columnName);
			// The logged value comes from a second parserCursor call on the same cursor, made
			// after the first has run, not from the message object.
			LogUtils.log("parserCursor(cursor, s)===" + owner.parserCursor(cursor, columnName));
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
