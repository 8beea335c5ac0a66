/*
 * Lists the device's image buckets from AlbumHelper and carries a list of selected image paths
 * between screens. The incoming selection and the maximum count come from intent extras. Request
 * code 1 replaces the selection with the returned list, and a returned finish flag closes this
 * screen at once. Every exit through back returns the current selection with RESULT_OK.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evritro.app.adapter.ImageBucketAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ImageBucket;
import com.evritro.app.util.album.AlbumHelper;

import java.util.ArrayList;
import java.util.List;

public class AllPhotoActivity extends BaseActivity{


	public static final String SELECT_LIST_EXTRA = "selectList";
	public static final String IMAGE_LIST_EXTRA = "image_list";
	public static final String CAN_ADD_IMAGE_SIZE_EXTRA = "can_add_image_size";

	private AlbumHelper imageHelper;
	private ListView photoListView;
    private ImageBucketAdapter photoAdapter;

	private final int selectMode = 1;

	int maxImageSize;

    List<ImageBucket> imageBuckets = new ArrayList<>();

	ArrayList<String> selectedImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allphoto);
		imageHelper = AlbumHelper.getInstance(getApplicationContext());
		selectedImages = getIntent().getStringArrayListExtra(SELECT_LIST_EXTRA);
		// A missing extra becomes an empty list, so the selection starts out non-null.
		if(selectedImages ==null) selectedImages =new ArrayList<>();
		initData();
		initViews();
	}
	private void initData() {
		imageBuckets = imageHelper.getImagesBucketList(false);
		// Defaults to 6 when the caller passes no limit.
		maxImageSize = getIntent().getIntExtra(CAN_ADD_IMAGE_SIZE_EXTRA, 6);
	}

	private void initViews() {
		photoListView = (ListView) findViewById(R.id.listView);
		photoAdapter = new ImageBucketAdapter(this, imageBuckets);
		photoListView.setAdapter(photoAdapter);
		photoListView.setOnItemClickListener(new AllPhotoItemClickListener(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && null != data) {
				selectedImages = data.getStringArrayListExtra(SELECT_LIST_EXTRA);
				boolean select_finish = data.getBooleanExtra("is_select_finish",
						false);
				// A finished selection leaves this screen at once through onBackPressed, which
				// returns the new list.
				if (select_finish) {
					onBackPressed();
				}
			}
			break;
		}
	}
	/**
	 * Marks only the bucket at position as selected and clears the rest; a position outside the
	 * list leaves every bucket unselected.
	 */
	final void selectBucket(int position) {
		int len = imageBuckets.size();
		for(int i=0;i!=len;i++){
			if(i==position){
				imageBuckets.get(i).selected=true;
			}else{
				imageBuckets.get(i).selected=false; 
			}
		}
		photoAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		// setResult delivers this intent to whichever activity started this one; the
		// SendArticleActivity component only names its target.
		Intent intent = new Intent(currentActivity, SendArticleActivity.class);
		intent.putStringArrayListExtra(SELECT_LIST_EXTRA,selectedImages);
		this.setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
