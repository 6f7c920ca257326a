/*
 * Requests runtime permissions in two halves joined by the static permissionCallback.
 * requestPermissions keeps only the permissions not yet granted, then either calls back at once or
 * starts a PermissionRequestAction, optionally behind a tips dialog. The activity forwards the
 * system's answer to onRequestPermissionsResult. That method calls back when nothing was denied,
 * offers a retry dialog while any denied permission still allows a rationale, and otherwise shows
 * a dialog with a settings choice. A second request made before the first's answer replaces the
 * stored callback.
 */
package com.lp.lpsdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.lp.lpsdk.util.ResUtil;
import com.lp.lpsdk.view.ConfirmDialog;

import java.util.ArrayList;

/**
 * Runtime permissions: asks only for those not yet granted, and after a denial offers to ask again
 * while the system still may, else to open the app's settings.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * The callback of the request in progress, which a retry asks with again.
     */
    public static PermissionCallback permissionCallback;

    public static void requestPermissions(Activity activity, PermissionCallback callback, int requestCode,
                                          String[] permissions, boolean showTips) {
        // Stored before the early return so that onRequestPermissionsResult and a retry both find
        // it.
        permissionCallback = callback;
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array, or one whose permissions are all granted already, calls back
        // at once without any prompt.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Only the missing permissions go on. With showTips the action waits for the dialog's
        // single positive button; otherwise its onPositive runs now.
        PermissionRequestAction request = new PermissionRequestAction(activity, missing, requestCode);
        if (showTips) {
            new ConfirmDialog(activity)
                    .setMessage(ResUtil.getString(activity, "lp_permission_tips_msg"))
                    .setPositiveListener(request)
                    .show();
        } else {
            request.onPositive();
        }
    }

    /**
     * The activity forwards its onRequestPermissionsResult here.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // canAskAgain is ORed over the denied permissions. Example: camera is denied with a
        // rationale still allowed and storage is denied for good, so the retry dialog is offered.
        boolean canAskAgain = false;
        boolean denied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                canAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (!denied) {
            permissionCallback.onGranted();
        } else if (canAskAgain) {
            new ConfirmDialog(activity)
                    .setMessage(ResUtil.getString(activity, "lp_permission_tips_retry_msg"))
                    .setPositiveListener(new PermissionRetryAction(permissions, activity, requestCode))
                    .show();
        } else {
            // Two buttons, labelled from lp_permission_tips_cancel and lp_permission_tips_setting,
            // both reported to PermissionDeniedListener.
            new ConfirmDialog(activity)
                    .setMessage(ResUtil.getString(activity, "lp_permission_tips_denied_msg"))
                    .setButtons(ResUtil.getString(activity, "lp_permission_tips_cancel"),
                            ResUtil.getString(activity, "lp_permission_tips_setting"),
                            new PermissionDeniedListener(activity))
                    .show();
        }
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
