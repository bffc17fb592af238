/*
 * Connects Facebook Audience Network banners and a single interstitial to native game code.
 * Banners are keyed by root id, start hidden in their own overlay frame, and are shown or hidden
 * on the UI thread. The interstitial lives in a static field with a loaded flag. SDK callbacks are
 * passed to native methods with the root id. createInterstitial must run before showInterstitial
 * can show anything, and after each dismissal the same interstitial object loads again.
 */
package jp.obdanex.ad;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Facebook extends AdBase<AdView> {
    /**
     * Owns the banner map and receives the native callbacks.
     */
    private static Facebook instance = new Facebook();
    /**
     * Null until createInterstitial runs, and null again after a load error or onDestroy.
     */
    private static InterstitialAd interstitialAd;
    /**
     * True from a successful load until dismissal, an error or onDestroy. showInterstitial both
     * checks and returns it.
     */
    static boolean isInterstital = false;

    public static Facebook getInstance() {
        return instance;
    }

    public static View getAdView(int rootId) {
        return instance.adViews.get(rootId);
    }

    public static void createInterstitial(final String adId, final int rootId) {
        // Only the first call builds the interstitial. Later calls are ignored until onError or
        // onDestroy clears the field.
        if (interstitialAd == null) {
            final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

            interstitialAd = new InterstitialAd(activity, adId);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("cocos2d-x", "facebook InterstitialAd onError");
                    // The failed ad is destroyed and the field cleared, so the next
                    // createInterstitial rebuilds it with the ids passed to that call.
                    interstitialAd.destroy();
                    interstitialAd = null;
                    instance.onError(rootId);
                    isInterstital = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("cocos2d-x", "facebook InterstitialAd onAdLoaded");
                    instance.onAdLoaded(rootId);
                    // Ad loaded callback
                    isInterstital = true;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("cocos2d-x", "facebook InterstitialAd onInterstitialDismissed");
                    // A shown ad is spent: load the next one, and show nothing until it is loaded.
                    isInterstital = false;
                    interstitialAd.loadAd();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("cocos2d-x", "facebook InterstitialAd onInterstitialDisplayed");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("cocos2d-x", "facebook InterstitialAd onAdClicked");
                }
            });

            // The first load is posted to the UI thread. It checks the field again because
            // onDestroy may clear it before the task runs.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (interstitialAd != null) {
                        interstitialAd.loadAd();
                    }
                }
            });
        }
    }

    /**
     * Returns false when no interstitial exists or none has loaded, and true when show was called.
     */
    public static boolean showInterstitial() {
        if (interstitialAd == null) {
            return false;
        }

        // Shows only after onAdLoaded has set the flag. This runs on the caller's thread; the flag
        // drops when the shown ad is dismissed.
        if (isInterstital) {
            interstitialAd.show();
        }

        return isInterstital;
    }

    /**
     * Maps a size id to a Facebook ad size. 1 gives the 250-high rectangle, and 0 or any other id
     * gives the 50-high banner; for example, 3 yields BANNER_HEIGHT_50.
     */
    public static AdSize getSize(int sizeId) {
        AdSize size = AdSize.BANNER_HEIGHT_50;
        switch (sizeId) {
            case 0:
                size = AdSize.BANNER_HEIGHT_50;
                break;

            case 1:
                size = AdSize.RECTANGLE_HEIGHT_250;
                break;

            default:
                size = AdSize.BANNER_HEIGHT_50;
                break;
        }

        return size;
    }

    public static View createBanner(final String adId, final int rootId) {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // The size is fixed when the view is built, using the root id, so root id 1 gets a
        // rectangle and every other id a 50-high banner.
        final AdView adView = new AdView(activity, adId, getSize(rootId));

        final FrameLayout frameLayout = new FrameLayout(activity);
        adView.setBackgroundColor(Color.TRANSPARENT);

        // Registered before the UI-thread setup, so showBanner and hideBanner work at once. An
        // existing entry for this id is replaced, but the earlier view stays attached to its own
        // frame.
        instance.adViews.put(rootId, adView);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Native code hears of the error first. Then the view is destroyed,
                        // detached and unregistered unless a later banner took the id, so show and
                        // hide for this id do nothing.
                        instance.onError(rootId);
                        if (ad != null) {
                            ad.destroy();
                        }
                        if (adView != null && frameLayout != null) {
                            frameLayout.removeView(adView);
                        }
                        if (instance.adViews.get(rootId) == adView) {
                            instance.adViews.remove(rootId);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native code is told only of loads, errors and clicks. Impressions are
                        // not passed on.
                        instance.onAdLoaded(rootId);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        instance.onAdClicked(rootId);
                    }
                });

                // The load starts with the listener already attached. Then the hidden banner is
                // placed in its own full-screen frame over the activity content.
                adView.loadAd();

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(params);
                adView.setVisibility(View.GONE);
                frameLayout.addView(adView);
                activity.addContentView(frameLayout, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });

        return adView;
    }

    /**
     * The lookup runs on the caller's thread. An unknown id, or one removed after an error, gives
     * null, and the posted task then does nothing.
     */
    public static void showBanner(final int nativeRootID) {
        Log.d("cocos2d-x", "showAd 0");
        final View view = getAdView(nativeRootID);
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void hideBanner(final int nativeRootID) {
        // Mirrors showBanner but sets GONE, which also frees the banner's layout space.
        Log.d("cocos2d-x", "showAd 0");
        final View view = getAdView(nativeRootID);
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Destroys every registered banner, then the interstitial if one exists, and clears it so
        // a later createInterstitial builds a fresh one.
        for (Map.Entry<Integer, AdView> entry : adViews.entrySet()) {
            AdView adView = entry.getValue();
            // Entries stay in the map after destroy, so later show and hide calls still find these
            // views.
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            isInterstital = false;
        }
    }

    /**
     * Native callbacks. Interstitial load and error both report here with the interstitial's root
     * id, while clicks are reported only from banners.
     */
    public native void onError(int rootId);
    public native void onAdLoaded(int rootId);
    public native void onAdClicked(int rootId);
}
