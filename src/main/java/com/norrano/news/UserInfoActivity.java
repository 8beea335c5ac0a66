/*
 * Shows the signed-in user's profile screen: cached user data is bound to the views first, then
 * fresh data is requested from the server through a callback that receives this activity. Row
 * clicks open the rank or address screens or log out. The password-dialog and photo-source-dialog
 * button ids are also handled in onClick. A picked or captured photo is resampled into three files
 * that are posted together as the new avatar, and a password change posts both the new password
 * and the stored old one. Fields such as userInfo, password, imageFile and the contact strings are
 * shared between these handlers and the network callbacks.
 */
package com.norrano.news;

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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.ImageOptions;
import com.norrano.news.utils.BitmapUtils;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.utils.UserInfoUtils;
import com.norrano.news.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener so that one switch on the view id handles every clickable row and
 * dialog button.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The annotated views are filled by ViewUtils.inject in initViews and are null until that
     * call.
     */
    @ViewInject(R.id.info_username_text)
    private TextView nicknameText;// 昵称
    @ViewInject(R.id.info_integral_text)
    private TextView integralText;// 积分
    @ViewInject(R.id.info_gold_text)
    private TextView goldText;// 金币
    @ViewInject(R.id.info_level_text)
    private TextView levelText;// level
    @ViewInject(R.id.info_level_title)
    private TextView levelTitle;
    @ViewInject(R.id.user_info_type_title)
    private TextView loginTypeText;
    @ViewInject(R.id.info_avatar_image)
    CircleImageView avatarImage;
    @ViewInject(R.id.info_account_btn)
    private RelativeLayout accountRow;
    @ViewInject(R.id.info_password_btn)
    private RelativeLayout passwordRow;
    @ViewInject(R.id.info_avatar_btn)
    private RelativeLayout avatarRow;
    @ViewInject(R.id.info_integral_btn)
    private RelativeLayout integralRow;
    @ViewInject(R.id.info_rank_btn)
    private RelativeLayout rankRow;
    /**
     * Holds the login type and the owner id of the saved address; it is read by bindUserInfo and
     * showSavedAddress.
     */
    SharedPreferences sharedPrefs;
    /**
     * These are passed to the address screen only when contactName is non-empty.
     */
    String contactName, contactPhone, contactAddress;
    @ViewInject(R.id.user_address_text)
    TextView addressText;
    private DisplayImageOptions avatarOptions;
    private ProgressDialog progressDialog;
    /**
     * Filled by readPasswordInputs; checkPasswords and changePassword read them afterwards, so
     * that call must come first.
     */
    private String password;
    private String confirmPassword;
    private EditText passwordEdit;
    private EditText confirmEdit;
    /**
     * The image that is resampled: the camera path writes a new file here, and the gallery path
     * points it at the picked file.
     */
    private File imageFile;
    /**
     * After onCreate this is never null, because it falls back to an empty UserInfo.
     */
    UserInfo userInfo;
    int uploadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedBackGesture(true);
        setContentView(R.layout.user_info);
        // initViews must run before bindUserInfo, which writes into the injected views.
        initViews();
        initAvatarOptions();
        // Must be assigned before bindUserInfo, which reads the login type from it.
        sharedPrefs = UserInfoUtils.getSharePf();
        userInfo = AppApplication.getApp().getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        bindUserInfo(userInfo);
        // Cached data is shown at once, and the server response arrives later through the
        // callback.
        loadUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the address each time the screen becomes visible again, for example after
        // returning from another activity.
        showSavedAddress();
    }

    /**
     * When a user is logged in, shows the saved address only if its stored owner id equals the
     * current user's id. With owner "7" and current id "7" the address appears, while owner "5"
     * shows the empty placeholder. The method does nothing when prefs are null or no user is
     * logged in.
     */
    final void showSavedAddress() {

        if (sharedPrefs != null) {
            String leadmanName = sharedPrefs.getString("ex_good_uid", "");
            if (AppApplication.getApp().isLogin()) {
                if (leadmanName == null || !leadmanName.equals(AppApplication.getApp().getUserInfo().getId()))
                    addressText.setText(getResources().getString(R.string.common_empty_text));
                else
                    addressText.setText(sharedPrefs.getString("ex_good_address", getResources().getString(R.string.common_empty_text)));
            }
        }

    }

    private void initViews() {
        ViewUtils.inject(this);
        findViewById(R.id.info_contact_btn).setOnClickListener(this);
        accountRow.setOnClickListener(this);
        avatarRow.setOnClickListener(this);
        integralRow.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        ((TextView) findViewById(R.id.info_exit_btn)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText("个人中心");
    }

    /**
     * The dialog is created once and reused by later calls.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.common_please_wait));
        }
        progressDialog.show();
    }

    /**
     * Dismisses only while the activity is not finishing; otherwise it drops the reference so the
     * next showProgress builds a new dialog.
     */
    final void dismissProgress() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        } else {
            progressDialog = null;
        }
    }

    private void initAvatarOptions() {
        avatarOptions = ImageOptions.getCirCleOptions();
    }

    private void bindUserInfo(UserInfo userInfo) {

        // Codes 0 to 4 each select a login label, and any other value leaves the title empty.
        int type = sharedPrefs.getInt("type", 0);
        String title = "";
        if (type == 0) {
            title = "(" + "官方账号登录中" + ")   ";
        } else if (type == 1) {
            title = "(" + "QQ授权登录中" + ")   ";
        } else if (type == 2) {
            title = "(" + "新浪授权登录中" + ")   ";
        } else if (type == 3) {
            title = "(" + "手机号登录中" + ")   ";
        } else if (type == 4) {
            title = "(" + "微信授权登录中" + ")   ";
        }
        loginTypeText.setText(title);
        // 加载用户其他基本信息
        integralText.setText(userInfo.getIntegral());
        nicknameText.setText(userInfo.getNickname());
        goldText.setText(userInfo.getGold());
        // Level is 1-based, so level "3" gives index 2 into both levelTitles and levelIcons. A
        // non-numeric level makes parseInt throw, and both arrays must cover the highest level.
        int level = Integer.parseInt(userInfo.getLevel()) - 1;
        levelTitle.setText(AppConfig.levelTitles[level]);
        rankRow.setOnClickListener(this);
        goldText.setGravity(Gravity.CENTER);

        DialogUtils.setTextLeftImage(this, levelTitle, AppConfig.levelIcons[level]);
        levelText.setText(userInfo.getLevel());

        // 加载用户图像
        ImageLoader.getInstance().displayImage(userInfo.getUserImg(), avatarImage,
                avatarOptions);
        // Called again after binding so the address line matches the current user.
        showSavedAddress();
    }

    @Override
    public void onClick(View v) {
        // The rank and integral rows both open RankActivity.
        switch (v.getId()) {
            case R.id.info_rank_btn:
                startActivity(new Intent(this, RankActivity.class));
                break;
            case R.id.info_integral_btn:
                startActivity(new Intent(this, RankActivity.class));
                break;
            case R.id.info_contact_btn:
                Intent intent = new Intent(this, AddressActivity.class);
                // Without a contact name the address screen opens with no extras.
                if (contactName != null && !contactName.equals("")) {
                    intent.putExtra("intent_key_phone", contactPhone);
                    intent.putExtra("intent_key_address", contactAddress);
                    intent.putExtra("intent_key_name", contactName);
                }
                startActivity(intent);
                break;
            case R.id.info_exit_btn:
                // 退出账号
                logout();
                break;
            // The request is sent only when both fields pass checkPasswords; otherwise the dialog
            // stays open.
            case R.id.dialog_set_password_ok_btn:
                readPasswordInputs();
                if (checkPasswords(password, confirmPassword))
                    changePassword();
                break;
            case R.id.dialog_set_password_cancel_btn:
                DialogUtils.dismissDialog();
                break;
            // 图库
            case R.id.photo_upload_gallery_btn:
                // The result comes back to onActivityResult under originalCode, and the dialog is
                // closed right after the launch.
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, originalCode);
                DialogUtils.dismissDialog();
                break;
            // 拍照
            case R.id.photo_upload_camera_btn:
                // Starting an activity throws when no app handles the action, so the launch is
                // wrapped and the dialog still closes.
                try {
                    Intent cameraIntent = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(cameraIntent, cameraCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogUtils.dismissDialog();
                break;
            case R.id.photo_upload_cancel_btn:
                DialogUtils.dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the app-wide login flag, the user info and the AppConfig flag, and records
     * cancel_login before leaving through back navigation.
     */
    private void logout() {
        AppApplication.getApp().setLogin(false);
        AppApplication.getApp().setUserInfo(null);
        AppConfig.loggedIn = false;
        UserInfoUtils.saveSharePf("cancel_login", true);
        onBackPressed();
    }

    /**
     * Sends the uid, the new password and the stored old password. Cache expiry 0 keeps the
     * response from being served from cache.
     */
    private void changePassword() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userInfo.getId());
        params.addBodyParameter("pwd", password);
        params.addBodyParameter("oldpwd", userInfo.getPassword());
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpMethod.POST, "http://bbs.forum.example/api/edit_info.php", params, new UserInfoUpdateCallback(
                this));
    }

    private void readPasswordInputs() {
        password = passwordEdit.getText().toString().trim();
        confirmPassword = confirmEdit.getText().toString().trim();
    }

    /**
     * Returns true only when both strings are non-empty, equal and made entirely of \w characters
     * (ASCII letters, digits, underscore). "abc_1" twice passes, while "abc 1" twice fails the
     * pattern and shows password_invalid. Empty or null input returns false with no toast.
     */
    private boolean checkPasswords(String password, String confirmPassword) {
        final String passwordPattern = "\\w*";
        if ((password != null) && (confirmPassword != null) && !password.equals("") && !confirmPassword.equals("")) {
            if (password.equals(confirmPassword)) {
                Pattern p = Pattern.compile(passwordPattern);
                if (p.matcher(password).matches()) {
                    return true;
                } else {
                    ToastUtils.makeText(getResources().getString(
                            R.string.password_invalid));
                }
            } else {
                ToastUtils.makeText(getResources().getString(
                        R.string.confirm_password_invalid));
            }
        }
        return false;
    }

    /**
     * Request codes that tell gallery and camera results apart in onActivityResult.
     */
    private static final int originalCode = 100;// 相冊
    private static final int cameraCode = 101;// 照相机

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Cancelled results and results without an intent are ignored.
        if (requestCode == originalCode && resultCode == RESULT_OK && intent != null) {
            handlePickResult(intent);
        } else if (requestCode == cameraCode && resultCode == RESULT_OK && intent != null) {
            handleCameraResult(intent);
        }
    }

    /**
     * With no output target, the camera intent returns its bitmap in the "data" extra. It is
     * written as a quality-100 JPEG to a new imageFile, and all three sizes are then sampled from
     * that file.
     */
    private void handleCameraResult(Intent intent) {
        Bundle bundle = intent.getExtras();
        Bitmap bitmap = (Bitmap) bundle.get("data");
        if (bitmap == null) {
            ToastUtils.showText("获取图片失败,请重新选择");
        }
        FileOutputStream fileout = null;
        try {
            imageFile = FileUtils.getImageFile();
            fileout = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileout);  // 把位图输出到指定的文件中
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileout != null) {
                try {
                    fileout.flush();
                    fileout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Three separate target files are created. If getImageFile throws, the remaining ones stay
        // null and the save chain below reports failure.
        File normal = null;
        File small = null;
        File xsamll = null;
        try {
            normal = FileUtils.getImageFile();
            small = FileUtils.getImageFile();
            xsamll = FileUtils.getImageFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageFile != null) {
            Bitmap compressBitmap = BitmapUtils.sampBitmap(imageFile.getAbsolutePath());
            if (compressBitmap == null) {
                ToastUtils.showText("找不到图片,请检查图片是否存在");
                return;
            }
            // Each size is saved only if the previous save succeeded. Any failure shows a toast
            // and nothing is uploaded.
            boolean isSaveOK = normal != null && BitmapUtils.saveBitmap2file(compressBitmap, normal);
            if (isSaveOK) {
                compressBitmap = BitmapUtils.sampBitmap1(imageFile.getAbsolutePath());
                isSaveOK = small != null && BitmapUtils.saveBitmap2file(compressBitmap, small);
                if (isSaveOK) {
                    compressBitmap = BitmapUtils.sampBitmap2(imageFile.getAbsolutePath());
                    isSaveOK = xsamll != null && BitmapUtils.saveBitmap2file(compressBitmap, xsamll);
                    if (isSaveOK) {
                        uploadAvatar(normal, small, xsamll);
                    } else {
                        ToastUtils.makeText("修改失败");
                    }
                } else {
                    ToastUtils.makeText("修改失败");
                }
            } else {
                ToastUtils.makeText(getResources().getString(R.string.user_setting_save_avatar_fail));
            }
        } else {
            ToastUtils.makeText("修改失败");
        }

    }

    /**
     * Resolves the picked Uri to a file path through the MediaStore DATA column. A null cursor, a
     * missing column or an empty result shows a toast and stops.
     */
    private void handlePickResult(Intent data) {
        Uri originalUri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(originalUri, filePathColumn, null, null, null);
        if (cursor == null) {
            ToastUtils.showText("找不到图片,请检查图片是否存在");
        } else {

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String pictureString = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            // The cursor is closed before any decoding, on both the found and not-found paths.
            cursor.close();
            if (pictureString == null) {
                ToastUtils.showText("找不到图片,请检查图片是否存在");
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The picked file itself is used as the source, so no copy is written here.
            imageFile = new File(pictureString);
            File normal = null;
            File small = null;
            File xsamll = null;
            try {
                normal = FileUtils.getImageFile();
                small = FileUtils.getImageFile();
                xsamll = FileUtils.getImageFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (imageFile != null) {
                Bitmap compressBitmap = BitmapUtils.sampBitmap(imageFile.getAbsolutePath());
                if (compressBitmap == null) {
                    ToastUtils.showText("找不到图片,请检查图片是否存在");
                    return;
                }
                // Unlike the camera path, each smaller size is sampled from the previous output:
                // normal from the picked file, small from normal, and xsamll from small.
                boolean isSaveOK = normal != null && BitmapUtils.saveBitmap2file(compressBitmap, normal);
                if (isSaveOK) {
                    compressBitmap = BitmapUtils.sampBitmap1(normal.getAbsolutePath());
                    isSaveOK = small != null && BitmapUtils.saveBitmap2file(compressBitmap, small);
                    if (isSaveOK) {
                        compressBitmap = BitmapUtils.sampBitmap2(small.getAbsolutePath());
                        isSaveOK = xsamll != null && BitmapUtils.saveBitmap2file(compressBitmap, xsamll);
                        if (isSaveOK) {
                            uploadAvatar(normal, small, xsamll);
                        } else {
                            ToastUtils.makeText("修改失败");
                        }
                    } else {
                        ToastUtils.makeText("修改失败");
                    }
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.user_setting_save_avatar_fail));
                }
            } else {
                ToastUtils.makeText("修改失败");
            }
        }

    }

    /**
     * Posts the uid and the three files as upavatar1 to upavatar3, in the order given. The
     * callback also receives the files.
     */
    private void uploadAvatar(File valid2400, File valid1400, File valid600) {
        uploadCount++;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userInfo.getId());
        params.addBodyParameter("upavatar1", valid2400);
        params.addBodyParameter("upavatar2", valid1400);
        params.addBodyParameter("upavatar3", valid600);
        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        httpUtils.send(HttpMethod.POST, "http://bbs.forum.example/api/2.0.3/edit_img.php?plat=android&proct=tiantiantansuo_app&apiCode=1", params,
                new AvatarUploadCallback(this, valid2400, valid1400, valid600));

    }

    /**
     * Requests the profile for the current uid with act=get. The callback receives this activity
     * and handles the reply.
     */
    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userInfo.getId());
        params.addBodyParameter("act", "get");
        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        httpUtils.send(HttpMethod.POST, "http://api.news.example/api/app/userinfo.php?", params, new UserInfoLoadCallback(this));
    }

    /**
     * Stores name, phone and address together with the current user's id, which showSavedAddress
     * later compares. Nothing is written while no one is logged in, and commit writes
     * synchronously.
     */
    private void saveAddress(String userName, String phone, String address) {
        if (AppApplication.getApp().isLogin()) {
            SharedPreferences preferences = getSharedPreferences("useInfo", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("ex_good_name", userName);
            editor.putString("ex_good_phone", phone);
            editor.putString("ex_good_address", address);
            editor.putString("ex_good_uid", AppApplication.getApp().getUserInfo().getId());
            editor.commit();
        }
    }
}
