/*
 * Runs Android runtime permission requests from anywhere in the app. requestRuntimePermission
 * stores the callback in a static field, checks each permission against the latest activity from
 * AppManager, and starts this activity with only the missing ones in the "permissions" extra. This
 * activity requests them when created, collects the denied ones from the result, reports onGranted
 * or onDenied through the stored callback and finishes. Because the callback is static, a second
 * request made before the first is answered replaces it.
 */
package com.evritro.app.view.download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.evritro.app.app.AppManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequestActivity extends Activity {
    /**
     * Shared by all requests and left set after the answer is delivered.
     */
    private static PermissionCallback callback;
    private static final int REQUEST_CODE = 59;

    /** Asks for the permissions it is started with; the answer comes back to this activity. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults runs parallel to permissions, so index i gives the result for
        // permissions[i].
        ArrayList<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (callback != null) {
            // An empty result, which the system gives when the request is interrupted, counts as
            // denied with an empty list.
            if (permissions.length > 0 && denied.isEmpty()) {
                callback.onGranted();
            } else {
                callback.onDenied(denied);
            }
        }
        // Finishes on every answer, with or without a callback, so the invisible request screen
        // never stays open.
        finish();
    }

    /**
     * 检查是否具有安卓系统的访问权限，用于安卓版本高于等于6.0时使用
     * @param permissions 待请求的权限
     * @return 是否具有该权限
     * */
    public static boolean hasPermissions(String... permissions) {
        //低于安卓6.0，没有运行时权限，视为已具有权限
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 permissions are granted at install time, so there is nothing to check.
            return true;
        }
        Activity context = AppManager.getAppManager().getLastActivity();
        if (context == null) {
            // With no activity to check against, the permissions are reported as missing.
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * 请求安卓系统权限，用于安卓版本高于等于6.0时使用
     * @param permissions 待请求的权限
     * @param callback 权限请求回调
     * */
    public static void requestRuntimePermission(String[] permissions, PermissionCallback callback) {
        PermissionRequestActivity.callback = callback;
        Activity context = AppManager.getAppManager().getLastActivity();
        if (context == null) {
            // With no activity, it returns without calling the callback, though the callback is
            // already stored.
            return;
        }
        List<String> request = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                request.add(permission);
            }
        }
        // Only the missing permissions are requested, by this activity, which hears the answer. If
        // none are missing, onGranted runs at once and no dialog appears.
        if (!request.isEmpty()) {
            context.startActivity(new Intent(context, PermissionRequestActivity.class)
                    .putExtra("permissions", request.toArray(new String[request.size()])));
        } else if (callback != null){
            callback.onGranted();
        }
    }
    /**
     * 请求权限回调接口
     * */
    public interface PermissionCallback {
        /**
         * 权限授权成功回调
         * */
        void onGranted();
        /**
         * 权限授权失败回调
         * @param permission 缺少的权限
         * */
        void onDenied(ArrayList<String> permission);
    }
}
