/*
 * Defines the SQLite schema for database.db: a channel table and a channel_third table, both
 * created only when absent, so onCreate can run against an existing file without losing rows.
 * After creating them, onCreate reads the stored CREATE text of channel and adds the type and url
 * columns with ALTER TABLE when they are missing. That brings tables made by older schemas up to
 * date. SQLiteOpenHelper calls onCreate on a new file and onUpgrade when the version number rises.
 */
package com.evritro.app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Version 4 of database.db (adds the channel url column); onUpgrade replays onCreate, so every change must be idempotent.
 */
public class ChannelDatabaseHelper extends SQLiteOpenHelper {

	public Context getContext() {
		return context;
	}

	public final static String DATABASE_NAME = "database.db";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
	 * file.
	 */
	public final static int DATABASE_VERSION = 4;

	public final static String TABLE_CHANNEL = "channel";
	public final static String TABLE_CHANNEL_THIRD = "channel_third";

	public final static String COLUMN_ID = "id";

	public final static String COLUMN_NAME = "name";

	public final static String COLUMN_ORDER_ID = "orderId";

	public final static String COLUMN_SELECTED = "selected";

	public final static String COLUMN_TYPE = "type";



	public final static String COLUMN_URL = "url";

	public final static String COLUMN_SEE = "see";

	/*
	 * 频道数据库
	 */
	private Context context;

	public ChannelDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql;
		sql = new StringBuffer();
		sql.append("create table if not exists ").append(TABLE_CHANNEL)
				.append("(");
		sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append(COLUMN_ID).append(" INTEGER ").append(", ");
		sql.append(COLUMN_NAME).append(" TEXT ").append(", ");
		sql.append(COLUMN_ORDER_ID).append(" INTEGER ").append(", ");
		// SQLite accepts the type name SELECTED; since it contains none of the affinity keywords,
		// the column gets NUMERIC affinity.
		sql.append(COLUMN_SELECTED).append(" SELECTED").append(","); 
		sql.append(COLUMN_TYPE).append(" VARCHAR(10)").append(", ");
		sql.append(COLUMN_URL).append(" TEXT");
		sql.append(")");

		db.execSQL(sql.toString());
		
		sql = new StringBuffer();
		sql.append("create table if not exists ").append(TABLE_CHANNEL_THIRD)
				.append("(");
		sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append(COLUMN_ID).append(" INTEGER ").append(", ");
		sql.append(COLUMN_NAME).append(" TEXT ").append(", ");
		sql.append("icon_before").append(" TEXT ").append(", ");
		sql.append("icon_after").append(" TEXT ").append(", ");
		sql.append(COLUMN_URL).append(" TEXT ").append(", ");
		sql.append("sortid").append(" INTEGER");
		sql.append(")");

		db.execSQL(sql.toString());
		// 数据库版本升级
		if (tableHasColumn(db, TABLE_CHANNEL, COLUMN_TYPE)) {
		} else {
			// A channel table created just above already names type, so this runs only for a table
			// made before type was part of the CREATE statement.
			String sql1 = "ALTER TABLE " + TABLE_CHANNEL + " ADD " + COLUMN_TYPE
					+ " VARCHAR(10);";
			db.execSQL(sql1);
		}
		if (!tableHasColumn(db, TABLE_CHANNEL, COLUMN_URL)) {
			db.execSQL("ALTER TABLE " + TABLE_CHANNEL + " ADD " + COLUMN_URL + " TEXT;");
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * Returns true when sqlite_master has a row for tableName whose CREATE text contains
	 * columnName anywhere, so any substring counts: searching url would also match a longer column
	 * name holding those letters. ALTER TABLE ADD rewrites that stored text, so a column added
	 * earlier is found. Any exception is swallowed and gives false, which leads onCreate to
	 * attempt the ALTER.
	 */
	private boolean tableHasColumn(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// 查询一行
			cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
					new String[] {tableName, "%" + columnName + "%"});
			result = null != cursor && cursor.moveToFirst();
		} catch (Exception e) {
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

}
