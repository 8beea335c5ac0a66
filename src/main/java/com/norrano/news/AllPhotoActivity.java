/*
 * Lists the device's image buckets from ImageBucketHelper and passes the list of selected image
 * paths in and out. The selection arrives in the "selectList" extra and can be replaced by a child
 * screen's result for request code 1. It is always returned with RESULT_OK on back. When the child
 * reports is_select_finish, this screen closes at once and passes the selection back.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norrano.news.adapter.ImageBucketAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ImageBucket;
import com.norrano.news.utils.album.ImageBucketHelper;

import java.util.ArrayList;
import java.util.List;

public class AllPhotoActivity extends BaseActivity {

	private ImageBucketHelper imageHelper;
	private ListView listView;
	private ImageBucketAdapter adapter;
	private final int requestCode = 1;
	List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	int canAddSize;
	ArrayList<String> selectList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_all_photo_layout);
		imageHelper = ImageBucketHelper.getInstance(getApplicationContext());
		selectList = getIntent().getStringArrayListExtra("selectList");
		if (selectList == null)
			selectList = new ArrayList<String>();
		initData();
		initListView();
	}

	private void initData() {
		bucketList = imageHelper.getImagesBucketList(false);
		// Defaults to 6 when the caller sends no can_add_image_size extra.
		canAddSize = getIntent().getIntExtra("can_add_image_size", 6);
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new ImageBucketAdapter(this, bucketList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PhotoBucketItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				// The child's list replaces the local one entirely; it is null if the child's
				// result omits the "selectList" extra.
				selectList = data.getStringArrayListExtra("selectList");
				boolean is_select_finish = data.getBooleanExtra(
						"is_select_finish", false);
				if (is_select_finish)
					onBackPressed();
			}
			break;
		}
	}

	final void selectItem(int position) {
		int sZise = bucketList.size();

		// Marks exactly one bucket as selected; for example, position 2 of 4 gives false, false,
		// true, false, and a position outside the list clears them all.
		for (int i = 0; i != sZise; ++i)
			if (i == position)
				bucketList.get(i).selected = true;
			else
				bucketList.get(i).selected = false;

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(currentActivity, SendArticleActivity.class);
		intent.putStringArrayListExtra("selectList", selectList);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

}
