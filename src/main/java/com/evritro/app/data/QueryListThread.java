/*
 * Runs a raw SQL query on its own thread and hands the cursor to the owner's parserCursor. It
 * posts the resulting SaveBean list as what 0, or any exception as what 1, to the owner's
 * resultHandler; DbResultHandler passes these on to listener.onSuccess or onFail. The shared
 * DbHelper.dbConfig is created from this thread's context if no other thread has made it yet.
 */
package com.evritro.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.evritro.app.bean.SaveBean;

import java.util.ArrayList;
import java.util.List;

class QueryListThread extends Thread {

	final Context context;
	final String sql;
	final DbHelper owner;

	QueryListThread(DbHelper owner, Context context, String sql) {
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
			List<SaveBean> saveBeans = new ArrayList<SaveBean>();
			cursor = sQLiteDatabase.rawQuery(sql, null);
			saveBeans = owner.parserCursor(cursor);
			Message message = Message.obtain();
			message.what = 0;
			message.obj = saveBeans;
			owner.resultHandler.sendMessage(message);
		} catch (Exception e) {
			Message message = Message.obtain();
			message.what = 1;
			message.obj = e;
			owner.resultHandler.sendMessage(message);
			e.printStackTrace();
		} finally {
			// Cursor and database are each closed in their own try, so a failure closing the
			// cursor still lets the database close.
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
