/*
 * Popup that lists the accounts UserDao returns at construction, in a ListView fed by UserAdapter.
 * A row's name view passes its account to the static listener, which writes the name into the
 * given field and dismisses the pop. A row's delete button goes through UserSelectorHolder, which
 * stores the row index in selectedPosition and asks for confirmation. Each new pop replaces the
 * static listener, so name clicks reach the pop built last, and onUserDeleted changes only the
 * shown list.
 */
package com.lp.lpsdk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.db.UserDao;
import com.lp.lpsdk.user.UserSelectorHolder;
import com.lp.lpsdk.util.ResUtil;

import java.util.List;

/**
 * The saved accounts, listed under the login screen's account field. Picking one fills the field;
 * a row's delete control removes it after a confirmation.
 */
public class LPUserSelectorPop extends PopupWindow {

    public interface UserListener {
        void onUserSelected(LPUserInfo user);

        void onUserDeleted(LPUserInfo user);
    }

    /**
     * The listener of the pop that is open now.
     */
    public static UserListener listener;

    public final Activity activity;
    public final UserAdapter userAdapter;
    /**
     * -1 until a delete button records its row.
     */
    public int selectedPosition = -1;

    public LPUserSelectorPop(Activity activity, final EditText accountField) {
        super(activity);
        this.activity = activity;
        // A snapshot: accounts saved after this point do not appear until a new pop is built.
        userAdapter = new UserAdapter(UserDao.getInstance().getUsers());
        ListView listView = new ListView(activity);
        listView.setAdapter(userAdapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        listener = new UserListener() {
            @Override
            public void onUserSelected(LPUserInfo user) {
                accountField.setText(user.getName());
                dismiss();
            }

            @Override
            public void onUserDeleted(LPUserInfo user) {
                // Removes the first entry equal to user by LPUserInfo's equals; if none matches,
                // the list is unchanged.
                userAdapter.userList.remove(user);
                userAdapter.notifyDataSetChanged();
            }
        };
    }

    public class UserAdapter extends BaseAdapter {
        public final List<LPUserInfo> userList;

        UserAdapter(List<LPUserInfo> userList) {
            this.userList = userList;
        }

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so every row's listeners are bound to the position the
            // row is built for. After notifyDataSetChanged, the rows are rebuilt with current
            // positions.
            LinearLayout row = new LinearLayout(activity);
            TextView name = new TextView(activity);
            name.setText(userList.get(position).getName());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserSelected(userList.get(position));
                }
            });
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button delete = new Button(activity);
            delete.setText(ResUtil.getString(activity, "lp_delete"));
            delete.setOnClickListener(new UserSelectorHolder(LPUserSelectorPop.this, position));
            row.addView(delete);
            return row;
        }
    }
}
