/*
 * Confirm handler for removing a saved account. On confirm it looks up the user at the host's
 * selected position, deletes that user from UserDao by name, then notifies the selector's static
 * listener. Cancelling does nothing.
 */
package com.lp.lpsdk.user;

import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.db.UserDao;
import com.lp.lpsdk.view.ConfirmDialog;
import com.lp.lpsdk.view.LPUserSelectorPop;

class UserSelectCallback implements ConfirmDialog.ConfirmListener {
    final UserSelectorHolder owner;

    UserSelectCallback(UserSelectorHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive() {
        LPUserInfo userInfo = this.owner.host.userAdapter.userList.get(this.owner.host.selectedPosition);
        UserDao.getInstance().deleteUser(userInfo.getName());
        LPUserSelectorPop.listener.onUserDeleted(userInfo);
    }

    @Override
    public void onNegative() {

    }
}
