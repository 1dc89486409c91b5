/*
 * Writes log lines under one tag; error always logs, while debug and warn log only when the
 * TrackSdk singleton reports debug mode.
 */
package com.drasaro.adtrack;

import android.util.Log;

public class Logger {
    public static void debug(String msg) {
        if (TrackSdk.getInstance().isDebug()) {
            Log.d("BFTrackSDK", msg);
        }
    }

    public static void error(String msg) {
        Log.e("BFTrackSDK", msg);
    }

    public static void warn(String msg) {
        if (TrackSdk.getInstance().isDebug()) {
            Log.w("BFTrackSDK", msg);
        }
    }
}
