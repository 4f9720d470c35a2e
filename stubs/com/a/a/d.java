// Stand-in for the analytics and error-report SDK (short-named form): writes sessions and errors
// to the log.
package com.a.a;

import android.content.Context;
import android.util.Log;

public final class d {

    private static final String TAG = "Analytics";

    private d() {
    }

    /** Starts a session for the context with the given key. */
    public static void a(Context context, String key) {
        Log.i(TAG, "Session start: " + context.getClass().getName() + " key " + key);
    }

    /** Ends the context's session. */
    public static void b(Context context) {
        Log.i(TAG, "Session end: " + context.getClass().getName());
    }

    /** Reports an error. */
    public static void a(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
