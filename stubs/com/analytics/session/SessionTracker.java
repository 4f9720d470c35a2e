// Stand-in for the analytics session SDK: writes session starts and ends to the log.
package com.analytics.session;

import android.content.Context;
import android.util.Log;

public final class SessionTracker {

    private static final String TAG = "Analytics";

    private SessionTracker() {
    }

    public static void startSession(Context context, String key) {
        Log.i(TAG, "Session start: " + context.getClass().getName() + " key " + key);
    }

    public static void endSession(Context context) {
        Log.i(TAG, "Session end: " + context.getClass().getName());
    }
}
