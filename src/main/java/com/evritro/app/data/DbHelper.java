/*
 * Process-wide access point to news.db: one DbHelper and one DbConfig live in statics, with the
 * DbConfig built from the application context on first use. Writes and hasCommentLaud run
 * synchronously on the caller's thread and report failure as false. The listener-based reads start
 * a worker thread that uses the parserCursor methods and passes the result to resultHandler, which
 * calls the stored listener or boolListener.
 */
package com.evritro.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evritro.app.bean.SaveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over DbConfig. The SQL comes from the callers (table names from DbConfig). Reads that
 * report through a listener run on a Query*Thread and come back on the main thread through
 * resultHandler; one listener of each kind is kept, so a newer query replaces the older one's
 * listener.
 */
public class DbHelper {

	/**
	 * Shared by every call and created once by getDbConfig.
	 */
	static DbConfig dbConfig;
	private static DbHelper instance;

	/**
	 * Overwritten by every call to queryData or queryData_news_laud.
	 */
	LaudResultListener listener;
	/**
	 * Overwritten by every call to getSCData or getDataState.
	 */
	BooleanCallback boolListener;
	final DbResultHandler resultHandler;

	/**
	 * Result of a query that answers yes or no.
	 */
	public interface BooleanCallback {
		void onSuccess(boolean result);

		void onFail(Exception e);
	}

	/**
	 * Result of a query that answers one string (the vote type) or a list of saved rows.
	 */
	public interface LaudResultListener {
		void onSuccess(String result);

		void onSuccess(List<SaveBean> list);

		void onFail(Exception e);
	}

	/**
	 * Must first be called on the main thread, where resultHandler delivers the results.
	 */
	public static DbHelper getInstance() {
		if (instance == null) {
			instance = new DbHelper();
		}
		return instance;
	}

	private DbHelper() {
		resultHandler = new DbResultHandler(this);
	}

	private static DbConfig getDbConfig(Context context) {
		if (dbConfig == null)
			dbConfig = new DbConfig(context.getApplicationContext());
		return dbConfig;
	}

	/**
	 * Runs an insert/update/delete statement with its ? values; false when it failed.
	 */
	public boolean changeData(Context context, String sql, Object... args) {
		try {
			// Bind args fill each ? in order; a syntax error or a constraint failure, such as a
			// repeated collect row, is caught and returned as false.
			getDbConfig(context).getWritableDatabase().execSQL(sql, args);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The first column of every row, e.g. the ids of the read news or the reported comments.
	 */
	public List<String> getSeeNews(String sql, Context context) {
		List<String> ids = new ArrayList<String>();
		// Null selection args, so the SQL must carry its values inline; this query is not wrapped
		// in a catch, so a bad statement throws to the caller.
		Cursor cursor = getDbConfig(context).getReadableDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				// Column 0 is whatever the SQL selects first, e.g. "select _id from see_news"
				// gives the read ids.
				ids.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return ids;
	}

	/**
	 * Whether this comment was liked here before (a row with this _id in the given table).
	 */
	public boolean hasCommentLaud(Context context, String commentId, String table) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getDbConfig(context).getReadableDatabase();
			// table is concatenated into the SQL, so it must be a DbConfig name; the id is bound,
			// and String.valueOf turns a null id into "null".
			cursor = db.rawQuery("select _id from " + table + " where _id = ?", new String[] { String.valueOf(commentId) });
			// True when at least one row matched; any exception counts as not liked.
			return cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * The saved vote of one article: listener.onSuccess(type) from the "type" column.
	 */
	public void queryData_news_laud(Context context, String sql, LaudResultListener listener) {
		this.listener = listener;
		// The listener is stored before the thread starts, so it is already in place when the
		// result comes back.
		new QueryTypeThread(this, context, sql).start();
	}

	/**
	 * Saved rows: listener.onSuccess(List&lt;SaveBean&gt;).
	 */
	public void queryData(Context context, String sql, LaudResultListener listener) {
		this.listener = listener;
		new QueryListThread(this, context, sql).start();
	}

	/**
	 * True when the query finds exactly one row, e.g. this article collected by this user.
	 */
	public void getSCData(Context context, String sql, BooleanCallback callback) {
		this.boolListener = callback;
		new QueryExistsThread(this, context, sql).start();
	}

	/**
	 * True when a row of the query has this _id.
	 */
	public void getDataState(Context context, String sql, String id, BooleanCallback callback) {
		this.boolListener = callback;
		new QueryParsedThread(this, context, sql, id).start();
	}

	/**
	 * Reads from the cursor's current position onward, so a fresh cursor yields every row.
	 */
	List<SaveBean> parserCursor(Cursor cursor) {
		List<SaveBean> list = new ArrayList<SaveBean>();
		while (cursor.moveToNext()) {
			SaveBean bean = new SaveBean();
			// getColumnIndex gives -1 for a missing column, and getString(-1) throws, so the SQL
			// must select _id, title, img and allType.
			bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
			bean.setAllType(cursor.getString(cursor.getColumnIndex("allType")));
			list.add(bean);
		}
		return list;
	}

	Boolean parserCursor(Cursor cursor, String id) {
		// -1 when the query has no _id column; the column >= 0 test then makes the answer false.
		int column = cursor.getColumnIndex("_id");
		// Starts from the first row each time, so a second call on the same cursor answers alike.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			// String.valueOf makes a null id compare as "null" instead of throwing.
			if (column >= 0 && String.valueOf(id).equals(cursor.getString(column))) {
				return true;
			}
		}
		return false;
	}
}
