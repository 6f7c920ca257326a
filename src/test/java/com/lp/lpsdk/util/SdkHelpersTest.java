/*
 * Exercises the SDK's static helpers: input validation with its toasts, file paths and URL
 * decoding, network type, package and Google Play checks, and the database helper. Validation
 * tests track toasts through the toasts field, because ShadowToast counts every toast shown in the
 * test; each rejection must raise that count by exactly one. Network state comes from the shadowed
 * ConnectivityManager and TelephonyManager. The database test reopens the same file with a higher
 * version to reach onUpgrade.
 */
package com.lp.lpsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.lp.lpsdk.AppTestSupport;
import com.lp.lpsdk.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdkHelpersTest extends AppTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Running count of the toasts expected so far in the current test; assertRejected raises it
     * before comparing.
     */
    private int toasts;

    /** A rejected input shows exactly one toast, its message. */
    private void assertRejected(Boolean valid, String toast) {
        assertFalse(valid);
        assertEquals(++toasts, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginNeedsAnAccountOf3To32AndAPasswordOf6To20() {
        assertTrue(InputValidator.validateLogin(context, "abc", "123456"));
        // A null context is rejected without a toast, since the next rejection expects the count
        // to be 1.
        assertFalse(InputValidator.validateLogin(null, "abc", "123456"));
        assertRejected(InputValidator.validateLogin(context, "", "123456"), "帳號不能為空");
        assertRejected(InputValidator.validateLogin(context, "abc", null), "密碼不能為空");
        // Account limits are inclusive: 2 and 33 characters fail while "abc" passes. The password
        // fails at 21 characters.
        assertRejected(InputValidator.validateLogin(context, "ab", "123456"), "帳號長度須為3到32個字元");
        assertRejected(InputValidator.validateLogin(context, "a".repeat(33), "123456"), "帳號長度須為3到32個字元");
        assertRejected(InputValidator.validateLogin(context, "abc", "1".repeat(21)), "密碼長度須為6到20個字元");
    }

    @Test
    public void registrationChecksRunInOrder() {
        assertTrue(InputValidator.validateRegister(context, "abc", "123456", "123456", "a.b@mail.com"));
        // Password length is checked before the confirmation, so a 5-character password reports
        // the length message even though the confirmation differs.
        assertRejected(InputValidator.validateRegister(context, "abc", "12345", "123456", "a.b@mail.com"), "密碼長度須為6到20個字元");
        assertRejected(InputValidator.validateRegister(context, "abc", "123456", "", "a.b@mail.com"), "密碼不能為空");
        assertRejected(InputValidator.validateRegister(context, "abc", "123456", "654321", "a.b@mail.com"), "兩次輸入的密碼不一致");
        assertRejected(InputValidator.validateRegister(context, "abc", "123456", "123456", ""), "請輸入正確的電子郵件");
        // "a@b" fails as an email, as does an empty email.
        assertRejected(InputValidator.validateRegister(context, "abc", "123456", "123456", "a@b"), "請輸入正確的電子郵件");
        // validateRegistration gives the same results as validateRegister for these inputs.
        assertTrue(InputValidator.validateRegistration(context, "abc", "123456", "123456", "a.b@mail.com"));
        assertRejected(InputValidator.validateRegistration(context, "abc", "", "123456", "a.b@mail.com"), "密碼不能為空");
        assertRejected(InputValidator.validateRegister(context, "abc", "", "123456", "a.b@mail.com"), "密碼不能為空");
    }

    @Test
    public void passwordResetAndAccountEmailChecks() {
        assertTrue(InputValidator.validatePasswordReset(context, "abc", "123456", "123456", "123456"));
        // A null last value gives the mismatch message rather than an empty-field message.
        assertRejected(InputValidator.validatePasswordReset(context, "abc", "123456", "654321", null), "兩次輸入的密碼不一致");
        // The short second value is flagged first, even though the last two values agree.
        assertRejected(InputValidator.validatePasswordReset(context, "abc", "12345", "654321", "654321"), "密碼長度須為6到20個字元");
        assertTrue(InputValidator.validateAccountEmail(context, "abc", "ab@mail.com"));
        // Here the email is checked before the account length, so "ab" with an empty email reports
        // the email message.
        assertRejected(InputValidator.validateAccountEmail(context, "ab", ""), "請輸入正確的電子郵件");
        assertRejected(InputValidator.validateAccountEmail(context, "ab", "ab@mail.com"), "帳號長度須為3到32個字元");
        // Hyphens, dotted local parts, multi-level domains, a one-letter local part and a long
        // top-level domain are all accepted; null is not.
        assertTrue(InputValidator.isValidEmail("first.last-1@mail.co.tw"));
        assertTrue(InputValidator.isValidEmail("a@mail.com"));
        assertTrue(InputValidator.isValidEmail("ab@mail.technology"));
        assertFalse(InputValidator.isValidEmail(null));
    }

    @Test
    public void sdkDirectoryAndUrls() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.system/lpsdk/mxqyywfc",
                SdkUtils.getSdkDirectory(context));
        assertEquals("a b/c", SdkUtils.decodeUrl("a%20b%2Fc"));
        // A malformed escape such as "%zz" yields null, as does null input.
        assertNull(SdkUtils.decodeUrl("%zz"));
        assertNull(SdkUtils.decodeUrl(null));
        // An absent meta-data key gives an empty string, not null.
        assertEquals("", SdkUtils.getMetaData("channel"));
    }

    /** A connected network as the platform names it ("WIFI", "MOBILE"). */
    private static NetworkInfo network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the field is set by reflection; this lets the Wi-Fi
        // case return "WIFI".
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    @Test
    public void activeNetworkType() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        assertEquals("WIFI", SdkUtils.getActiveNetworkType(context));
        // On a mobile network the answer comes from the telephony network type: LTE gives "4G",
        // EDGE gives "2G" and NR gives "5G".
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", SdkUtils.getActiveNetworkType(context));
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2G", SdkUtils.getActiveNetworkType(context));
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("5G", SdkUtils.getActiveNetworkType(context));
        // With no active network, the result is null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(SdkUtils.getActiveNetworkType(context));
    }

    @Test
    public void installedPackagesAndGooglePlay() {
        assertTrue(SdkUtils.isPackageInstalled(context, context.getPackageName()));
        assertFalse(SdkUtils.isPackageInstalled(context, "com.example.missing"));
        // An empty package name counts as not installed.
        assertFalse(SdkUtils.isPackageInstalled(context, ""));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without the Play services package, the check fails and shows an error dialog; installing
        // a package of that name is enough for it to pass.
        assertFalse(SdkUtils.isGooglePlayAvailable(activity));
        assertEquals("Google Play services is missing (1)", message(latestDialog()));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(gms);
        assertTrue(SdkUtils.isGooglePlayAvailable(activity));
    }

    @Test
    public void databaseIsCreatedOnceInTheSdkFolderAndUpgraded() {
        String create = "CREATE TABLE notes (text TEXT)";
        DatabaseHelper helper = new DatabaseHelper(context, "notes.db", create, null, 1);
        SQLiteDatabase db = helper.getDatabase();
        // getDatabase returns the same instance as getWritableDatabase, and the file sits in the
        // SDK directory.
        assertSame(db, helper.getWritableDatabase());
        assertEquals(new File(SdkUtils.getSdkDirectory(context), "notes.db").getPath(), db.getPath());
        db.execSQL("INSERT INTO notes VALUES ('kept')");
        final List<String> upgrades = new ArrayList<>();
        // A second helper at the same version opens the same file.
        db = new DatabaseHelper(context, "notes.db", create, null, 1).getDatabase();
        assertEquals(new File(SdkUtils.getSdkDirectory(context), "notes.db").getPath(), db.getPath());
        // Raising the version to 3 calls onUpgrade once, as 1->3. The override leaves the table
        // alone, so the inserted row is still there.
        db = new DatabaseHelper(context, "notes.db", create, null, 3) {
            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                upgrades.add(oldVersion + "->" + newVersion);
            }
        }.getDatabase();
        assertEquals(3, db.getVersion());
        assertEquals("[1->3]", upgrades.toString());
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "notes"));
    }
}
