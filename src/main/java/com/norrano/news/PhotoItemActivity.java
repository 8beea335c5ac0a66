/*
 * Shows a grid of images from the "image_list" extra and marks as selected those whose
 * thumbnailPath appears in the "selectList" extra. The done button shows the selected count
 * against the maximum from "can_add_image_size". Clicks are handled by DoneClickListener and
 * PhotoItemClickListener, which both receive this activity. Going back returns selectedPaths to
 * the caller with RESULT_OK.
 */
package com.norrano.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridView;

import com.norrano.news.adapter.PhotoGridAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoItemActivity extends BaseActivity {
	
	private GridView photoGrid;
	public ArrayList<String> selectedPaths;
	Button doneButton;
	
	PhotoGridAdapter photoAdapter;
	List<ImageItem> imageItems;
	int maxImageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_item_layout);
		application();
		initViews();
		initListener();
	}

	/**
	 * Must run before initViews, which gives imageItems to the adapter and shows the size of
	 * selectedPaths. Missing extras become empty lists and a maximum of 6.
	 */
	private void application() {
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if(imageItems == null)
			imageItems = new ArrayList<ImageItem>();
		maxImageCount = getIntent().getIntExtra("can_add_image_size", 6);
		
		selectedPaths = getIntent().getStringArrayListExtra("selectList");
		if(selectedPaths == null)
			selectedPaths = new ArrayList<String>();
		// 更新图片选中状态
		for(ImageItem item : imageItems)
			if(item != null && !item.isSelected) {
				for(String path : selectedPaths)
					if(!TextUtils.isEmpty(path) && path.equals(item.thumbnailPath))
						item.isSelected = true;
			}
	}

	private void initViews() {
		photoGrid = (GridView) findViewById(R.id.gv_photo);
		photoGrid.setSelector(new ColorDrawable(0));

		photoAdapter = new PhotoGridAdapter(this, imageItems);
		photoGrid.setAdapter(photoAdapter);

		doneButton = (Button) findViewById(R.id.doneButton);
		// With two selected paths and the default maximum, the label reads 完成(2/6).
		doneButton.setText("完成(" + selectedPaths.size() + "/" + maxImageCount + ")");
		photoAdapter.notifyDataSetChanged();
	}
	
	private void initListener() {
		doneButton.setOnClickListener(new DoneClickListener(this));
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, AllPhotoActivity.class);
		intent.putStringArrayListExtra("selectList", selectedPaths);
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives the current selection.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
