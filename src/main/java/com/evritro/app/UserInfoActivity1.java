/*
 * Shows and edits the signed-in user's profile: invite code, nickname, payee name, Alipay account,
 * bound phone and avatar. On every resume the fields are filled from the in-memory user object.
 * When memory is empty, the locally stored copy is used and a server refresh is sent, and a
 * locally saved nickname and avatar path win over the user object's values. Saving compares the
 * trimmed edits with the user object, posts only when something differs, then leaves the screen.
 * An avatar change runs through a chooser dialog, a camera or gallery result, three re-sampled
 * files written in a chain, and an upload whose callback receives all three files.
 */
package com.evritro.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.newview.activity.NewUpdatePWDActivity;
import com.evritro.app.newview.activity.UpDatePhoneActivity;
import com.evritro.app.util.BitmapUtils;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.PreferenceHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserInfoActivity1 extends BaseActivity
		implements View.OnClickListener, View.OnFocusChangeListener {

	private EditText inviteCodeEdit;
	private EditText nameEdit;
	private EditText alipayEdit;
	private TextView phoneText;
	private EditText payeeEdit;
	/**
	 * Clear buttons beside each edit field; onFocusChange shows each one only while its field has
	 * focus.
	 */
	View yaoqingmaDeleteView, nameDeleteView, payeeDeleteView,
			alipayDeleteView;
	/**
	 * User object cached from the application; uploadAvatar re-reads it, saveUserInfo writes the
	 * nickname into it, and refreshUserInfo takes its avatar URL from it.
	 */
	UserInfos userInfo;
	CircleImageView avatarView;
	private DisplayImageOptions displayOptions;
	RelativeLayout avatarLayout, updatePwdLayout,phoneLayout;
	Button phoneBindButton;
	/**
	 * Reset to 0 when the avatar row is tapped and incremented once per uploadAvatar call.
	 */
	int uploadCount;
	/**
	 * Source image of the current avatar change: the picked gallery file, or a new file holding
	 * the camera thumbnail.
	 */
	private File tempFile;
	String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo1);
		setTitle("完善资料");
		// Read before initViews so the field is set before the first onResume refresh.
		userInfo = AppApplication.getInstance().getUserInfo();
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// The header's function text view serves as the save button; onClick sends its id to
		// saveUserInfo.
		TextView save=(TextView)findViewById(R.id.page_head_function);
		save.setText("保存");
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);
		inviteCodeEdit = (EditText) findViewById(R.id.user_yaoqingma);
		nameEdit = (EditText) findViewById(R.id.user_name);
		phoneText = (TextView) findViewById(R.id.user_phone);
		payeeEdit = (EditText) findViewById(R.id.user_payee);
		alipayEdit = (EditText) findViewById(R.id.user_lipay);
		avatarLayout = (RelativeLayout) findViewById(R.id.rl_userset_avatar);
		updatePwdLayout = (RelativeLayout) findViewById(R.id.rl_update_pwd);
		yaoqingmaDeleteView = findViewById(R.id.user_yaoqingma_delete);
		yaoqingmaDeleteView.setOnClickListener(this);
		nameDeleteView = findViewById(R.id.user_name_delete);
		nameDeleteView.setOnClickListener(this);
		payeeDeleteView = findViewById(R.id.user_payee_delete);
		payeeDeleteView.setOnClickListener(this);
		alipayDeleteView = findViewById(R.id.user_alipy_delete);
		alipayDeleteView.setOnClickListener(this);
		avatarView = (CircleImageView) findViewById(R.id.user_avatar);
		phoneBindButton = (Button) findViewById(R.id.user_phone_bang);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_shoujihao);
		phoneLayout.setOnClickListener(this);
		phoneBindButton.setOnClickListener(this);
		// Focus changes on these four fields drive the visibility of the matching clear buttons.
		inviteCodeEdit.setOnFocusChangeListener(this);
		nameEdit.setOnFocusChangeListener(this);
		payeeEdit.setOnFocusChangeListener(this);
		alipayEdit.setOnFocusChangeListener(this);
		avatarLayout.setOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refilling on every resume means the fields reflect the current user object each time the
		// screen returns to the foreground; any exception is only logged.
		try {
			refreshUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doBack(View view) {
		super.doBack(view);
		// After the base back handling, RESULT_OK is set with an intent naming MainActivitying for
		// the caller's onActivityResult.
		setResult(Activity.RESULT_OK, new Intent(UserInfoActivity1.this,
				MainActivitying.class));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.page_head_function:// 保存
			// saveUserInfo only starts an asynchronous request, so the screen closes without
			// waiting for the reply.
			saveUserInfo();
			this.onBackPressed();
			break;
		case R.id.user_yaoqingma_delete:// 邀请码
			if (inviteCodeEdit != null) {
				inviteCodeEdit.setText("");
			}
			break;
		case R.id.user_name_delete:// 昵称
			if (nameEdit != null) {
				nameEdit.setText("");
			}
			break;
		case R.id.user_payee_delete:// 收款人姓名
			if (payeeEdit != null) {
				payeeEdit.setText("");
			}
			break;
		case R.id.user_alipy_delete:// 支付宝账号
			if (alipayEdit != null) {
				alipayEdit.setText("");
			}
			break;
		case R.id.rl_userset_avatar:// 用户头像
			// Starts a fresh upload count for this avatar change.
			uploadCount = 0;
			showAvatarDialog();
			break;
		// The camera, gallery and cancel ids belong to the chooser views that showAvatarDialog
		// wires back to this listener; each one dismisses the dialog first.
		case R.id.iv_photo:
			DialogManager.getInstance().dismissNoBianDialog();
			try {
				final Intent captureImage = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 101 selects the camera branch of onActivityResult; no output URI is
				// given, so the result carries only a thumbnail bitmap in the "data" extra.
				startActivityForResult(captureImage, 101);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		case R.id.iv_images:
			DialogManager.getInstance().dismissNoBianDialog();
			final Intent pickImage = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 100 selects the gallery branch of onActivityResult.
			startActivityForResult(pickImage, 100);
			break;
		case R.id.tv_cancel:
			DialogManager.getInstance().dismissNoBianDialog();
			break;
		case R.id.rl_update_pwd:// 修改密码
			Intent i = new Intent(currentActivity, NewUpdatePWDActivity.class);
			i.putExtra("parameter1", "修改密码");
			// The trimmed phone number shown on screen is passed as the second parameter.
			i.putExtra("parameter2", phoneText.getText().toString().trim());
			startActivity(i);

			break;
		case R.id.user_phone_bang://绑定
		case R.id.rl_shoujihao://手机号
			// The label that refreshUserInfo set decides the target: "更换" means a phone is bound
			// and opens the change screen, and any other label opens binding.
			if(this.phoneBindButton.getText().toString().equals("更换")){
				startActivity(new Intent(this, UpDatePhoneActivity.class));
			}else{
			startActivity(new Intent(this, BinDingPhonectivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示头像选择图层
	 */
	private void showAvatarDialog() {
		// Inflated with no parent and handed to DialogManager; the photo, gallery and cancel
		// clicks all go back to onClick.
		View view = getLayoutInflater().inflate(R.layout.head_edit, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo);
		imageView.setOnClickListener(this);
		TextView textView = (TextView) view.findViewById(R.id.tv_cancel);
		textView.setOnClickListener(this);
		ImageView imageView1 = (ImageView) view.findViewById(R.id.iv_images);
		imageView1.setOnClickListener(this);
		DialogManager.getInstance().showNoBianDialog(this, view);
	}
	

	@Override
	@SuppressWarnings("deprecation")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: the content URI is resolved to a file path through the media DATA
		// column.
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK && data != null) {

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null) {
				ToastUtil.showText("找不到图片,请检查图片是否存在");
				return;
			}
			String picturePath = null;
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// A column index of -1 or an empty cursor leaves picturePath null, which ends in the
			// not-found toast.
			if (columnIndex >= 0 && cursor.moveToFirst()) {
				picturePath = cursor.getString(columnIndex);
			}
			// The cursor is closed before either outcome, so the null-path return below does not
			// leak it.
			cursor.close();
			if (picturePath == null) {
				ToastUtil.showText("找不到图片,请检查图片是否存在");
				return;
			}
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inSampleSize = 1;
			tempFile = new File(picturePath);
			File file = null;
			File file1 = null;
			File file3 = null;
			try {
				// Three separate destination files are created up front; if creation throws, the
				// files not yet created stay null, and the null checks below turn that into a
				// failure toast.
				file = FileUtils.getImageFile();
				file1 = FileUtils.getImageFile();
				file3 = FileUtils.getImageFile();

			} catch (Exception e) {
				System.out.println("错误===" + e.getMessage());
				e.printStackTrace();
			}
			System.out.println("图片是否存在" + ":" + tempFile.exists());
			System.out.println("绝对地址===" + tempFile.getAbsolutePath());
			if (tempFile != null) {
				// 先压缩所选图片
				Bitmap zipBmp = BitmapUtils.sampBitmap(tempFile
						.getAbsolutePath());
				// A null sample means the path could not be decoded, so nothing is written or
				// uploaded.
				if (zipBmp == null) {
					ToastUtil.showText("找不到图片,请检查图片是否存在");
					return;
				}
				// 获取到图片后保存到文件
				if (file == null
						|| !BitmapUtils.saveBitmap2file(zipBmp, file)) {
					ToastUtil.makeText(getResources()
							.getString(R.string.sendarticleactivity_failsd));
				} else {
					// Each smaller size comes from the file just written: file feeds sampBitmap1
					// for file1, then file1 feeds sampBitmap2 for file3. Any failed write stops
					// the chain with "修改失败", and the upload runs only after all three writes
					// succeed.
					Bitmap b = BitmapUtils.sampBitmap1(file
							.getAbsolutePath());
					if ((file1 != null)
							&& (BitmapUtils.saveBitmap2file(b, file1))) {
						Bitmap b1 = BitmapUtils.sampBitmap2(file1
								.getAbsolutePath());
						if ((file3 != null)
								&& (BitmapUtils.saveBitmap2file(b1, file3))) {

							// 上传头像
							uploadAvatar(file, file1, file3);
						} else {
							ToastUtil.makeText("修改失败");
						}
					} else {
						ToastUtil.makeText("修改失败");
					}
				}
			} else {
				ToastUtil.makeText("修改失败");
			}

		} else if (requestCode == 101
				&& resultCode == Activity.RESULT_OK && data != null) {
			// Camera result: the thumbnail is taken from the intent extras.
			Bundle extras = data.getExtras();
			if (extras == null) {
				ToastUtil.makeText("修改失败");
				return;
			}
			Bitmap smallImage = (Bitmap) extras.get("data");
			if (smallImage == null) {
				ToastUtil.showText("获取图片失败,请重新选择");
			}
			FileOutputStream os = null;
			try {
				// The thumbnail is written at JPEG quality 100 to a new file, so the same
				// file-based sampling as the gallery branch can follow.
				tempFile = FileUtils.getImageFile();
				os = new FileOutputStream(tempFile);
				smallImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					os.flush();
					os.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			File file = null;
			File file1 = null;
			File file3 = null;
			try {
				file = FileUtils.getImageFile();
				file1 = FileUtils.getImageFile();
				file3 = FileUtils.getImageFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (tempFile != null) {
				Bitmap zipBmp = BitmapUtils.sampBitmap(tempFile
						.getAbsolutePath());
				if (zipBmp == null) {
					ToastUtil.showText("找不到图片,请检查图片是否存在");
					return;
				}
				// 获取到图片后保存到文件
				if (file == null
						|| !BitmapUtils.saveBitmap2file(zipBmp, file)) {
					ToastUtil.makeText(getResources().getString(
							R.string.sendarticleactivity_failsd));
				} else {
					// Unlike the gallery branch, sampBitmap1 and sampBitmap2 here both read
					// tempFile, the full-quality JPEG, rather than the previous output file.
					Bitmap b = BitmapUtils.sampBitmap1(tempFile
							.getAbsolutePath());
					if ((file1 != null)
							&& (BitmapUtils.saveBitmap2file(b, file1))) {
						Bitmap b1 = BitmapUtils.sampBitmap2(tempFile
								.getAbsolutePath());

						if ((file3 != null)
								&& (BitmapUtils.saveBitmap2file(b1, file3))) {
							// 上传头像
							uploadAvatar(file, file1, file3);
						} else {
							ToastUtil.makeText("修改失败");
						}
					} else {
						ToastUtil.makeText("修改失败");
					}
				}
			} else {
				ToastUtil.makeText("修改失败");
			}
		}
	}

	/**
	 * The user is re-read from the application first; without one, a network toast is shown and
	 * nothing is counted or sent. Only the first file is posted, under "avatar" with the user id.
	 * file1 and file3 travel with this activity into the result callback.
	 */
	final void uploadAvatar(final File file, final File file1, final File file3) {
		LogUtils.log("TAG==执行了postImage");
		userInfo = AppApplication.getInstance().getUserInfo();
		if (userInfo == null) {
			ToastUtil.showText(getResources().getString(
					R.string.advertorialdetailsactivity_network));
			return;
		}
		uploadCount++;
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("avatar", file);
		// Uses the inherited httpHelper field without caching, while loadUserInfo and saveUserInfo
		// each build their own client.
		httpHelper.sendNocache(HttpRequest.HttpMethod.POST,
				"http://api.service.example/api/edit-avatar.html",
				params, new AvatarUploadResultCallback(this, file, file1, file3));
	}

	final void showProgress() {
		String msg = getResources().getString(
				R.string.userinfoactivity_updatewait);
		DialogManager.getInstance().showProgressDialog(this, msg);
	}

	final void dismissProgress() {
		DialogManager.getInstance().dismissProgressDialog();
	}

	/**
	 * Removes the file's media-store row, matched by absolute path in the DATA column, and then
	 * the file itself; a null or missing file is ignored.
	 */
	final void deleteTemp(File file) {
		if (file != null && file.exists()) {
			getContentResolver()
					.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.Media.DATA + "=?",
							new String[] { file.getAbsolutePath() });
			file.delete();
		}
	}

	// 加载用户信息
	private void refreshUserInfo() {
		// When neither memory nor the local store has a user, this is null and no field is
		// touched.
		UserInfos user = loadUserInfo();
		String localPath = "";
		if (user != null) {
			if (inviteCodeEdit != null) {
				inviteCodeEdit.setText(user.getBinDingCode());
			}
			if (nameEdit != null) {
				// A nickname saved by saveUserInfo under "changename" takes priority over the user
				// object's nickname.
				String name = PreferenceHelper.getInstance(this).getString(
						"changename");
				if (!TextUtils.isEmpty(name)) {
					nameEdit.setText(name);
				} else {
					nameEdit.setText(user.getNickname());
				}
			}
			if (phoneText != null) {
				// A null or empty phone means none is bound and gives the label "绑定"; otherwise
				// the label is "更换", which onClick checks.
				if(TextUtils.isEmpty(user.getPhone())){
					phoneBindButton.setText("绑定");
				}else{
					phoneBindButton.setText("更换");
				}
				phoneText.setText(user.getPhone());
			}
			if (payeeEdit != null) {
				payeeEdit.setText(user.getAccountBindeName());
			}
			if (alipayEdit != null) {
				alipayEdit.setText(user.getAccountBinde());
			}
			// The avatar follows the same priority: a saved "changeimg" path wins over the avatar
			// URL.
			localPath = PreferenceHelper.getInstance(this).getString(
					"changeimg");

			initDisplayOptions();
			if (!TextUtils.isEmpty(localPath)) {
				ImageLoader.getInstance().displayImage(localPath, avatarView,
						displayOptions, null);
			} else {
				ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView,
						displayOptions, null);
			}
		}

	}

	private void initDisplayOptions() {
		displayOptions = ImageOptions.getCirCleOptions();
	}

	/**
	 * 加载用户信息，内存中没有时从本地读取并向服务器请求
	 */
	private UserInfos loadUserInfo() {
		// Returns the in-memory user at once when present. Otherwise the stored copy is loaded,
		// published to the application and returned without waiting, possibly null, while a
		// refresh request goes out whose callback handles the reply.
		UserInfos userInfo = AppApplication.getInstance().getUserInfo();
		if (userInfo == null) {
			userInfo = UserInfoStore.getUserInfo();
			AppApplication.getInstance().setUserInfo(userInfo);
			HttpUtils httpHelper = HttpHelper.getHttpUtilsNoCache();
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", AppApplication.getInstance()
					.getCurrentUserId());
			httpHelper.send(HttpRequest.HttpMethod.POST,
					"http://api.service.example/api/userinfo.html",
					params, new UserInfoLoadCallback(this));
		}
		return userInfo;
	}

	private void saveUserInfo() {

		// Nothing is sent when there is no user in memory or all four trimmed values match it. For
		// example, changing only the nickname from "A" to "B" makes the check true, and all four
		// fields are sent.
		UserInfos userInfos = AppApplication.getInstance().getUserInfo();
		if (userInfos != null) {
			String userName = nameEdit.getText().toString().trim();
			String inviteCode = inviteCodeEdit.getText().toString().trim();
			String payeeName = payeeEdit.getText().toString().trim();
			String alipayName = alipayEdit.getText().toString().trim();
			if (!(userName.equals(userInfos.getNickname())) || !(inviteCode.equals(userInfos.getBinDingCode()))
					|| !(payeeName.equals(userInfos.getAccountBindeName())) || !(alipayName.equals(userInfos.getAccountBinde()))) {
				// The in-memory user takes the new values before the request is sent, without
				// waiting for the reply.
				userInfos.setNickname(userName);
				userInfos.setBinDingCode(inviteCode);
				userInfos.setAccountBindeName(payeeName);
				userInfos.setAccountBinde(alipayName);

				// The nickname is also written to the cached field and persisted with a changed
				// flag and a timestamp; refreshUserInfo prefers this saved nickname.
				userInfo.setNickname(userName);
				PreferenceHelper.getInstance(this).putBoolean("ischangename",
						true);
				PreferenceHelper.getInstance(this).putString("changename",
						userInfo.getNickname());
				PreferenceHelper.getInstance(this).putLong("changenametime",
						System.currentTimeMillis());

				HttpUtils httpHelper = HttpHelper.getHttpUtilsNoCache();
				RequestParams params = new RequestParams();
				params.addBodyParameter("uid", userInfos.getId());
				params.addBodyParameter("invite_code", inviteCode);
				params.addBodyParameter("nickname", userName);
				params.addBodyParameter("alipay", alipayName);
				params.addBodyParameter("username", payeeName);
				// Adds the shared public parameters that ApiUrls supplies; the callback gets the
				// new nickname and the user object.
				ApiUrls.addPublicParams1(params);
				httpHelper.send(HttpRequest.HttpMethod.POST,
						"http://api.service.example/api/update-profile.html",
						params, new NicknameChangeCallback(this, userName, userInfos));
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view != null) {
			switch (view.getId()) {
			case R.id.user_yaoqingma:
				if (hasFocus) {
					yaoqingmaDeleteView.setVisibility(View.VISIBLE);
				} else {
					yaoqingmaDeleteView.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.user_name:
				if (hasFocus) {
					nameDeleteView.setVisibility(View.VISIBLE);
				} else {
					nameDeleteView.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.user_payee:
				if (hasFocus) {
					payeeDeleteView.setVisibility(View.VISIBLE);
				} else {
					payeeDeleteView.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.user_lipay:
				if (hasFocus) {
					alipayDeleteView.setVisibility(View.VISIBLE);
				} else {
					alipayDeleteView.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		}

	}

}
