/*
 * Runs when the user confirms the explanation dialog, asking the system for the stored permissions
 * under requestCode. The answer comes back to the activity's permission result callback with that
 * same code.
 */
package com.lp.lpsdk.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.lp.lpsdk.view.ConfirmDialog;

import java.util.ArrayList;

final class PermissionRequestAction implements ConfirmDialog.PositiveListener {
    final Activity activity;
    final int requestCode;
    final ArrayList permissions;

    PermissionRequestAction(Activity activity, ArrayList permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onPositive() {
        //请求权限
        ActivityCompat.requestPermissions(activity, (String[]) permissions.toArray(new String[permissions.size()]), requestCode);
    }
}
