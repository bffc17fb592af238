/*
 * Imitates AppLovin's incentivized video with no network, so the manifest key alone decides
 * whether a preload fills.
 */
package com.applovin.adview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * Stand-in for the AppLovin SDK's incentivized video (the ad service is not rebuilt here). The
 * SDK key is the manifest's applovin.sdk.key meta-data. A preload is answered later on the main
 * looper: it fills when that key is non-empty, and fails otherwise. A shown video is displayed,
 * and the user closes it later on the main looper; a show before a load does nothing.
 */
public class AppLovinIncentivizedInterstitial {
    public static final int INVALID_SDK_KEY = -1;

    private final String sdkKey;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new AppLovinIncentivizedInterstitial(metaData == null ? null : metaData.getString("applovin.sdk.key"));
    }

    public void preload(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (sdkKey == null || sdkKey.isEmpty()) {
                    ad = null;
                    listener.failedToReceiveAd(INVALID_SDK_KEY);
                } else {
                    ad = new AppLovinAd() {
                    };
                    listener.adReceived(ad);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * The reward and playback listeners are ignored in this stub, while the AppLovin SDK reports
     * rewards and playback to them.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        displayListener.adDisplayed(shown);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                displayListener.adHidden(shown);
            }
        });
    }
}
