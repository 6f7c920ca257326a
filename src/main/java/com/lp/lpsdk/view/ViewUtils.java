package com.lp.lpsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ViewUtils {

    /**
     * The activity a context belongs to, or null for the application context.
     */
    public static Activity getActivity(Context context) {
        // Unwraps wrappers such as themed contexts until an Activity turns up. The loop ends at a
        // base context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
