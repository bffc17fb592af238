package com.obdanex.cgatead;

import android.util.Log;

/** Stand-in for the ad SDK's log switch: the SDK logs under the tag ObdanexAd once output is on. */
public class ObdanexLog {
    private static boolean output;

    public static void setOutputLog() {
        output = true;
    }

    static void d(String message) {
        if (output) {
            Log.d("ObdanexAd", message);
        }
    }
}
