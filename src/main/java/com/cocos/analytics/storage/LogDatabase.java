/*
 * Keeps pending analytics records in one SQLite table with an autoincrement id, a key and a byte
 * blob. open must run first, after CAAgent holds its context, which is the order CAAgent.init
 * uses. Every method is synchronized on the class, so one thread at a time uses the single shared
 * handle. Readers take the oldest rows by id, and deleteRecords removes every row up to a given
 * id.
 */
package com.cocos.analytics.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.AnalyticsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored analytics records, waiting for upload, in the app's database folder.
 */
public final class LogDatabase {
    private static final String TABLE = "records";
    private static SQLiteDatabase database;

    public static synchronized void open() {
        try {
            database = SQLiteDatabase.openOrCreateDatabase(
                    CAAgent.sharedInstance().getContext().getDatabasePath("cocos_analytics.db").getPath(), null);
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, data BLOB)");
        } catch (RuntimeException e) {
            AnalyticsLog.exception(e);
            // On any failure the handle is left null, which isOpen reports as not open.
            database = null;
        }
    }

    static synchronized boolean isOpen() {
        return database != null && database.isOpen();
    }

    static synchronized long getRecordCount() {
        return DatabaseUtils.queryNumEntries(database, TABLE);
    }

    static synchronized void insertRecord(String key, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("data", data);
        database.insert(TABLE, null, values);
    }

    /**
     * The oldest records, at most limit: each its id and its data.
     */
    static synchronized List<Object[]> getRecords(int limit) {
        List<Object[]> records = new ArrayList<>();
        // Ordering by id ascending with the limit returns the oldest rows. AUTOINCREMENT keeps ids
        // rising, so a later insert never falls inside an earlier batch.
        Cursor cursor = database.query(TABLE, new String[]{"id", "data"}, null, null, null, null, "id",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                records.add(new Object[]{cursor.getLong(0), cursor.getBlob(1)});
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    static synchronized void deleteRecords(long lastId) {
        // A single "id <= lastId" statement clears a whole batch: for a batch with ids 4, 7 and 9
        // it removes all three.
        database.delete(TABLE, "id <= ?", new String[]{String.valueOf(lastId)});
    }
}
