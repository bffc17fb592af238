package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's request (the ad service is not rebuilt here). A load
 * is answered later on the main looper: it fills when the ad unit id is non-empty and the device
 * is online, and fails with ERROR_CODE_INVALID_REQUEST or ERROR_CODE_NETWORK_ERROR otherwise.
 */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    interface Answer {
        void filled();

        void failed(int errorCode);
    }

    static void answerLater(final Context context, final String adUnitId, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (adUnitId == null || adUnitId.isEmpty()) {
                    answer.failed(ERROR_CODE_INVALID_REQUEST);
                } else if (network == null || !network.isConnected()) {
                    answer.failed(ERROR_CODE_NETWORK_ERROR);
                } else {
                    answer.filled();
                }
            }
        });
    }

    public static class Builder {
        /** Test devices matter only to the real service. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
