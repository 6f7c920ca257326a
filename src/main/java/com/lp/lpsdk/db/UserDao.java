/*
 * Stores each account name that logs in, in a SQLite table keyed on the name, together with its
 * last login time in milliseconds. saveUser replaces any row with the same name, so a name appears
 * once and moves to the front when it is saved again. getUsers returns the names ordered by that
 * time, latest first, and deleteUser removes one name's row.
 */
package com.lp.lpsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, newest first.
 */
public class UserDao {
    private static UserDao instance = null;
    private final DatabaseHelper helper;

    private UserDao() {
        // LPApplication's instance must exist before the first getInstance. The name primary key
        // is what lets saveUser's replace work.
        helper = new DatabaseHelper(LPApplication.getApplicationInstance().getContext(), "lpsdk_user.db",
                "CREATE TABLE users (name TEXT PRIMARY KEY, loginTime INTEGER)", null, 1);
    }

    public static UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    public void saveUser(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("loginTime", System.currentTimeMillis());
        helper.getDatabase().insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<LPUserInfo> getUsers() {
        List<LPUserInfo> users = new ArrayList<>();
        // Example: save A, then B, then A again, and the order is A, B.
        Cursor cursor = helper.getDatabase().query("users", new String[]{"name"}, null, null, null, null, "loginTime DESC");
        try {
            while (cursor.moveToNext()) {
                users.add(new LPUserInfo(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    public void deleteUser(String name) {
        helper.getDatabase().delete("users", "name = ?", new String[]{name});
    }
}
