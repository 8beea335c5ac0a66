/*
 * Shows the signed-in user's profile and lets them change nickname, password, avatar and delivery
 * address, or log out. onCreate first binds the cached UserInfos from AppApplication, then
 * loadUserInfo asks the server for fresh data through ProfileInfoCallback. Every row on the page
 * and every button inside its dialogs registers this activity as listener, so one onClick switch
 * routes all actions. The avatar path runs camera (request 101) or gallery (request 100), then
 * onActivityResult, then a handle method that writes three resampled files, then uploadAvatar,
 * then AvatarUploadCallback. The password dialog fills pass1Edit and pass2Edit, which the OK
 * branch reads later.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.util.BitmapUtils;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人中心
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Extra keys for AddressActivity; onClick attaches them only when name is non-empty.
	 */
	public static final String	KEY_NAME		= "intent_key_name";
	public static final String	KEY_PHONE		= "intent_key_phone";
	public static final String	KEY_ADDRESS		= "intent_key_address";

	/**
	 * Set by initOptions, which must run before bindUserInfo hands it to ImageLoader.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions	avatarOptions;

	@ViewInject(R.id.avatar2)
	private TextView									integralView;
	@ViewInject(R.id.avatar3)
	private TextView									goldView;

	@ViewInject(R.id.re_nickname_text)
	TextView											nicknameView;
	@ViewInject(R.id.avatar1)
	private TextView									rankNameView;
	@ViewInject(R.id.avatar5)
	private TextView									levelView;
	@ViewInject(R.id.re_account_text)
	private TextView									accountTypeView;

	/**
	 * Reassigned every time the password dialog is built, so readPasswordInputs always reads the
	 * latest dialog; the OK case needs showChangePasswordDialog to have run first.
	 */
	private EditText									pass1Edit;
	private EditText									pass2Edit;

	/**
	 * Trimmed inputs filled by readPasswordInputs; updatePassword sends newPassword.
	 */
	private String										newPassword;
	private String										confirmPassword;

	@ViewInject(R.id.re_account)
	private RelativeLayout								accountLayout;
	@ViewInject(R.id.re_layout_rank)
	private RelativeLayout								rankLayout;
	@ViewInject(R.id.re_level)
	private RelativeLayout								levelLayout;
	@ViewInject(R.id.re_nickname)
	private RelativeLayout								nicknameLayout;
	@ViewInject(R.id.image_useicon)
	private RelativeLayout								avatarLayout;

	@ViewInject(R.id.avatar4)
	TextView											addressView;
	/**
	 * 头像
	 */
	@ViewInject(R.id.avatar)
	CircleImageView										avatarView;
	/**
	 * Taken from UserInfoStore in onCreate; bindUserInfo reads "type" from it without a null
	 * check, so it must be assigned before binding.
	 */
	SharedPreferences									prefs;

	private ProgressDialog								progressDialog;
	/**
	 * In the camera path this is a new JPEG written from the returned bitmap; in the gallery path
	 * it is the picked file itself.
	 */
	private File										tempImageFile;

	/**
	 * Forwarded to AddressActivity only when name is non-null and non-empty.
	 */
	String name, phone, address;
	/**
	 * Incremented once per uploadAvatar call.
	 */
	int uploadCount;

	/**
	 * Never null after onCreate, because an empty UserInfos stands in when the application holds
	 * none.
	 */
	UserInfos													userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_userinfo);
		// Views must be injected before binding, and binding must happen after prefs and
		// avatarOptions are set; the cached data shows at once while loadUserInfo refreshes it
		// asynchronously.
		initViews();
		initOptions();

		prefs = UserInfoStore.getSharePf();
		userInfo = AppApplication.getInstance().getUserInfo();
		if (userInfo == null) {
			userInfo = new UserInfos();
		}
		bindUserInfo(userInfo);
		loadUserInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-reads the stored address every time the activity becomes visible, so the label
		// follows the current preference values.
		showSavedAddress();
	}

	/**
	 * 显示当前用户保存的收货地址
	 */
	final void showSavedAddress() {
		// The address is shown only when the uid saved with it equals the current user id;
		// otherwise the "not filled" string is used. When not logged in, the view keeps its
		// existing text.
		if (null != prefs) {
			String uidold = prefs.getString("ex_good_uid", "");
			if (AppApplication.getInstance().isLogin()) {
				if (null != uidold && uidold.equals(AppApplication.getInstance().getUserIdString())) {
					addressView.setText(prefs.getString("ex_good_address", getResources().getString(R.string.userinfoactivity_nowrite)));
				} else {
					addressView.setText(getResources().getString(R.string.userinfoactivity_nowrite));
				}
			}
		}
	}

	private void initViews() {
		// Must come first: the listener lines below dereference injected fields.
		ViewUtils.inject(this);
		/*
		 * 收货地址
		 */
		findViewById(R.id.shouhuo_layout).setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		((TextView) findViewById(R.id.textView_cancel_login)).setOnClickListener(this);
		/**
		 * 标题
		 */
		((TextView) findViewById(R.id.page_head_title)).setText("个人中心");

	}

	/**
	 * 等待提示
	 */
	final void showProgress() {
		// Built lazily once and reused on later calls.
		if (null == progressDialog) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.userinfoactivity_updatewait));
		}
		progressDialog.show();
	}

	final void dismissProgress() {
		// Dismisses only while the activity is alive; otherwise the reference is dropped instead.
		if (null != progressDialog && !isFinishing()) {
			progressDialog.dismiss();
		} else
			progressDialog = null;
	}

	/**
	 * 初始化头像显示参数
	 */
	private void initOptions() {
		avatarOptions = ImageOptions.getCirCleOptions();
	}

	/**
	 * 绑定个人信息
	 */
	private void bindUserInfo(UserInfos userInfo) {
		String type = "";
		// Login type 0 to 4 each map to a label; any other value leaves the label empty.
		int typevalue = prefs.getInt("type", 0);
		if (typevalue == 0) {
			type = "(官方账号登录中)   ";
		} else if (typevalue == 1) {
			type = "(QQ授权登录中)   ";
		} else if (typevalue == 2) {
			type = "(新浪授权登录中)   ";
		} else if (typevalue == 3) {
			type = "(手机号登录中)   ";
		} else if (typevalue == 4) {
			type = "(微信授权登录中)   ";
		}
		accountTypeView.setText(type);
		integralView.setText(userInfo.getIntegral());
		nicknameView.setText(userInfo.getNickname());
		goldView.setText(userInfo.getGold());
		// 军衔
		int codeId = Integer.parseInt(userInfo.getLevel()) - 1;
		rankNameView.setText(AppConfig.militaryRankNames[codeId]);
		// Registered here rather than in initViews, so it is set again on every bind.
		rankLayout.setOnClickListener(this);
		goldView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		DialogUtils.setTextLeftImage(this, rankNameView, AppConfig.militaryRankIcons[codeId]);
		levelView.setText(userInfo.getLevel());
		// ImageLoader fetches asynchronously and applies the circle display options.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				userInfo.getUserImg(), avatarView, avatarOptions);
		showSavedAddress();
	}

	private void showAvatarDialog() {
		View view = getLayoutInflater().inflate(R.layout.head_edit, null);
		LinearLayout background=(LinearLayout)view.findViewById(R.id.background);
		LayoutParams lp = background.getLayoutParams();
		// Integer division comes first: a 1080-pixel screen gives 1080/5 = 216, times 4 = 864.
		lp.width = ScreenUtils.getWidthPixels()/5*4;
		((ImageView) view.findViewById(R.id.iv_photo)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.iv_images)).setOnClickListener(this);
		// The dialog's three controls call back into onClick.
		DialogUtils.creatDiaglog(this, view);
	}

	@Override
	public void onClick(View v) {
		// Handles both page rows and controls inside dialogs, because those dialog views also use
		// this activity as listener.
		switch (v.getId()) {
		case R.id.re_level:// 跳转到等级页面
			startActivity(new Intent(UserInfoActivity.this, RankActivity.class));
			break;
		case R.id.re_layout_rank:
			startActivity(new Intent(UserInfoActivity.this, RankActivity.class));
			break;
		case R.id.re_nickname:
			showNicknameDialog();
			break;
		case R.id.image_useicon:
			showAvatarDialog();
			break;
		case R.id.re_account:
			showChangePasswordDialog();
			break;
		case R.id.shouhuo_layout:

			Intent intent1 = new Intent(UserInfoActivity.this, AddressActivity.class);
			// With no name, AddressActivity starts without any extras.
			if (null != name && !name.equals("")) {
				intent1.putExtra(KEY_PHONE, phone);
				intent1.putExtra(KEY_ADDRESS, address);
				intent1.putExtra(KEY_NAME, name);
			}
			startActivity(intent1);

			break;
		// 取消登录
		case R.id.textView_cancel_login:
			logout();
			break;
		// 显示修改密码对话框中的ok,确认
		case R.id.textView_ok:
			// Reads the dialog inputs, validates them, and only then sends the request; a failed
			// check keeps the dialog open.
			readPasswordInputs();
			if (checkPasswords(newPassword, confirmPassword)) {
				updatePassword();
			}
			break;
		case R.id.textView_cancel:
			DialogUtils.dismissDialog();
			break;
		// 头像编辑 拍照
		case R.id.iv_photo:
			// Request codes 101 (camera) and 100 (gallery) are what onActivityResult dispatches
			// on. The catch covers a failed launch, and the dialog is dismissed either way.
			try {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, 101);// 采用ForResult打开
			} catch (Exception e) {
				e.printStackTrace();
			}
			DialogUtils.dismissDialog();
			break;
		// 头像编辑 从相册中选择
		case R.id.iv_images:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 100);
			DialogUtils.dismissDialog();
			break;
		case R.id.tv_cancel:
			DialogUtils.dismissDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示修改昵称对话框
	 */
	private void showNicknameDialog() {

		final View view = getLayoutInflater().inflate(R.layout.update_nickname, null);

		final EditText editView = (EditText) view.findViewById(android.R.id.edit);
		// Prefilled with the current nickname; the clear and save listeners both get this
		// EditText.
		editView.setText(userInfo.getNickname());
		ImageView clearBtn = (ImageView) view.findViewById(android.R.id.button1);
		clearBtn.setOnClickListener(new ClearTextClickListener(UserInfoActivity.this, editView));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppApplication.getInstance().getString(R.string.userinfoactivity_uptatename))
				.setView(view)
				.setPositiveButton(getString(R.string.confrim), new NicknameSaveClickListener(UserInfoActivity.this, editView))
				.setNegativeButton(getString(R.string.cancle), new DismissClickListener(UserInfoActivity.this));
		builder.show();
	}

	private void logout() {
		// Clears the application's login state and user info and sets the "cancel_login" flag
		// before leaving through onBackPressed.
		AppApplication.getInstance().setLogin(false);
		AppApplication.getInstance().setUserInfo(null);
		UserInfoStore.saveSharePf("cancel_login", true);
		onBackPressed();
	}

	/**
	 * 修改用户密码
	 */
	private void updatePassword() {
		RequestParams params=new RequestParams();
		// Sends the uid, the new password and the stored password as oldpwd; NoOpUserInfoCallback
		// gets the response. Cache expiry 0 keeps the POST from being answered out of the xUtils
		// cache.
		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("pwd", newPassword);
		params.addBodyParameter("oldpwd", userInfo.getPassword());

		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpMethod.POST,
				"http://forum.example/api/edit_info.php",
				params,
				new NoOpUserInfoCallback(UserInfoActivity.this));
	}

	private void showChangePasswordDialog() {
		View view = getLayoutInflater().inflate(R.layout.change_pass_dialog,
				null);
		pass1Edit = (EditText) view.findViewById(R.id.editText_pass1);
		pass2Edit = (EditText) view.findViewById(R.id.editText_pass2);

		((TextView) view.findViewById(R.id.textView_ok)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.textView_cancel)).setOnClickListener(this);

		DialogUtils.creatEditDialog(this, view);

	}

	private void readPasswordInputs() {
		// Trimmed, so leading and trailing spaces never count toward the password.
		newPassword = pass1Edit.getText().toString().trim();
		confirmPassword = pass2Edit.getText().toString().trim();

	}

	/**
	 * 验证用户输入的新密码是否合法
	 */
	private boolean checkPasswords(String password, String confirm) {
		// A blank field returns false without any toast.
		if (null == password || null == confirm || password.equals("")|| confirm.equals("")) {
			return false;
		}
		// The mismatch check comes before the format check. \w* allows only letters, digits and
		// underscore: "abc_12" passes, while "abc-12" shows the format toast.
		Pattern p = Pattern.compile("\\w*");
		if (password.equals(confirm)) {
			Matcher m = p.matcher(password);
			if (m.matches()) {
				return true;
			} else {
				ToastUtil.makeText(getResources().getString(R.string.mierregisteractivity_passff));
			}
		} else {
			ToastUtil.makeText(getResources().getString(R.string.mierregisteractivity_passdiff));
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with non-null data is handled; a cancelled pick or capture does nothing.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (null != data) {
				handlePickResult(data);
			}
		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			// 直接获取拍摄的Bitmap
			if (null != data) {
				handleCameraResult(data);
			}
		}

	}

	private void handleCameraResult(Intent data) {
		// With no output URI in the capture intent, the camera returns its image as a Bitmap in
		// the "data" extra.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");

		if (bitmap == null) {
			ToastUtil.showText("获取图片失败,请重新选择");
		}
		FileOutputStream out = null;
		try {
			// Writes the captured bitmap as a JPEG at quality 100 into a fresh image file; the
			// stream is closed in finally.
			tempImageFile = FileUtils.getImageFile();
			out = new FileOutputStream(tempImageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		File file = null;
		File file1 = null;
		File file2 = null;
		try {
			// Three new target files, one per upload field; any exception leaves the rest null.
			file = FileUtils.getImageFile();
			file1 = FileUtils.getImageFile();
			file2 = FileUtils.getImageFile();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Bitmap cacheBitmap;
		if (tempImageFile != null) {
			// All three bitmaps here are resampled from tempImageFile, each by a different
			// BitmapUtils method.
			cacheBitmap = BitmapUtils.sampBitmap(tempImageFile.getAbsolutePath());
			if (cacheBitmap == null) {
				ToastUtil.showText("找不到图片,请检查图片是否存在");
				return;
			}
			boolean fileSaveResult;
			// Short-circuit: a null target file counts as a save failure and stops the flow with a
			// toast.
			fileSaveResult = file != null && BitmapUtils.saveBitmap2file(cacheBitmap, file);
			if (!fileSaveResult) {
				ToastUtil.makeText(getResources().getString(R.string.sendarticleactivity_failsd));
				return;
			}
			// 从本地文件中将刚保存好的文件读出来
			Bitmap cacheBitmap1 = BitmapUtils.sampBitmap1(tempImageFile.getAbsolutePath());
			fileSaveResult = file1 != null && BitmapUtils.saveBitmap2file(cacheBitmap1, file1);
			if (!fileSaveResult) {
				ToastUtil.makeText("修改失败");
				return;
			}
			// 从本地文件中将刚保存好的文件读出来
			Bitmap cacheBitmap2 = BitmapUtils.sampBitmap2(tempImageFile.getAbsolutePath());
			fileSaveResult = file2 != null && BitmapUtils.saveBitmap2file(cacheBitmap2, file2);
			if (!fileSaveResult) {
				ToastUtil.makeText("修改失败");
				return;
			}
			// Reached only when all three files were saved.
			uploadAvatar(file, file1, file2);
		} else {
			ToastUtil.makeText("修改失败");
			return;
		}

	}

	private void handlePickResult(Intent data) {
		Uri originalUri = data.getData();
		String[] proj = { MediaStore.Images.Media.DATA };
		// 好像是android多媒体数据库的封装接口, 具体的看源码
		Cursor cursor = getContentResolver().query(originalUri, proj, null,
				null, null);

		if (cursor == null) {
			ToastUtil.showText("找不到图片,请检查图片是否存在");
			return;
		}

		String path;
		int column_index = cursor.getColumnIndex(proj[0]);
		path = null;
		// A missing column or an empty cursor leaves path null, which ends with the not-found
		// toast.
		if (column_index >= 0 && cursor.moveToFirst()) {
			path = cursor.getString(column_index);
		}
		cursor.close();
		if (path == null) {
			ToastUtil.showText("找不到图片,请检查图片是否存在");
			return;
		}
		// 生成原文件
				BitmapFactory.Options optionsori = new BitmapFactory.Options();
				optionsori.inSampleSize = 1;

				// The picked file is read where it is, not copied.
				tempImageFile = new File(path);

		File file = null;
		File file1 = null;
		File file2 = null;
		try {
			file = FileUtils.getImageFile();
			file1 = FileUtils.getImageFile();
			file2 = FileUtils.getImageFile();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Bitmap cacheBitmap;
		if (tempImageFile != null) {
			cacheBitmap = BitmapUtils.sampBitmap(tempImageFile.getAbsolutePath());
			if (cacheBitmap == null) {
				ToastUtil.showText("找不到图片,请检查图片是否存在");
				return;
			}
			boolean fileSaveResult;
			fileSaveResult = file != null && BitmapUtils.saveBitmap2file(cacheBitmap, file);
			if (!fileSaveResult) {
				ToastUtil.makeText(getResources().getString(R.string.sendarticleactivity_failsd));
				return;
			}
			// 从本地文件中将刚保存好的文件读出来
			Bitmap cacheBitmap1 = BitmapUtils.sampBitmap1(file.getAbsolutePath());
			fileSaveResult = file1 != null && BitmapUtils.saveBitmap2file(cacheBitmap1, file1);
			if (!fileSaveResult) {
				ToastUtil.makeText("修改失败");
				return;
			}
			// 从本地文件中将刚保存好的文件读出来
			Bitmap cacheBitmap2 = BitmapUtils.sampBitmap2(file1.getAbsolutePath());
			fileSaveResult = file2 != null && BitmapUtils.saveBitmap2file(cacheBitmap2, file2);
			if (!fileSaveResult) {
				ToastUtil.makeText("修改失败");
				return;
			}
			uploadAvatar(file, file1, file2);
			// 上传头像
		} else {
			ToastUtil.makeText("修改失败");
			return;
		}

	}

	/**
	 * 将三种尺寸的用户头像上传到服务器
	 */
	final void uploadAvatar(File file, File file1, File file2) {
		// Each call counts one attempt, whether or not the upload succeeds.
		uploadCount++;
		RequestParams params=new RequestParams();
		// Sends uid plus the three files as multipart parts; the callback also gets the files.
		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("upavatar1", file);
		params.addBodyParameter("upavatar2", file1);
		params.addBodyParameter("upavatar3", file2);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
				"http://forum.example/api/2.0.3/edit_img.php?plat=android&proct=tiantiantansuo_app&apiCode=4",
				params,
				new AvatarUploadCallback(UserInfoActivity.this, file, file1, file2));
	}

	/**
	 * Appends each byte's signed decimal value instead of decoding characters: bytes 65 and 66
	 * give "6566". Returns null if reading fails.
	 */
	private String readFileToString(File file) {
		ByteArrayOutputStream out = null;
		FileInputStream in = null;
		String content = null;
		StringBuffer sb = new StringBuffer();
		try {
			out = new ByteArrayOutputStream();
			in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				out.flush();
			}
			byte[] result = out.toByteArray();
			for (int i = 0; i < result.length; i++) {
				sb.append(result[i]);
			}
			content = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;

	}

	/**
	 * POSTs the current user id with act=get, uncached; ProfileInfoCallback handles the reply.
	 */
	private void loadUserInfo() {

		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", AppApplication.getInstance().getUserIdString());
		params.addBodyParameter("act","get");
		HttpHelper.getHttpUtilsNoCache()
				.send(HttpMethod.POST, "http://userapi.example/api/app/userinfo.php?", params,
						new ProfileInfoCallback(UserInfoActivity.this));

	}

	/**
	 * Stores the address with the current uid so showSavedAddress can tell whose address it is;
	 * does nothing when logged out, and commit writes synchronously.
	 */
	final void saveAddressInfo(String name, String phone, String address) {
		if (AppApplication.getInstance().isLogin()) {
			SharedPreferences useInfoPrefs = getSharedPreferences("useInfo", 0);
			SharedPreferences.Editor infoEditor = useInfoPrefs.edit();
			infoEditor.putString("ex_good_name", name);
			infoEditor.putString("ex_good_phone", phone);
			infoEditor.putString("ex_good_address", address);
			infoEditor.putString("ex_good_uid", AppApplication.getInstance().getUserIdString());
			infoEditor.commit();
		}
	}

}
