/*
 * Handles the second dialog after a denial: every choice ends the process, and the positive one
 * first opens app settings for the host listener's activity.
 */
package com.lp.lpsdk.permission;

import com.lp.lpsdk.view.ConfirmDialog;

class PermissionExitListener implements ConfirmDialog.ConfirmListener{
    final PermissionDeniedListener host;

    PermissionExitListener(PermissionDeniedListener permissionDeniedListener){
        this.host = permissionDeniedListener;
    }

    @Override
    public void onPositive() {
        //进入设置界面修改权限
        PermissionHelper.openAppSettings(host.activity);
        System.exit(0);
    }

    @Override
    public void onNegative() {
        System.exit(0);
    }
}
