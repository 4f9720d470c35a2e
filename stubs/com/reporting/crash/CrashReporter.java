// Stand-in for the crash-report SDK: writes reported exceptions to the log.
package com.reporting.crash;

import android.util.Log;

public final class CrashReporter {

    private CrashReporter() {
    }

    public static void logException(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
