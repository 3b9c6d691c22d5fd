/*
 * Runs runtime permission requests for an AppCompatActivity and sorts the outcome.
 * requestPermission remembers the requested array and shows the system dialog only when at least
 * one permission is missing. The activity's result callback is then expected to call
 * onResultCheck. It splits the still-missing permissions into those the user may be asked for
 * again and those denied with no further prompts, then passes both arrays to the listener. Static
 * helpers check grant results for the second case and open the app's system settings page.
 */
package com.common.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * getInstance keeps one instance and points it at the activity of the latest call.
 */
public class PermissionUtils {

    /**
     * Shorthands for the camera and external storage permissions.
     */
    public static final String PERMISSION_CAMERA = android.Manifest.permission.CAMERA;
    public static final String PERMISSION_SDCARD_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private AppCompatActivity mActivity;
    private String[] mRequsetPermissions;
    /**
     * Holds the shared instance, and with it the activity from the latest getInstance call.
     */
    public static PermissionUtils mPermissionUtils;
    private OnPermissionListener mPermissionListener;

    public OnPermissionListener getmPermissionListener() {
        return mPermissionListener;
    }

    public void setmPermissionListener(OnPermissionListener mPermissionListener) {
        this.mPermissionListener = mPermissionListener;
    }

    public interface OnPermissionListener {
        void onPermissionCallBack( String[] deniedPermissions,  String[] noAgainedPermissions);
    }

    public PermissionUtils(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
    }

    public synchronized static PermissionUtils getInstance(AppCompatActivity activity) {
        if (mPermissionUtils == null) {
            mPermissionUtils = new PermissionUtils(activity);
        }
        // The activity is reassigned on every call, even when the instance already exists, so
        // requests target the current screen.
        mPermissionUtils.mActivity = activity;
        return mPermissionUtils;
    }

    public void requestPermission( String[] permissions, int requestCode) {
        // Stored before the check, so onResultCheck works on this array even when no dialog was
        // shown.
        mRequsetPermissions = permissions;
        // A null, empty or fully granted array requests nothing, so no system result callback
        // follows.
        if (permissions != null && permissions.length > 0 && !checkPermission(mActivity,  permissions)) {
            ActivityCompat.requestPermissions(mActivity, mRequsetPermissions, requestCode);
        }
    }

    /**
     * 检查是否拥有权限
     */
    public boolean checkPermission( Context context,  String[] permissions) {
        // Starts as true, so null or empty input reports all granted; the loop stops at the first
        // missing permission.
        boolean isAllPermission = true;
        if (permissions != null && permissions.length > 0) {
            for ( String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    isAllPermission = false;
                    break;
                }
            }
        }
        return isAllPermission;
    }

    /**
     * 获取请求权限中需要动态申请的权限
     */
    public String[] getDeniedPermissions( Context context,  String[] permissions) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                // The rationale flag is true once the user has denied a permission without
                // choosing not to be asked again, so these can be requested again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
                    deniedPermissions.add(permissions[i]);
                }
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * 返回请求权限中，用户选择了”不在提示“权限的权限
     * 可以让用户自行选择跳转设置进行授予
     *
     * @param permissions 请求获取的权限
     */
    public String[] getNoAgainedPermissions( Context context,  String[] permissions) {
        ArrayList<String> noAgainPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                // A missing permission with no rationale covers the "don't ask again" case. The
                // context must be an Activity for this cast.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                    noAgainPermissions.add(permissions[i]);
                }
            }
        }
        return noAgainPermissions.toArray(new String[noAgainPermissions.size()]);
    }

    /**
     * 处理权限申请结果
     */
    public void onResultCheck() {
        // Needs a prior requestPermission call with a non-null array, since both helpers loop over
        // mRequsetPermissions. Example: CAMERA denied once and STORAGE denied with no further
        // prompts give denied [CAMERA] and noAgained [STORAGE].
        if (mPermissionListener != null) {
            mPermissionListener.onPermissionCallBack(getDeniedPermissions(mActivity, mRequsetPermissions), getNoAgainedPermissions(mActivity, mRequsetPermissions));
        }
    }


    /**
     * 返回请求权限中，是否有用户选择了”不在提示“的权限
     * 可以让用户自行选择跳转设置进行授予
     */
    public static boolean checkNoAgainPermission( Context context, @NonNull  String[] permissions, @NonNull int[] grantResults) {
        // grantResults lines up index by index with permissions. With [CAMERA, STORAGE] and
        // [GRANTED, DENIED], STORAGE decides the result: true if the system would no longer show a
        // rationale for it.
        boolean hasNoAgainPermission = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                    hasNoAgainPermission = true;
                    break;
                }
            }
        }
        return hasNoAgainPermission;
    }

    public static void intentToSettings( Context context, int requestCode) {
         // Opens this app's details page in system settings. The result returns to the activity
         // under requestCode, so the context must be an Activity.
         Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
         // A package URI holding the app's own name makes the settings screen open on this app.
         Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


}
