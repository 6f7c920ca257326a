/*
 * Handles a click on a saved-account row's delete button. It records its row index in the pop's
 * selectedPosition, then opens a ConfirmDialog whose two-button listener is a UserSelectCallback
 * wrapping this holder.
 */
package com.lp.lpsdk.user;

import android.view.View;

import com.lp.lpsdk.util.ResUtil;
import com.lp.lpsdk.view.ConfirmDialog;
import com.lp.lpsdk.view.LPUserSelectorPop;

/**
 * A saved-accounts row's delete control: it asks before the account at its position is removed.
 */
public class UserSelectorHolder implements View.OnClickListener {
    final LPUserSelectorPop host;
    final int position;

    public UserSelectorHolder(LPUserSelectorPop host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Set before the dialog opens, and kept even when the user cancels.
        host.selectedPosition = position;
        new ConfirmDialog(host.activity)
                .setMessage(ResUtil.getString(host.activity, "lp_delete_user"))
                .setListener(new UserSelectCallback(this))
                .show();
    }
}
