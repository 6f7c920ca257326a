/*
 * Runs when the user picks retry in a confirm dialog, calling PermissionHelper.requestPermissions
 * again. It passes the stored permissions and request code, the shared static
 * PermissionHelper.permissionCallback, and true.
 */
package com.lp.lpsdk.permission;

import android.app.Activity;

import com.lp.lpsdk.util.Log2;
import com.lp.lpsdk.view.ConfirmDialog;

final class PermissionRetryAction implements ConfirmDialog.PositiveListener {
    final Activity activity;
    final int requestCode;
    final String[] permissions;

    PermissionRetryAction(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPositive() {
        Log2.debug(" 重试请求 :" + permissions);
        PermissionHelper.requestPermissions(activity, PermissionHelper.permissionCallback, requestCode, permissions, true);
    }
}
