/*
 * Shows one album's images in a grid so the user can pick some, and hands the chosen paths back to
 * the caller. Three intent extras come in: the image list, the maximum that may be chosen (default
 * 6) and the paths already chosen. Items whose thumbnail path is among the chosen paths are marked
 * as selected before the grid adapter sees them. The finish button and the grid get listener
 * objects built on this activity. Pressing back returns the chosen paths as a result.
 */
package com.evritro.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridView;

import com.evritro.app.adapter.PhotoGridAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的Activity
 * 
 */
public class PhotoItemActivity extends BaseActivity {

	public static final String KEY_SELECT_FINISH = "is_select_finish";

	List<ImageItem> images;
	PhotoGridAdapter adapter;
	int maxCount;
	/**
	 * Public so that the listener objects, which receive this activity, can read and change the
	 * selection this screen returns.
	 */
	public ArrayList<String> selectedPaths;
	Button finishButton;
	private GridView gridView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_photoitem);
		readIntentData();
		initViews();
		setListeners();
	}

	private void readIntentData() {
		// Unchecked cast: an extra that is not a List throws ClassCastException here; a missing
		// extra falls back to an empty list.
		images = (List<ImageItem>) getIntent().getSerializableExtra(
				"image_list");
		if (images == null) {
			images = new ArrayList<ImageItem>();
		}
		maxCount = getIntent().getIntExtra("can_add_image_size", 6);
		selectedPaths = getIntent().getStringArrayListExtra("selectList");
		if (selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		for (ImageItem imageItem : images) {
			// Items already marked stay marked; the loop only ever turns isSelected on, and it
			// skips null entries and empty paths.
			if (imageItem!=null&&!imageItem.isSelected) {
				for (String path : selectedPaths) {
					if (!TextUtils.isEmpty(path)&&path.equals(imageItem.thumbnailPath)) {
						imageItem.isSelected=true;
					}
				}
			}
		}
	}


	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PhotoGridAdapter(this, images);
		gridView.setAdapter(adapter);
		finishButton = (Button) findViewById(R.id.finish_btn);
		// Shows the count against the limit, e.g. 2 paths with the default limit gives "完成(2/6)".
		finishButton.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
		adapter.notifyDataSetChanged();
	}

	private void setListeners() {
		finishButton.setOnClickListener(new PhotoItemDoneListener(PhotoItemActivity.this));
		gridView.setOnItemClickListener(new PhotoItemSelectListener(
				PhotoItemActivity.this));
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent(this, AllPhotoActivity.class);
		// Whatever is in selectedPaths when back is pressed goes back to the caller under the same
		// selectList key the screen read on entry.
		data.putStringArrayListExtra("selectList", selectedPaths);
		setResult(Activity.RESULT_OK, data);
		super.onBackPressed();
	}
}
