/*
 * Asks Android for runtime permissions on behalf of an activity and passes the outcome to one
 * listener. checkPermissions requests whichever of its fixed permissions are not yet granted,
 * using request code 101. The activity must forward its permission result to
 * onRequestPermissionsResult, which turns the grant array into a single boolean for the listener.
 * requestLocationPermission and requestWriteAndReadPermission also use code 101, so their answers
 * reach the same listener. Overlay permission is handled on its own through the system settings
 * screen, with code 102.
 */
package com.pelvador.radio.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static final String TAG = "PermissionManager";
    public static final int OVERLAY_PERMISSION_REQ_CODE = 102;
    /**
     * Double-checked locking on the volatile instance field ensures that at most one manager is
     * created, even when several threads call this at once.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }
    //动态申请权限返回码自定义
    private int RequestCode = 101;
    private static volatile PermissionManager instance;
    /**
     * The first checkPermissions call on API 23 or newer sets this flag, and nothing here clears
     * it. Later calls therefore skip both the check and the request and return true.
     */
    private boolean isPermissionRequested = false;
    private PermissionResultListener listener;
    private final String[] permissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.FOREGROUND_SERVICE,
    };

    public void setListener(PermissionResultListener listener) {
        this.listener = listener;
    }

    /**
     * 检查权限
     * @param activity 上下文
     * @return 权限是否同意
     */
    public boolean checkPermissions(Activity activity) {
        boolean allPermissionsGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isPermissionRequested) {
                isPermissionRequested = true;
                List<String> permissionsList = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionsList.add(permission);
                        //若有权限没有被允许
                        allPermissionsGranted = false;
                    }
                }
                if (!permissionsList.isEmpty()) {
                    LogUtil.d(TAG, "checkPermissions permissionsList = "+permissionsList);
                    // The request runs asynchronously. The return value reflects only the state
                    // before asking, and the user's answer arrives later through
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), RequestCode);
                }
            }
        }
        return allPermissionsGranted;
    }


    // region悬浮窗权限

    public boolean checkOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                //若没有权限，提示获取
                Intent intentOverLay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                // When drawing overlays is not allowed, the settings screen is opened and false is
                // returned at once. The user's choice comes back as an activity result with
                // OVERLAY_PERMISSION_REQ_CODE, not through the listener.
                activity.startActivityForResult(intentOverLay, OVERLAY_PERMISSION_REQ_CODE);
                return false;
            }
        }
        return true;
    }

    // endregion

    // region 权限申请结果监听
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RequestCode) {
            // An empty array, which the system delivers when a request is cancelled, counts as not
            // granted. Otherwise a single denied entry makes the result false; for example,
            // {granted, denied} gives false.
            boolean allPermissionsGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            // 通知申请权限结果
            if (listener != null) {
                listener.onResult(allPermissionsGranted);
            }
        }
    }

    public interface PermissionResultListener {
        void onResult(boolean isPermissionGranted);
    }

    public int getRequestCode() {
        return RequestCode;
    }

    public void requestLocationPermission(Activity activity){
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        }, RequestCode);
    }

    public void requestWriteAndReadPermission(Activity activity){
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, RequestCode);
    }

    // endregion
}
