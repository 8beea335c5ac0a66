/*
 * Lets a signed-in user write a forum post with a title, body text, up to six images, emoji and a
 * chosen circle, then sends it as a multipart POST. Images come from the gallery or the camera
 * through onActivityResult and are re-sampled into files from FileUtils.getImageFile.
 * addImageToGrid then keeps imageList (the grid tiles) and imageFiles (the upload files) in step,
 * with a "+" tile held at the end while there is room. The emoji panel and the circle grid share
 * menuLayout, and each is toggled with a delayed runnable. Title and content start from
 * SharedPreferences, and finish starts a draft thread chosen by saveDraftOnExit.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.mierviews.view.MierBiaoQin;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.adapter.ForumChannelSelectAdapter;
import com.evritro.app.adapter.SendImageAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ForumChanmelItem;
import com.evritro.app.bean.SendImageBean;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.HtmlEmojiData;
import com.evritro.app.detail.CircleListFragment;
import com.evritro.app.util.BitmapUtils;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, for focus changes on both edit boxes and for item clicks on
 * both the image grid and the circle grid, telling them apart by view id.
 */
public class SendArticleActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener {

	public static final String SEND_ARTICLE_KEY = "sendArticl";

	private SharedPreferences prefs;

	EditText titleEdit;
	EditText contentEdit;

	private GridView imageGrid;
	private SendImageAdapter imageAdapter;

	private MierBiaoQin emojiView;
	View bottomBar;
	View menuLayout;
	GridView circleGrid;

	/**
	 * Circle id sent as "fid". It comes from the intent, else from the first entry of
	 * CircleListFragment.circleList, else from a fixed default at submit time, and it changes when
	 * a circle is tapped.
	 */
	private String forumId;// 板块Id

	/** 拍照 */
	private static final int REQUEST_CAMERA = 101;
	/** 从相册中选图片 */
	private static final int REQUEST_GALLERY = 100;
	/**
	 * File handed to the camera as EXTRA_OUTPUT. handleCameraResult uses it only if external
	 * storage is mounted and the file exists.
	 */
	private File cameraFile;

	/**
	 * Grid tiles: the picked images in order, followed by addImageBean while fewer than six images
	 * are held. Because the "+" tile is kept last, a picture's index here equals its file's index
	 * in imageFiles.
	 */
	private List<SendImageBean> imageList = new ArrayList<SendImageBean>();
	/**
	 * The "+" tile. setShowDel(true) marks it, so in this class isShowDel() means "this is the add
	 * button", not a delete flag.
	 */
	private SendImageBean addImageBean = new SendImageBean();

	/**
	 * Files uploaded as pic1..picN, parallel to the picture tiles of imageList.
	 */
	List<File> imageFiles = new ArrayList<File>();

	/**
	 * Holds the same list object as CircleListFragment.circleList, so selection flags set in
	 * onItemClick are seen through that static field too.
	 */
	private List<ForumChanmelItem> circleList;
	private ForumChannelSelectAdapter circleAdapter;

	/**
	 * Read only by finish, to choose between ClearDraftThread (true) and SaveDraftThread (false).
	 * It is false unless set.
	 */
	boolean saveDraftOnExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sendarticle);

		// Must be loaded before initViews(), which fills the edit boxes from the saved draft.
		prefs = this.getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);

		// Reads the "fid" extra before initViews(), because initViews() only picks a default
		// circle when no forum id was passed.
		readForumId();
		
		initViews();
		
		if (contentEdit != null)
			contentEdit.requestFocus();
	}

	/**
	 * A missing extra leaves forumId null, which initViews and submitArticle treat as "no circle
	 * chosen".
	 */
	private void readForumId() {
		Intent intent = getIntent();
		forumId = intent.getStringExtra("fid");
	}

	/**
	 * While bottomBar carries no tag, each window focus change posts a KeyboardHeightRunnable for
	 * this activity to run 1000 ms later.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (bottomBar != null && menuLayout != null && bottomBar.getTag() == null) {
			Handler handle = new Handler();
			handle.postDelayed(new KeyboardHeightRunnable(this), 1000);
		}
	}

	/**
	 * Closes the shared panel container so it is not left open when the screen comes back.
	 */
	protected void onStop() {
		super.onStop();
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE)
			menuLayout.setVisibility(View.GONE);
	}

	/**
	 * 绑定用户交互的View,实现交互接口
	 */
	private void initViews() {

		TextView main_title = (TextView) this.findViewById(R.id.textView_apptitle);
		main_title.setText(AppApplication.getInstance().getString(R.string.sendarticleactivity_isscard));

		TextView page_head_function = (TextView) this.findViewById(R.id.page_head_function);
		page_head_function.setText(AppApplication.getInstance().getString(R.string.sendcommentactivity_iss));
		page_head_function.setVisibility(View.VISIBLE);
		page_head_function.setOnClickListener(this);

		titleEdit = (EditText) this.findViewById(R.id.title);
		contentEdit = (EditText) this.findViewById(R.id.content);

		// Restores the stored title and content. An empty string is used when nothing was stored.
		String title = prefs.getString(AppConfig.sendArticleTitleKey, "");
		titleEdit.setText(title);
		String content = prefs.getString(AppConfig.sendArticleContentKey, "");
		contentEdit.setText(content);

		titleEdit.setOnClickListener(this);
		titleEdit.setOnFocusChangeListener(this);
		contentEdit.setOnClickListener(this);
		contentEdit.setOnFocusChangeListener(this);

		// bottomBar is passed to the emoji view below and is checked by onWindowFocusChanged.
		bottomBar = findViewById(R.id.includeBottom);// 底部操作栏
		menuLayout = findViewById(R.id.menushowLayout);

		findViewById(R.id.menu1).setOnClickListener(this);
		View view_menu2 = findViewById(R.id.menu2);
		view_menu2.setVisibility(View.VISIBLE);
		view_menu2.setOnClickListener(this);

		emojiView = (MierBiaoQin) findViewById(R.id.mierbiaoqing);// 表情View
		emojiView.addList(HtmlEmojiData.BQGreenTxtList(), HtmlEmojiData.BQGreenPiclist());
		emojiView.addList(HtmlEmojiData.BQWhiteTxtList(), HtmlEmojiData.BQWhitePiclist());
		// The emoji view is bound to contentEdit here, and onFocusChange later points it at
		// whichever box has focus.
		emojiView.configView(contentEdit, bottomBar, 5, R.drawable.yuandian);
		
		ImageView menu3 = (ImageView) this.findViewById(R.id.menu3);
		menu3.setImageResource(R.drawable.addcircle);
		if (TextUtils.isEmpty(forumId)) {// 没有指定板块时，默认选第一个圈子
			menu3.setVisibility(View.VISIBLE);
			// The static list may be null or empty before the circle list has loaded. forumId then
			// stays empty until submitArticle falls back to the default id.
			if (CircleListFragment.circleList != null && CircleListFragment.circleList.size() > 0) {
				forumId = CircleListFragment.circleList.get(0).getId();
			}
		}
		menu3.setOnClickListener(this);

		// 图片列表
		imageGrid = (GridView) this.findViewById(R.id.gridView);
		imageGrid.setVisibility(View.VISIBLE);

		// Seeds the grid with only the "+" tile, so position 0 opens the photo dialog until an
		// image is added.
		addImageBean.setShowDel(true);
		Bitmap header = BitmapFactory.decodeResource(this.getResources(), R.drawable.jiahao);
		addImageBean.setImage(header);
		imageList.add(addImageBean);
		imageAdapter = new SendImageAdapter(imageList, this);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(this);
	}

	/**
	 * Handles the activity's own buttons and also the three views of the dialog built in
	 * showPhotoDialog, which register this activity as their listener.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title:
		case R.id.content:
			hidePanels();
			break;
		case R.id.page_head_function:// 发帖
			submitArticle();
			break;
		case R.id.iv_photo:// 拍照
			hideInputAndPanels();
			// Launches the camera.
			openCamera();
			// The dialog is closed after the camera launch. Failures inside openCamera are only
			// logged, so the dialog closes even then.
			DialogUtils.dismissDialog();
			break;
		case R.id.iv_images:// 从相册选择
			hideInputAndPanels();
			Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.startActivityForResult(intent2, REQUEST_GALLERY);
			DialogUtils.dismissDialog();
			break;
		case R.id.tv_cancel:// 取消dialog
			DialogUtils.dismissDialog();
			break;

		case R.id.menu1:// 添加图片
			// Six pictures fill the grid and drop the "+" tile, so the list is full when it has 6
			// or more entries and the last is not the add button. For example, [i1..i6] shows the
			// limit toast, while [i1..i5,+] opens the dialog.
			if (imageList != null && imageList.size() >= 6 && !imageList.get(imageList.size() - 1).isShowDel()) {
				ToastUtil.showText(AppApplication.getInstance().getString(R.string.sendarticleactivity_more));
			} else {
				showPhotoDialog();
			}
			break;
		case R.id.menu2:// 表情
			toggleEmojiPanel();
			break;
		case R.id.menu3:// 选择版块
			toggleCirclePanel();
			break;
		default:
			break;
		}
	}

	private void openCamera() {
		// 启动系统相机
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				cameraFile = FileUtils.getImageFile();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(cameraFile);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

				SendArticleActivity.this.startActivityForResult(intent, REQUEST_CAMERA);

			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {// 照相不成功
				e.printStackTrace();
			}
		} else {// 未挂载SD卡
			try {
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				SendArticleActivity.this.startActivityForResult(i, REQUEST_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used before leaving for the camera or gallery: it closes the soft keyboard and hides every
	 * panel.
	 */
	private void hideInputAndPanels() {
		DialogUtils.closeInputSoft(currentActivity, contentEdit);

		if (menuLayout != null)
			menuLayout.setVisibility(View.GONE);
		if (emojiView != null)
			emojiView.setVisibility(View.GONE);
		if (circleGrid != null)
			circleGrid.setVisibility(View.GONE);
	}

	/**
	 * Used when an edit box is tapped or gains focus. It hides the panels and then calls
	 * DialogUtils.getSoftware on contentEdit, the counterpart of the closeInputSoft call in
	 * hideInputAndPanels.
	 */
	private void hidePanels() {
		if (menuLayout != null)
			menuLayout.setVisibility(View.GONE);
		if (emojiView != null)
			emojiView.setVisibility(View.GONE);
		if (circleGrid != null)
			circleGrid.setVisibility(View.GONE);
		DialogUtils.getSoftware(contentEdit);
	}

	private void toggleEmojiPanel() {
		if (menuLayout != null && emojiView != null) {
			if (circleGrid != null)
				circleGrid.setVisibility(View.GONE);

			// The panel counts as open only when both the container and the emoji view are
			// visible. Otherwise the emoji view is shown and ShowListRunnable runs 100 ms later.
			if (menuLayout.getVisibility() == View.VISIBLE && emojiView.getVisibility() == View.VISIBLE) {
				emojiView.hideView();
				menuLayout.setVisibility(View.GONE);
			} else {
				emojiView.showView();
				Handler handle = new Handler();
				handle.postDelayed(new ShowListRunnable(this), 100);
			}
		}
	}

	/**
	 * 显示选择板块的界面
	 */
	private void toggleCirclePanel() {
		if (menuLayout != null) {
			if (emojiView != null)
				emojiView.setVisibility(View.GONE);

			// The grid and adapter are built on the first toggle and reused by later ones.
			if (circleAdapter == null || circleGrid == null) {
				circleGrid = (GridView) this.findViewById(R.id.circle_list_gridView);
				circleList = CircleListFragment.circleList;
				circleAdapter = new ForumChannelSelectAdapter(circleList, currentActivity);
				circleGrid.setAdapter(circleAdapter);
				circleGrid.setOnItemClickListener(this);
			}
			// 0 is View.VISIBLE. When both the container and the circle grid show, they are closed
			// and getSoftware is called on contentEdit. Otherwise the keyboard is closed first and
			// ShowViewsRunnable is posted 100 ms later.
			if (menuLayout.getVisibility() == 0 && circleGrid.getVisibility() == 0) {
				DialogUtils.getSoftware(contentEdit);
				circleGrid.setVisibility(View.GONE);
				menuLayout.setVisibility(View.GONE);
			} else {
				DialogUtils.closeInputSoft(currentActivity, contentEdit);
				Handler handle = new Handler();
				handle.postDelayed(new ShowViewsRunnable(this), 100);
			}
		}
	}

	/**
	 * 提交新内容
	 */
	private void submitArticle() {
		// Without a logged-in user, this opens LoginActivity and sends nothing, and the text stays
		// in the boxes.
		UserInfos userInfo = AppApplication.getInstance().getUserInfo();
		if (userInfo == null) {
			Intent intent = new Intent(this, LoginActivity.class);// 启动登陆界面
			this.startActivity(intent);
		} else {
			String title = titleEdit.getText().toString().trim();
			String message = contentEdit.getText().toString().trim();

			// A post needs a title or a body, and either one alone is accepted.
			if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
				ToastUtil.showText(AppApplication.getInstance().getString(R.string.sendarticleactivity_null));
			} else {
				final ProgressDialog pd = new ProgressDialog(this);
				pd.setMessage(AppApplication.getInstance().getString(R.string.sendarticleactivity_submitwait));
				RequestParams params = new RequestParams();
				// Fallback for when neither the intent nor the circle list gave an id.
				if (TextUtils.isEmpty(forumId))// 板块为空时使用默认板块
					forumId = "779";
				params.addBodyParameter("fid", forumId);
				params.addBodyParameter("subject", title);
				params.addBodyParameter("message", message);
				params.addBodyParameter("uid", userInfo.getId());
				params.addBodyParameter("username", userInfo.getNickname());

				ApiUrls.addPublicParams(params);// 添加公共参数

				// Files go up as numbered parts plus a count. For example, two files give
				// filesCount "2", pic1 and pic2, in the order they were added.
				if (imageFiles != null && imageFiles.size() > 0) {
					params.addBodyParameter("filesCount", "" + imageFiles.size());
					for (int i = 0; i < imageFiles.size(); i++) {
						params.addBodyParameter("pic" + (i + 1), imageFiles.get(i));
					}
				}

				// The progress dialog is created here and handed to SendArticleCallback together
				// with this activity, which handles the response.
				HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST,
						"http://forum.example/api/quanzi/post_thread.php", params,
						new SendArticleCallback(this,pd));
			}
		}
	}

	private void showPhotoDialog() {
		View head_view = getLayoutInflater().inflate(R.layout.head_edit, null);
		LinearLayout layout = (LinearLayout) head_view.findViewById(R.id.background);
		// The dialog width is four fifths of the screen, computed in integer steps as width / 5 *
		// 4. For example, 1080 px gives 864.
		layout.getLayoutParams().width = ScreenUtils.getWidthPixels() / 5 * 4;
		ImageView iv_photo = (ImageView) head_view.findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(this);
		TextView tv_cancel = (TextView) head_view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		ImageView iv_image = (ImageView) head_view.findViewById(R.id.iv_images);
		iv_image.setOnClickListener(this);

		DialogUtils.creatDiaglog(SendArticleActivity.this, head_view);
	}

	/**
	 * 选择或照相获得图片后的返回处理方法
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {
		// A gallery result also needs returned data, because its Uri names the picked image. A
		// camera result may come back without data when the image was written to cameraFile.
		if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && imageData != null) {
			handleGalleryResult(imageData);
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			handleCameraResult(imageData);
		}
	}

	private void handleGalleryResult(Intent imageData) {
		File temp = null;
		Uri uri1 = imageData.getData();
		String filePath = null;
		String[] proj1 = { MediaStore.Images.Media.DATA };
		// Resolves the picked Uri to a file path through the MediaStore DATA column.
		Cursor cursor = getContentResolver().query(uri1, proj1, null, null, null);

		if (cursor == null) {
			ToastUtil.showText("找不到图片,请检查图片是否存在");
		} else {
			// 获取图片路径所在列的索引
			int column_index = cursor.getColumnIndex(proj1[0]);
			if (column_index >= 0 && cursor.moveToFirst()) {
				filePath = cursor.getString(column_index);/* 从列表中获取到图片的路径 */
			}
			cursor.close();
			// Also covers a cursor that lacks that column or has no rows.
			if (filePath == null) {
				ToastUtil.showText("找不到图片,请检查图片是否存在");
				return;
			}
			// If no file can be created, temp stays null and the result is dropped without a
			// message.
			try {
				temp = FileUtils.getImageFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (temp != null) {
				// The picture is decoded again through BitmapUtils.sampBitmap4 and written to the
				// new file, so this copy is what is shown and uploaded. A failed decode deletes
				// the target file.
				Bitmap bitmap = BitmapUtils.sampBitmap4(filePath);
				if (bitmap == null) {
					if (temp.exists()) {
						temp.delete();
					}
					ToastUtil.showText("找不到图片,请检查图片是否存在");
				} else {
					boolean resutlt = BitmapUtils.saveBitmap2file(bitmap, temp);
					if (resutlt) {
						addImageToGrid(temp, bitmap);
					} else {
						ToastUtil.showText(AppApplication.getInstance().getString(R.string.sendarticleactivity_fail));
					}
				}
			}
		}
	}

	private void handleCameraResult(Intent imageData) {
		File tempFile = null;
		File uploadFile = null;
		// Prefers the full-size file the camera wrote, and falls back to the bitmap in the result
		// extras.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && cameraFile != null
				&& cameraFile.exists()) {
			tempFile = cameraFile;
		} else {// 拍照文件不可用时，从返回数据中取图
			Bitmap bitmap;
			if (imageData == null || imageData.getExtras() == null) {
				ToastUtil.showText("获取图片失败，请重新选择");
				return;
			}
			bitmap = (Bitmap) imageData.getExtras().get("data");
			if (bitmap == null) {
				ToastUtil.showText("获取图片失败,请重新选择");
				return;
			}
			FileOutputStream b = null;

			try {
				tempFile = FileUtils.getImageFile();
				b = new FileOutputStream(tempFile);
				// The returned bitmap is stored as JPEG at quality 100, so the shared step below
				// can read it from a path just as in the full-size case.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (b != null) {
						b.flush();
						b.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			// Both paths end here. The source file is re-sampled into a separate uploadFile, which
			// is the one shown and uploaded.
			uploadFile = FileUtils.getImageFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (uploadFile != null) {
			Bitmap bitmap = BitmapUtils.sampBitmap4(tempFile.getAbsolutePath());
			
			if (bitmap == null) {
				ToastUtil.showText("找不到图片,请检查图片是否存在");
			} else {
				boolean result = BitmapUtils.saveBitmap2file(bitmap, uploadFile);
				if (result) {
					addImageToGrid(uploadFile, bitmap);
				} else {
					ToastUtil.showText(AppApplication.getInstance().getString(R.string.sendarticleactivity_addfail));
				}
			}
		}
	}

	/**
	 * 向图片信息列表和Grid中添加一条新信息
	 */
	private void addImageToGrid(File temp, Bitmap bitmap) {
		// Adding is only offered while the "+" tile is last, so it is removed first and
		// re-appended after the new picture. For example, [+] becomes [i1,+], and [i1..i5,+]
		// becomes [i1..i6] with the tile left off.
		if (imageList == null)
			imageList = new ArrayList<SendImageBean>();
		else
			imageList.remove(imageList.size() - 1);
		SendImageBean newBean = new SendImageBean();
		newBean.setImage(bitmap);
		imageList.add(newBean);
		// 向图片信息列表中添加信息
		if (imageList.size() < 6) {// 最多上传6张图
			// Rebuilds the tile only if the field has been cleared.
			if (addImageBean == null) {
				addImageBean = new SendImageBean();
				addImageBean.setShowDel(true);
				Bitmap header = BitmapFactory.decodeResource(this.getResources(), R.drawable.jiahao);
				addImageBean.setImage(header);
			}
			imageList.add(addImageBean);
		}
		// 向图片文件集合中添加一个文件
		if (imageFiles == null)
			imageFiles = new ArrayList<File>();
		else
			imageFiles.add(temp);
		// 向Grid中添加图片信息
		if (imageAdapter == null) {
			imageAdapter = new SendImageAdapter(imageList, this);
			imageGrid.setAdapter(imageAdapter);
		} else {
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {

		// The choice only starts a background thread. super.finish() runs straight away without
		// waiting for it.
		if (saveDraftOnExit) {
			ClearDraftThread thread = new ClearDraftThread(this);
			thread.start();
		} else {
			SaveDraftThread thread = new SaveDraftThread(this);
			thread.start();
		}

		super.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
		switch (gridView.getId()) {
		case R.id.circle_list_gridView:
			// Clears the flag on every circle and sets it on the tapped one, so only that circle
			// stays marked. Its id becomes the post's fid.
			ForumChanmelItem select = circleAdapter != null ? (ForumChanmelItem) circleAdapter.getItem(position) : null;
			if (select != null) {
				if (circleList != null) {
					for (ForumChanmelItem item : circleList) {
						item.setSelect(false);
					}
					select.setSelect(true);
				}
				forumId = select.getId();
				circleAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.gridView:// 图片列表Grid
			// isShowDel marks the "+" tile. Any other tile is a picture, and tapping it removes
			// that picture.
			if (imageList.get(position).isShowDel()) {// 点击“+”按钮
				showPhotoDialog();
			} else {// 点击缩略图时删除该图片
				try {
					// Removes the tile and its file at the same index. An exception from either
					// removal is only logged.
					imageList.remove(position);
					imageFiles.remove(position);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removing a picture frees a slot, so the "+" tile is appended if it was missing.
				// For example, removing index 2 from six pictures leaves five pictures plus the
				// tile.
				if (!imageList.get(imageList.size() - 1).isShowDel())
					imageList.add(addImageBean);
				imageAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Sends emoji insertion to whichever box the focus event came from.
		if (view.getId() == R.id.title && emojiView != null) {
			emojiView.setMsgEditView(titleEdit);
		} else if (view.getId() == R.id.content && emojiView != null) {
			emojiView.setMsgEditView(contentEdit);
		}
		if (hasFocus) {
			hidePanels();
		}
	}

	@Override
	public void onBackPressed() {
		// A back press only closes the panel container when it is open. Otherwise it finishes the
		// screen through AppManager with a slide-out-to-bottom animation.
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
		} else {
			// 结束当前Activity
			AppManager.getAppManager().finishActivity();
			overridePendingTransition(0, R.anim.translate_slide_out_bottom);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
