/*
 * Opens the SDK's SQLite database as a file in the SDK directory on external storage, not the
 * app's default database folder, and keeps one open handle per helper. getWritableDatabase, which
 * getDatabase also uses, builds the path and opens or creates the file. In one transaction it runs
 * the create, upgrade or downgrade step, then stores dbVersion. Any exception makes it return the
 * framework's own getWritableDatabase for the same name instead.
 */
package com.lp.lpsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.lp.lpsdk.util.Log2;
import com.lp.lpsdk.util.SdkUtils;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static, so all helpers share one name and one version: each constructor call replaces the
     * values every other instance reads when it opens its file.
     */
    private static String dbName;
    private static int dbVersion;

    private Context context;
    private String createSql;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context, String dbName, String createSql, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, dbName, factory, dbVersion);
        this.context = context;
        DatabaseHelper.dbName = dbName;
        this.createSql = createSql;
        DatabaseHelper.dbVersion = dbVersion;
    }

    private static boolean isExternalStorageMounted() {
        boolean isMounted = false;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            isMounted = true;
        }

        return isMounted;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Locking on the helper keeps two threads from opening the file and running the create or
        // upgrade step twice.
        synchronized (this) {
            try {
                if (database != null && !database.isOpen()) {
                    database = null;
                }
                // An open handle is kept and handed out again.
                if (database != null) {
                    return database;
                }

                String sdkFilePath = SdkUtils.getSdkDirectory(context);
                if (isExternalStorageMounted() || sdkFilePath != null) {

                    File dir = new File(sdkFilePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    StringBuilder builder = new StringBuilder();
                    builder.append(sdkFilePath).append(File.separator)
                            .append(dbName);

                    Log2.debug("数据库路径 :" + builder);

                    database = SQLiteDatabase.openOrCreateDatabase(builder.toString(), null);

                    // A newly created file reports version 0 and gets onCreate. Stored 2 with
                    // dbVersion 3 calls onUpgrade(db, 2, 3). Stored 3 with dbVersion 2 calls
                    // onDowngrade, which is not overridden here, so the SQLiteOpenHelper default
                    // throws.
                    int oldVer = database.getVersion();
                    database.beginTransaction();
                    try {
                        if (oldVer == 0) {
                            System.out.println("oldVer == 0");
                            onCreate(database);
                        } else if (dbVersion > oldVer) {
                            System.out.println("mVersion > oldVer");
                            onUpgrade(database, oldVer, dbVersion);
                        } else if (dbVersion < oldVer) {
                            System.out.println("mVersion < oldVer");
                            onDowngrade(database, oldVer, dbVersion);
                        }

                        database.setVersion(dbVersion);
                        database.setTransactionSuccessful();
                    } finally {
                        // Commits only when setTransactionSuccessful was reached; after a throw
                        // the steps are rolled back and the catch below takes over.
                        database.endTransaction();
                    }

                    return database;
                } else
                    return super.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                return super.getWritableDatabase();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // execSQL runs one statement, so the whole schema must come as a single statement.
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("onUpgrade");
    }
}
