package com.lp.lpsdk.util;

import android.content.Context;

/**
 * Reads the app's resources by name.
 */
public class ResUtil {

    /**
     * Returns "" when the app has no string of that name.
     */
    public static String getString(Context context, String name) {
        // getIdentifier gives 0 for a missing name, and 0 is never a valid resource id.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
