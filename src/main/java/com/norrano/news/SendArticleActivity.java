/*
 * Composes and posts a forum thread with a title, a body, up to six images and a target board. The
 * title and body are restored from shared preferences on start, and on finish a draft thread saves
 * or clears them according to saveDraft. Images come from the camera (request 101) or the gallery
 * (request 100). Each image is resampled into a new file: the file goes into imageFiles for
 * upload, and its bitmap goes into images for the preview grid. While fewer than six images exist,
 * the grid's last entry is an add button. One panel below the toolbar holds either the emoticon
 * view or the board grid, and these are toggled against the soft keyboard with short delayed
 * tasks. submitPost sends the fields and files as a POST and leaves the reply to
 * PostThreadCallBack.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.mierviews.view.MierBiaoQin;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norrano.news.app.AppApplication;
import com.norrano.news.app.AppManager;
import com.norrano.news.adapter.ForumGridAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ForumChanmelItem;
import com.norrano.news.bean.SendImageBean;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.CommonParams;
import com.norrano.news.config.EmojiData;
import com.norrano.news.utils.BitmapUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表帖子
 */
public class SendArticleActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener   {
	
	EditText titleInput;//标题填写
	EditText contentInput;//内容编辑
	private GridView imageGrid;//已选图片的网格
	
	private String forumId;//板块ID
	
	private com.norrano.news.adapter.ImageGridAdapter imageAdapter;
	/**
	 * Taken from ForumData.channels when the board grid is first opened; each item's select flag
	 * marks the chosen board.
	 */
	private List<ForumChanmelItem> forums;
	
	/**
	 * Preview grid items; index i matches imageFiles index i, and a trailing add button entry has
	 * no file.
	 */
	private List<SendImageBean> images = new ArrayList<SendImageBean>();
	
	private SharedPreferences prefs;
	
	/**
	 * Read in finish to choose between saving and clearing the draft.
	 */
	boolean saveDraft;
	
	/**图片网格末尾的添加图片按钮*/
	private SendImageBean addButtonImage = new SendImageBean();
	
	/**用于上传的图片文件*/
	List<File> imageFiles = new ArrayList<File>();
	
	View toolbar;/**编辑工具条*/
	View panel;/**表情和分类的面板*/
	/** 表情面板 */
	private MierBiaoQin mBiaoQing;
	/** 论坛板块面板 */
	GridView forumGrid;
	/**
	 * Created lazily in toggleForumGrid and null until then, which onItemClick checks before
	 * reading items.
	 */
	private ForumGridAdapter forumAdapter;
	
	/**相机拍照保存的文件*/
	private File cameraFile;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_send_article);
		// prefs must be ready, and forumId read, before initViews restores the draft and checks
		// the board id.
		prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
		readForumId();
		initViews();
		if (contentInput != null) {
			contentInput.requestFocus();
		}
	}
	
	private void readForumId() {
		Intent i = getIntent();
		// Null when the activity is started without the extra; initViews then falls back to the
		// first cached channel.
		forumId = i.getStringExtra("fid");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The toolbar's tag works as a marker: while it is null, every window focus gain schedules
		// WindowFocusRunnable one second later.
		if (toolbar != null && panel != null && toolbar.getTag() == null) {
			new Handler().postDelayed(new WindowFocusRunnable(this), 1000);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The panel is closed whenever the activity leaves the screen, so it does not reappear
		// open.
		if (panel != null && panel.getVisibility() == View.VISIBLE) {
			panel.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		((TextView) findViewById(R.id.title_tv)).setText(AppApplication
				.getApp().getString(R.string.detail_write_post));
		TextView send = (TextView) findViewById(R.id.right_tv);
		send.setText(AppApplication.getApp().getString(R.string.send));
		send.setVisibility(View.VISIBLE);
		send.setOnClickListener(this);
		titleInput = (EditText) findViewById(R.id.edit_title_input);
		contentInput = (EditText) findViewById(R.id.edit_content_input);
		// Draft text kept by an earlier finish is restored here; when none exists the default is
		// an empty string.
		String title = prefs.getString(AppConfig.KEY_TITLE, "");
		titleInput.setText(title);
		String content = prefs.getString(AppConfig.KEY_CONTENT, "");
		contentInput.setText(content);
		
		titleInput.setOnClickListener(this);
		titleInput.setOnFocusChangeListener(this);
		contentInput.setOnClickListener(this);
		contentInput.setOnFocusChangeListener(this);
		
		
		toolbar = findViewById(R.id.content_tool_bar);
		panel = findViewById(R.id.change_bar_panel);
		
		//添加图片
		findViewById(R.id.detial_attachment_image_icon).setOnClickListener(this);
		View emoticonButton = findViewById(R.id.detial_emoticons_icon);
		emoticonButton.setVisibility(View.VISIBLE);
		emoticonButton.setOnClickListener(this);
		
		/**初始化总的表情面板自定义控件*/
		mBiaoQing = (MierBiaoQin) findViewById(R.id.BQView);
		mBiaoQing.addList(EmojiData.BQGreenTxtList(), EmojiData.BQGreenPiclist());
		mBiaoQing.addList(EmojiData.BQWhiteTxtList(), EmojiData.BQWhitePiclist());
		mBiaoQing.configView(contentInput, toolbar, 5, R.drawable.change_faces);
		
		//选择板块
		ImageView forumImage = (ImageView) findViewById(R.id.detail_forum_icon);
		forumImage.setImageResource(R.drawable.change_forum);
		// With no fid extra, the board icon is shown and the first cached channel becomes the
		// default. If the cache is empty, forumId stays empty and submitPost later substitutes a
		// fixed id.
		if(TextUtils.isEmpty(forumId)){
			forumImage.setVisibility(View.VISIBLE);
			if (com.norrano.news.data.ForumData.channels != null && com.norrano.news.data.ForumData.channels.size() > 0) {
				forumId = com.norrano.news.data.ForumData.channels.get(0).getId();
			}
		}
		forumImage.setOnClickListener(this);
		imageGrid = (GridView) findViewById(R.id.image_grid);
		imageGrid.setVisibility(View.VISIBLE);
		
		// The add button is an ordinary SendImageBean flagged with showDel; that flag is how the
		// grid clicks tell it apart from real images.
		addButtonImage.setShowDel(true);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_pic_icon);
		addButtonImage.setImage(bitmap);
		// The grid therefore starts with a single entry, the add button.
		images.add(addButtonImage);
		imageAdapter = new com.norrano.news.adapter.ImageGridAdapter(images, this);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(this);
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.edit_title_input:
		case R.id.edit_content_input:
			showKeyboard();
			break;
		case R.id.right_tv:
			submitPost();
			break;
		case R.id.pick_camera:
			hidePanels();
			openCamera();
			com.norrano.news.utils.DialogUtils.dismissDialog();
			break;
		case R.id.pick_gallery:
			hidePanels();
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 100 routes the result to handleGalleryResult.
			startActivityForResult(intent, 100);
			com.norrano.news.utils.DialogUtils.dismissDialog();
			break;
		case R.id.pick_cancel:
			com.norrano.news.utils.DialogUtils.dismissDialog();
			break;
		case R.id.detial_attachment_image_icon:
			// Full means six or more entries with no add button at the end, that is, six real
			// images; in any other case the picker dialog opens.
			if (images != null && images.size() >= 6 && !images.get(images.size() -1).isShowDel() ) {
				ToastUtils.showText(AppApplication.getApp().getString(R.string.tips_topic_forum_data23));
			}else {
				showPickDialog();
			}
			break;
		case R.id.detial_emoticons_icon:
			toggleEmoticons();
			break;
		case R.id.detail_forum_icon:
			toggleForumGrid();
			break;
		default:
			break;
		}
	}
	
	
	/**打开相机*/
	private void openCamera(){
		// With storage mounted, the camera writes full size output into cameraFile through
		// EXTRA_OUTPUT. Otherwise no output file is given, and only the small bitmap in the result
		// extras comes back.
		if (Environment.getExternalStorageState().equals( 
				Environment.MEDIA_MOUNTED)) { 
			try {
				// 创建文件
				cameraFile = FileUtils.getImageFile();
				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				Uri uri = Uri.fromFile(cameraFile);
				cameraIntent.putExtra("orientation", 0);
				cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
						uri);
				// Request code 101 routes the result to handleCameraResult.
				startActivityForResult(cameraIntent, 101);
			}catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, 101);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 隐藏软键盘和表情面板 */
	private void hidePanels() {
		com.norrano.news.utils.DialogUtils.closeInputSoft(currentActivity, contentInput);
		if (panel != null) {
			panel.setVisibility(View.GONE);
		}
		if (mBiaoQing != null) {
			mBiaoQing.setVisibility(View.GONE);
		}
		if(forumGrid!=null){
			forumGrid.setVisibility(View.GONE);
		}
	}

	/** 显示软键盘 */
	private void showKeyboard() {
		// Every panel is closed before the keyboard opens, so the two never stack.
		if (panel != null) {
			panel.setVisibility(View.GONE);
		}
		if (mBiaoQing != null) {
			mBiaoQing.setVisibility(View.GONE);
		}
		if(forumGrid!=null){
			forumGrid.setVisibility(View.GONE);
		}
		com.norrano.news.utils.DialogUtils.getSoftware(contentInput);//显示软键盘
	}

	/** 显示或隐藏表情面板 */
	private void toggleEmoticons() {
		if (panel == null) {
			return;
		}
		if (mBiaoQing == null) {
			return;
		}
		
		if(forumGrid!=null){
			forumGrid.setVisibility(View.GONE);
		}
		
		// A second tap while emoticons are showing closes them and the panel. Otherwise emoticons
		// are shown, and EmoticonPanelRunnable runs 100 ms later.
		if (panel.getVisibility() == View.VISIBLE
				&& mBiaoQing.getVisibility() == View.VISIBLE) {
			mBiaoQing.hideView();
			panel.setVisibility(View.GONE);
		} else {
			mBiaoQing.showView();
			new Handler().postDelayed(new EmoticonPanelRunnable(this), 100);
		}
	}
	
	
	/** 显示或隐藏板块面板 */
	private void toggleForumGrid() {
		if (panel == null) {
			return;
		}
		
		if (mBiaoQing != null) {
			mBiaoQing.setVisibility(View.GONE);
		}
		// The board grid is bound only on first use; later toggles reuse the same adapter and
		// list.
		if(forumAdapter == null ||  forumGrid == null){
			forumGrid = (GridView) findViewById(R.id.forum_grid);
			forums = com.norrano.news.data.ForumData.channels;
			forumAdapter = new ForumGridAdapter(forums, currentActivity);
			forumGrid.setAdapter(forumAdapter);
			forumGrid.setOnItemClickListener(this);
		}
		
		// If boards are already showing, the keyboard comes back and the panel closes. Otherwise
		// the keyboard is closed first, and ForumPanelRunnable runs after the delay.
		if (panel.getVisibility() == View.VISIBLE
				&& forumGrid.getVisibility() == View.VISIBLE) {
			com.norrano.news.utils.DialogUtils.getSoftware(contentInput);
			forumGrid.setVisibility(View.GONE);
			panel.setVisibility(View.GONE);
		} else {
			com.norrano.news.utils.DialogUtils.closeInputSoft(currentActivity, contentInput);
			
			//延迟100毫秒处理板块面板
			new Handler().postDelayed(new ForumPanelRunnable(this), 100);
		}
	}
	
	/** 向服务器提交发送新帖请求 */
	private void submitPost() {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (userInfo == null) {
			// Without a logged in user, the login screen opens and nothing is sent.
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			final String title = titleInput.getText().toString().trim();
			final String content = contentInput.getText().toString().trim();
			// Posting is refused only when both fields are empty after trimming; either one alone
			// is enough.
			if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
				ToastUtils.showText(AppApplication.getApp().getString(
						R.string.tips_title_content_not_empty));
				return;
			}

			// A new dialog is made for each submission and handed to the callback together with
			// this activity.
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(AppApplication.getApp().getString(
					R.string.topic_submitting));
			RequestParams params = new RequestParams();
			// An empty board id falls back to a fixed id before sending.
			if(TextUtils.isEmpty(forumId)){
				forumId = "779";
			}
			params.addBodyParameter("fid", forumId);
			params.addBodyParameter("subject", title);
			params.addBodyParameter("message", content);
			params.addBodyParameter("uid", userInfo.getId());
			params.addBodyParameter("username", userInfo.getNickname());
			CommonParams.addPublicParams(params);
			int filesCount = 0;
			// Files are sent as pic1, pic2 and so on, with filesCount giving the total; for
			// example, three images give filesCount=3 and pic1 to pic3.
			if (imageFiles != null && imageFiles.size() > 0) {
				filesCount = imageFiles.size();
				params.addBodyParameter("filesCount", filesCount + "");
				
				for (int i = 0; i < imageFiles.size(); i++) {
					params.addBodyParameter("pic" + (i + 1), imageFiles.get(i));
				}
			}
			
			

			HttpHelper.getHttpUtilsNoCache().send(
					HttpRequest.HttpMethod.POST,
					"http://bbs.forum.example/api/quanzi/post_thread.php",
					params, new PostThreadCallBack(this, progressDialog));
		}
	}
	
	/**显示选择图片的对话框*/
	private void showPickDialog(){
		View v = getLayoutInflater().inflate(R.layout.dialog_pick_image, null);
		LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_pick_image);
		ViewGroup.LayoutParams p = ll.getLayoutParams();
		// Integer division runs first: on a 1080 pixel wide screen, 1080 / 5 = 216, then 216 * 4 =
		// 864 pixels.
		p.width = ScreenUtils.getWidthPixels() / 5 * 4;
		((ImageView) v.findViewById(R.id.pick_camera)).setOnClickListener(this);
		((TextView) v.findViewById(R.id.pick_cancel)).setOnClickListener(this);
		((ImageView) v.findViewById(R.id.pick_gallery)).setOnClickListener(this);
		com.norrano.news.utils.DialogUtils.creatDiaglog(this, v);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery needs a non-null data intent. The camera branch accepts null data, since its
		// image may already be in cameraFile.
		if(requestCode == 100 && resultCode == RESULT_OK && null != data){
			handleGalleryResult(data);
		}else if(requestCode == 101 && resultCode == RESULT_OK){
			handleCameraResult(data);
		}
	}
	
	private void handleGalleryResult(Intent data){
		 Uri selectedImage = data.getData();
         // The DATA column holds the picked image's file path, which the resampler reads directly.
         String[] filePathColumn = {MediaStore.Images.Media.DATA};

         //查询选择图片
         Cursor cursor = getContentResolver().query(
                 selectedImage,
                 filePathColumn, null, null, null);
         //返回 没找到选择图片
         if (null == cursor) {
        	 ToastUtils.showText("找不到图片,请检查图片是否存在");
        	 return;
         }
         
         //光标移动至开头 获取图片路径
         int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
         if (columnIndex < 0) {
        	 cursor.close();
        	 ToastUtils.showText("找不到图片,请检查图片是否存在");
        	 return;
         }
         String picturePath = cursor.getString(columnIndex); 
         cursor.close();
	
         File imageFile = null;
         try {
			 imageFile = FileUtils.getImageFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
         if (imageFile != null) {
        	 // The picked image is resampled and written to the new file, so the upload uses that
        	 // copy rather than the gallery original.
        	 Bitmap bitmap = BitmapUtils.sampBitmap4(picturePath);
        	 if (bitmap != null) {
				boolean saveSuccess = BitmapUtils.saveBitmap2file(bitmap, imageFile);
				if (saveSuccess) {
					addPreviewImage(imageFile, bitmap);
				}else {
					ToastUtils.showText(AppApplication.getApp().getString(R.string.tips_save_image_fail));
				}
			}else {
				// The empty file created for a failed decode is removed before the user is told.
				if (imageFile.exists()) {
					imageFile.delete();
				}
				ToastUtils.showText("找不到图片,请检查图片是否存在");
			}
         }
	}
	
	private void handleCameraResult(Intent data){
		File imageFile;
		 // The full size output in cameraFile is preferred; the extras bitmap is only the
		 // fallback.
		 if (Environment.getExternalStorageState().equals(
		 		Environment.MEDIA_MOUNTED)
		 		&& cameraFile != null && cameraFile.exists()) {
		 	imageFile = cameraFile;
		 }else {
		 	if (data == null) {
		 		ToastUtils.showText("获取图片失败，请重新选择");
		 		return;
		 	}
		 	Bundle bundle = data.getExtras();
		 	// When no output file was requested, the camera returns a small bitmap under the
		 	// "data" key.
		 	Bitmap bitmap = bundle == null ? null : (Bitmap) bundle.get("data");
		 	if (bitmap == null) {
		 		ToastUtils.showText("获取图片失败,请重新选择");
		 		return;
		 	}
		 	FileOutputStream fos = null;
		 	File file = null;
		 	try {
		 		file = FileUtils.getImageFile();
		 		fos = new FileOutputStream(file);
		 		// The fallback bitmap is written as JPEG at quality 100, so the resampling below
		 		// reads a file either way.
		 		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		 	} catch (Exception e) {
		 		e.printStackTrace();
		 		
		 	}finally{
		 		if (fos != null) {
		 			try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		 		}
		 	}
		 	imageFile = file;
		 }
		// 生成文件路径
		File imageFileThumb = null;
		try {
			// Whichever source was used, a second new file receives the resampled bitmap, and that
			// file is what gets uploaded.
			imageFileThumb = FileUtils.getImageFile();
		} catch (Exception e1) {
			e1.printStackTrace();			
		}	
		if (imageFileThumb != null) {
			Bitmap bitmap = BitmapUtils.sampBitmap4(imageFile.getAbsolutePath());
			if (bitmap != null) {				
				boolean saveSuccess = BitmapUtils.saveBitmap2file(bitmap,
						imageFileThumb);
				if (saveSuccess) {
					addPreviewImage(imageFileThumb, bitmap);
				} else {
					ToastUtils.showText(AppApplication.getApp().getString(2131231272));
				}
			} else {
				ToastUtils.showText("找不到图片,请检查图片是否存在");
			}
		}
	}
	
	/**
	 * 增加上传到服务器的图片文件和预览界面 
	 * @param imageFile 上传的图片路径 
	 * @param bitmap 预览的图片
	 */
	private void addPreviewImage(File imageFile, Bitmap bitmap) {
		if (images == null) {			
			images = new ArrayList<SendImageBean>();
		}else {
			// For example, the list [add] becomes [], then [img1], then [img1, add]. At the sixth
			// image, [img1..img5, add] becomes [img1..img6] with no add button.
			images.remove(images.size() -1);//因为数据没添加之前全都显示一个添加按钮在尾部，所以这里先去一个
		}
		SendImageBean  image = new SendImageBean();
		image.setImage(bitmap);
		images.add(image);
		
		 //最多展示6张
        if (images.size() < 6) {
            if (addButtonImage == null) {
				addButtonImage = new SendImageBean();
				addButtonImage.setShowDel(true);
				Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
						R.drawable.add_pic_icon);
				addButtonImage.setImage(bitmap2);
			}
            images.add(addButtonImage);
        }
		
		if (imageFiles == null) {
			imageFiles = new ArrayList<File>();
		}else {
			imageFiles.add(imageFile);
		}
        
        //设置预览图
		if (imageAdapter == null) {
			imageAdapter = new com.norrano.news.adapter.ImageGridAdapter(images, this);
			imageGrid.setAdapter(imageAdapter);
		}else {
			imageAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void finish() {
		if(saveDraft){
			// The draft work runs on its own thread while super.finish proceeds at once.
			new SaveDraftThread(this).start();
		}else{		
			new ClearDraftThread(this).start();
		}
		super.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
		case R.id.forum_grid:
			ForumChanmelItem f = null;
			if (forumAdapter != null) {
				f = (ForumChanmelItem) forumAdapter.getItem(position);
			}
			if (f != null) {
				if (forums != null) {
					// Only one board stays selected: every flag is cleared, the tapped board is
					// set, and its id becomes forumId.
					for (ForumChanmelItem iF : forums) {
						iF.setSelect(false);
					}
					f.setSelect(true);
				}
				forumId = f.getId();
				forumAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.image_grid:
			// Tapping the add button opens the picker; tapping a real image removes it.
			if (images.get(position).isShowDel()) {
				showPickDialog();
			}else {
				try {
					// The same position is removed from both lists, relying on image i sitting at
					// index i in imageFiles.
					images.remove(position);
					imageFiles.remove(position);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Removing an image from a full grid frees a slot, so the add button is appended
				// again.
				if (!images.get(images.size() - 1).isShowDel()) {
					images.add(addButtonImage);
				}
				imageAdapter.notifyDataSetChanged();
			}		
			break;
		default:
			break;
			
		}
	}
	

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// This runs on both focus gain and focus loss: the emoticon target switches to that field
		// either way, while the keyboard opens only on gain.
		if (v.getId() == R.id.edit_title_input) {
			if (mBiaoQing != null) {
				mBiaoQing.setMsgEditView(titleInput);
			}
		} else if (v.getId() == R.id.edit_content_input) {
			if (mBiaoQing != null) {
				mBiaoQing.setMsgEditView(contentInput);
			}
		}
		if (hasFocus) {
			showKeyboard();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open panel first; only a back with no panel open finishes the screen with
		// a slide-down animation.
		if (panel != null && panel.getVisibility() == View.VISIBLE) {
			panel.setVisibility(View.GONE);
		} else {
			AppManager.getAppManager().finishActivity();
			overridePendingTransition(0, R.anim.slide_bottom_out);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
}
