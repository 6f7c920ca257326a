/*
 * Handles the dialog shown after a permission is denied. The positive choice opens this app's
 * settings and then ends the process. The negative choice shows a second dialog whose buttons go
 * to a PermissionExitListener, which reaches this activity through this object.
 */
package com.lp.lpsdk.permission;

import android.app.Activity;

import com.lp.lpsdk.util.ResUtil;
import com.lp.lpsdk.view.ConfirmDialog;

final class PermissionDeniedListener implements ConfirmDialog.ConfirmListener {
    final Activity activity;

    PermissionDeniedListener(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onPositive() {
        //进入设置界面修改权限
        PermissionHelper.openAppSettings(activity);
        // Ends the process right after the settings screen is requested, so the app restarts fresh
        // once the user returns.
        System.exit(0);
    }

    @Override
    public void onNegative() {
        //进入二次提示
        new ConfirmDialog(activity)
                .setMessage(ResUtil.getString(activity, "lp_permission_tips_cancel_msg"))
                .setButtons(ResUtil.getString(activity, "lp_permission_tips_cancel"),
                   ResUtil.getString(activity, "lp_permission_tips_setting"),
                   new PermissionExitListener(this))
                .show();
    }
}
