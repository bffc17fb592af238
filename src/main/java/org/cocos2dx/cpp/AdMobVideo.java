/*
 * Loads and shows rewarded video ads from two networks, AdMob and AppLovin, through one lazily
 * created shared instance. getInstance builds both ad objects and their listeners. getVideo clears
 * both ready flags and requests a fresh ad from each network on the UI thread, and the load
 * callbacks set the flags back to true. showAdMobVideo and showAppLovinVideo check the matching
 * flag, then show the ad on the UI thread. When either ad is closed, the native afterPlayVideo
 * callback runs and getVideo starts the next load, so the cycle repeats.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import jp.cg.pitatoy.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdMobVideo {
  private RewardedVideoAd mAdMobVideoAd;
  private RewardedVideoAdListener mAdMobVideoListener;
  /**
   * True only after the AdMob load callback reports success; each getVideo call and each failed
   * load clear it.
   */
  private boolean isAdMobLoaded = false;
  private AppLovinIncentivizedInterstitial mAppLovinVideo;
  private AppLovinAdDisplayListener mAppLovinVideoListener;
  private AppLovinAdLoadListener mAppLovinAdLoadListener;
  private boolean isAppLovinLoaded = false;

  private static AdMobVideo instance = null;

  public static void getVideo() {
    // The flags are cleared on the caller's thread before the load is posted, so a show call made
    // in between returns false instead of showing an ad that was already used.
    AdMobVideo.getInstance().isAdMobLoaded = false;
    AdMobVideo.getInstance().isAppLovinLoaded = false;

    Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
    activity.runOnUiThread(new Runnable() {
      public void run() {
        // register a test device so that ads shown on it are served as test ads.
        AdRequest videoAdRequest = new AdRequest.Builder().addTestDevice("CC72344EAD105584514ADA0E40A1728F").build();

        AdMobVideo.getInstance().mAdMobVideoAd.loadAd(Cocos2dxActivity.getContext().getResources().getString(R.string.video_ad_unit_id),
            videoAdRequest);
        // preload reports back through mAppLovinAdLoadListener, which getInstance has already set
        // by the time this runs.
        AdMobVideo.getInstance().mAppLovinVideo.preload(AdMobVideo.getInstance().mAppLovinAdLoadListener);
      }
    });
  }

  /**
   * Builds the shared instance on the first call only. Cocos2dxActivity.getContext() must already
   * return the running activity, since both ad objects are created from it.
   */
  public static AdMobVideo getInstance() {
    if (instance == null) {
      instance = new AdMobVideo();
      instance.mAdMobVideoAd = MobileAds.getRewardedVideoAdInstance(Cocos2dxActivity.getContext());
      instance.mAppLovinVideo = AppLovinIncentivizedInterstitial.create(Cocos2dxActivity.getContext());

      instance.mAdMobVideoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdClosed() {
          instance.afterPlayVideo();
          // Reloading right after close keeps an ad ready for the next show call.
          getVideo();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
          instance.isAdMobLoaded = false;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdLoaded() {
          instance.isAdMobLoaded = true;
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewarded(RewardItem reward) {
        }
      };

      instance.mAppLovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
          instance.isAppLovinLoaded = true;
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
          instance.isAppLovinLoaded = false;
        }
      };

      instance.mAppLovinVideoListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
          Log.d("Kitinto", "AppLovin ad displayed");
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
          Log.d("Kitinto", "AppLovin ad hidden");
          instance.afterPlayVideo();
          getVideo();
        }
      };

      // Only the AdMob listener is registered here. The AppLovin load listener is passed on each
      // preload, and the display listener on each show.
      instance.mAdMobVideoAd.setRewardedVideoAdListener(instance.mAdMobVideoListener);
    }

    return instance;
  }

  /**
   * These lifecycle calls reach only the AdMob ad; the AppLovin object gets no resume, pause or
   * destroy here.
   */
  public void onResume() {
    mAdMobVideoAd.resume(Cocos2dxActivity.getContext());
  }

  public void onPause() {
    mAdMobVideoAd.pause(Cocos2dxActivity.getContext());
  }

  public void onDestroy() {
    mAdMobVideoAd.destroy(Cocos2dxActivity.getContext());
  }

  public static void createAdMobVideo() {
    getInstance();
    getVideo();
  }

  public static boolean showAdMobVideo() {
    if (getInstance().isAdMobLoaded) {
      Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
      activity.runOnUiThread(new Runnable() {
        public void run() {
          if (getInstance().mAdMobVideoAd.isLoaded()) {
            getInstance().mAdMobVideoAd.show();
          }
        }
      });
    }
    // Returns the flag as it stood at call time. The show itself runs later on the UI thread and
    // is skipped if isLoaded() is false by then, so true means an ad was reported loaded, not that
    // it was shown.
    return getInstance().isAdMobLoaded;
  }

  public static boolean showAppLovinVideo() {
    if (getInstance().isAppLovinLoaded){
      Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
      activity.runOnUiThread(new Runnable() {
        public void run() {
          if (getInstance().mAppLovinVideo.isAdReadyToDisplay()) {
            // Passing mAppLovinVideoListener here is what makes adHidden call afterPlayVideo and
            // reload.
            getInstance().mAppLovinVideo.show((Cocos2dxActivity)Cocos2dxActivity.getContext(), null, null, getInstance().mAppLovinVideoListener);
          }
        }
      });
    }
    return getInstance().isAppLovinLoaded;
  }

  /**
   * Implemented in native code; called after an ad from either network is closed.
   */
  public native void afterPlayVideo();
}
