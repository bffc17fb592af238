package net.nend.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the nend SDK's interstitial (the ad service is not rebuilt here). A load is
 * answered later on the main looper: it succeeds when the api key is non-empty, and fails
 * otherwise. A shown ad is a plain dialog over the activity that the user closes later on the
 * main looper; a show before a load answers AD_LOAD_INCOMPLETE.
 */
public class NendAdInterstitial {
    public enum NendAdInterstitialStatusCode {
        SUCCESS, INVALID_RESPONSE_TYPE, FAILED_AD_REQUEST, FAILED_AD_DOWNLOAD
    }

    public enum NendAdInterstitialShowResult {
        SUCCESS, AD_LOAD_INCOMPLETE, INVALID_RESPONSE_TYPE, ALREADY_SHOWN_LATEST_AD
    }

    public enum NendAdInterstitialClickType {
        DOWNLOAD, CLOSE
    }

    public interface OnCompletionListener {
        void onCompletion(NendAdInterstitialStatusCode statusCode);
    }

    public interface OnClickListener {
        void onClick(NendAdInterstitialClickType clickType);
    }

    private static OnCompletionListener completionListener;
    private static boolean loaded;

    public static void setListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public static void loadAd(Context context, final String apiKey, int spotId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = apiKey != null && !apiKey.isEmpty();
                if (completionListener != null) {
                    completionListener.onCompletion(loaded ? NendAdInterstitialStatusCode.SUCCESS
                            : NendAdInterstitialStatusCode.FAILED_AD_REQUEST);
                }
            }
        });
    }

    public static NendAdInterstitialShowResult showAd(Activity activity, final OnClickListener listener) {
        if (!loaded) {
            return NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
        }
        final Dialog ad = new Dialog(activity);
        ad.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ad.dismiss();
                listener.onClick(NendAdInterstitialClickType.CLOSE);
            }
        });
        return NendAdInterstitialShowResult.SUCCESS;
    }
}
