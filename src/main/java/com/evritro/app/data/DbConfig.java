/*
 * SQLiteOpenHelper for news.db that creates every table on first open. Several constants are
 * aliases naming the same table, so different spellings used by callers still meet the same data.
 * onUpgrade just reruns onCreate, and every statement there uses "if not exists", so an upgrade
 * only adds tables that are absent and keeps existing tables, rows and columns as they are.
 */
package com.evritro.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local state database (news.db): read news, votes, favourites, comment likes,
 * reported comments and the search history. The table names below are what callers put into
 * their SQL; the row key of each table is _id (the article or comment id), except records,
 * whose ids count up so that "order by ... desc" gives the newest first.
 */
public class DbConfig extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "news.db";
	/**
	 * Raising this runs onUpgrade on existing installs, which creates only missing tables; a
	 * changed column list of an existing table is not applied.
	 */
	public static final int DATABASE_VERSION = 1;

	// 已读新闻 (_id)
	public static final String SEE_NEWS_TABLE = "see_news";
	// 文章点赞/踩 (_id, type): type "0" 赞, "1" 踩
	public static final String LAUD_TABLE = "laud";
	/**
	 * newsLaudTable and laudTable are aliases of LAUD_TABLE; all three name the same table.
	 */
	public static final String newsLaudTable = LAUD_TABLE;
	public static final String laudTable = LAUD_TABLE;
	// 收藏 (_id, uid, title, img, allType): allType 1 资讯, 2 图集; inserting a row that is there already fails;
	// SaveActivity lists them
	public static final String COLLECT_TABLE = "collect";
	public static final String collectTable = COLLECT_TABLE;
	// 评论点赞 (_id)
	public static final String commentLaudTable = "comment_laud";
	public static final String TABLE_COMMENT_LAUD = commentLaudTable;
	// 已举报评论 (_id)
	public static final String reportTable = "report";
	public static final String TABLE_REPORT_COMMENT = reportTable;
	public static final String reportTableName = reportTable;
	// 论坛帖子收藏 (_id = tid, then the 30 columns the forum screens insert: title, time, replies, author ...);
	// inserting a row that is there already fails
	public static final String favoriteTable = "forum_favorite";

	public DbConfig(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Inserting a row that is already there keeps one row: ignored where the row carries
		// nothing but its id, replaced where it carries a state. Inserting a favourite that is
		// there already fails.
		db.execSQL("create table if not exists " + SEE_NEWS_TABLE + "(_id TEXT PRIMARY KEY ON CONFLICT IGNORE)");
		db.execSQL("create table if not exists " + LAUD_TABLE + "(_id TEXT PRIMARY KEY ON CONFLICT REPLACE, type TEXT)");
		// The key is the pair (_id, uid), so the same article can be saved once for each uid; this
		// table carries no conflict clause.
		db.execSQL("create table if not exists " + COLLECT_TABLE + "(_id TEXT, uid TEXT, title TEXT, img TEXT, allType TEXT, PRIMARY KEY(_id, uid))");
		db.execSQL("create table if not exists " + commentLaudTable + "(_id TEXT PRIMARY KEY ON CONFLICT IGNORE)");
		db.execSQL("create table if not exists " + reportTable + "(_id TEXT PRIMARY KEY ON CONFLICT IGNORE)");
		// Builds "_id TEXT PRIMARY KEY, c1 TEXT, ..., c30 TEXT", giving 31 columns in all.
		StringBuilder favoriteColumns = new StringBuilder("_id TEXT PRIMARY KEY");
		for (int i = 1; i <= 30; i++) {
			favoriteColumns.append(", c").append(i).append(" TEXT");
		}
		db.execSQL("create table if not exists " + favoriteTable + "(" + favoriteColumns + ")");
		// 搜索历史 (SearchActivity)
		db.execSQL("create table if not exists records(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
