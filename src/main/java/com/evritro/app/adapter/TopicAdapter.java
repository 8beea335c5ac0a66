/*
 * Binds topic articles into news rows and keeps their read state in SEE_NEWS_TABLE. setReadState
 * copies the stored ids onto a batch of articles. addReadState stores one article's id and
 * disables the title on the given row at once. getView disables the title of any article flagged
 * as read, so a batch shows its read state only after setReadState has run on it.
 */
package com.evritro.app.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.TopicArticles;
import com.evritro.app.data.DbConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 专题文章列表，已读文章标题置灰（已读记录存在SEE_NEWS_TABLE中）
 */
public class TopicAdapter extends BaseAdapter {

	/**
	 * addData clears and refills this same list object, so a list shared with the caller changes
	 * along with it.
	 */
	public List<TopicArticles> articles;
	private final Activity activity;

	public TopicAdapter(List<TopicArticles> articles, Activity activity) {
		this.articles = articles;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return articles == null ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 根据已读记录设置文章的已读状态
	 */
	public void setReadState(List<TopicArticles> list) {
		Set<String> readIds = new HashSet<String>();
		SQLiteDatabase db = new DbConfig(activity).getReadableDatabase();
		// Reads every stored row; column 0 holds the article id as text.
		Cursor cursor = db.rawQuery("select * from " + DbConfig.SEE_NEWS_TABLE, null);
		while (cursor.moveToNext()) {
			readIds.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		for (TopicArticles article : list) {
			// The id is joined to "" to match the stored text, so id 42 matches a stored "42".
			article.setReadStatus(readIds.contains("" + article.getArticle_id()));
		}
	}

	/**
	 * @param refresh true替换列表，false追加到列表后
	 */
	public void addData(boolean refresh, List<TopicArticles> list) {
		if (refresh) {
			articles.clear();
		}
		articles.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 记录为已读并把该行置灰
	 */
	public void addReadState(TopicArticles article, View view) {
		// Only an article not yet flagged is inserted, so this path never stores the same article
		// twice.
		if (!article.isReadStatus()) {
			SQLiteDatabase db = new DbConfig(activity).getWritableDatabase();
			db.execSQL("insert into " + DbConfig.SEE_NEWS_TABLE + " values(?)",
					new Object[] { "" + article.getArticle_id() });
			db.close();
			article.setReadStatus(true);
		}
		TextView title = (TextView) view.findViewById(R.id.item_title);
		if (title != null) {
			// The title on the given row is disabled directly, so it changes at once without
			// notifyDataSetChanged.
			title.setEnabled(false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.news_list_normal, null);
		}
		TopicArticles article = articles.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.item_title);
		title.setText(article.getArticle_title());
		title.setEnabled(!article.isReadStatus());
		((TextView) convertView.findViewById(R.id.comment_count)).setText("" + article.getComment_sum());
		((TextView) convertView.findViewById(R.id.publish_time)).setText(article.getDatetime());
		ImageView image = (ImageView) convertView.findViewById(R.id.right_image);
		if (article.getArticle_thumb() != null && article.getArticle_thumb().size() > 0) {
			image.setVisibility(View.VISIBLE);
			// With no thumbnail the image view is hidden, so a recycled row does not keep an
			// earlier article's picture.
			AppApplication.getBitmapUtils().display(image, article.getArticle_thumb().get(0));
		} else {
			image.setVisibility(View.GONE);
		}
		return convertView;
	}
}
