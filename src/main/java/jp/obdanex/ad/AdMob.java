/*
 * Connects AdMob banners and a single interstitial to native game code. Static entry points build,
 * show and hide ads, and each SDK callback is passed to a native method with the root id the ad
 * was created under. Banners go into the shared map before their setup runs on the UI thread, so
 * showBanner and hideBanner can find them at once. The interstitial lives in a static field with a
 * loaded flag. createInterstitial must run before showInterstitial can return anything but false,
 * and closing a shown ad requests the next one.
 */
package jp.obdanex.ad;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdMob extends AdBase<AdView> {
    /**
     * The single instance that owns the banner map and receives the native callbacks. The static
     * methods reach it directly.
     */
    private static AdMob instance = new AdMob();
    /**
     * Null until createInterstitial runs, and null again after a failed load or onDestroy. Either
     * case lets the next createInterstitial build a new one.
     */
    static InterstitialAd mInterstitialAd;
    /**
     * Set true on load and on a successful show. Set false on a failed load or when a show finds
     * nothing loaded. showInterstitial returns this value.
     */
    static boolean isInterstital = false;

    public static AdMob getInstance() {
        return instance;
    }

    public static View getAdView(int rootId) {
        return instance.adViews.get(rootId);
    }

    public static void createInterstitial(final String adId, final int rootId) {
        // Later calls are ignored while an interstitial exists, so the first adId and rootId stay
        // bound to this listener.
        if (mInterstitialAd == null) {
            final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(adId);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdMob.isInterstital = true;
                    getInstance().onAdLoaded(rootId);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AdMob.isInterstital = false;
                    // Clearing the field makes showInterstitial return false and lets the next
                    // createInterstitial rebuild the ad.
                    mInterstitialAd = null;
                    getInstance().onAdFailedToLoad(rootId, errorCode);
                }

                @Override
                public void onAdOpened() {
                    getInstance().onAdOpened(rootId);
                }

                @Override
                public void onAdClosed() {
                    // A shown interstitial is spent, so the next load is requested before native
                    // code hears of the close.
                    requestNewInterstitial();
                    getInstance().onAdClosed(rootId);
                }

                @Override
                public void onAdLeftApplication() {
                    getInstance().onAdLeftApplication(rootId);
                }
            };
            mInterstitialAd.setAdListener(adListener);

            // The first load starts only after the listener is set, so the load callbacks reach
            // native code.
            requestNewInterstitial();
        }
    }

    /**
     * loadAd is posted to the UI thread. The field is read when the runnable runs, not when it is
     * queued, and a field cleared meanwhile loads nothing.
     */
    private static void requestNewInterstitial() {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                if (mInterstitialAd != null) {
                    mInterstitialAd.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * Returns false at once if no interstitial exists. Otherwise the show is posted to the UI
     * thread.
     */
    public static boolean showInterstitial() {
        if (mInterstitialAd == null) {
            return false;
        }

        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // isLoaded prevents showing before the load callback arrives or after a load has
                // failed.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    isInterstital = true;
                    mInterstitialAd.show();
                } else {
                    isInterstital = false;
                }
            }
        });

        // The flag is read here, not inside the posted task. Off the UI thread this gives the
        // value from before the task runs: for example, true after a load even if the show then
        // finds nothing. On the UI thread runOnUiThread runs the task first.
        return isInterstital;
    }

    public static void showBanner(final int nativeRootID) {
        Log.d("cocos2d-x", "showAd 0");
        // The lookup runs on the caller's thread. An id with no banner, or one removed after a
        // failed load, gives null, and the posted task then does nothing.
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
        // Same lookup as showBanner. GONE also removes the banner from layout instead of leaving
        // blank space.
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

    /**
     * Maps a size id to an AdMob size. 1 gives a medium rectangle, and 0 or any other value gives
     * the standard banner; for example, 5 falls to the default and yields BANNER.
     */
    public static AdSize getSize(int sizeId) {
        AdSize size = AdSize.BANNER;
        switch (sizeId) {
            case 0:
                size = AdSize.BANNER;
                break;

            case 1:
                size = AdSize.MEDIUM_RECTANGLE;
                break;

            default:
                size = AdSize.BANNER;
                break;
        }

        return size;
    }

    /**
     * Registers a banner under rootId and returns its view at once. The listener, load and layout
     * are set up later on the UI thread, and the banner starts hidden until showBanner is called.
     */
    public static View createBanner(final String adId, final int rootId) {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        final AdView adView = new AdView(activity);
        final FrameLayout frameLayout = new FrameLayout(activity);
        adView.setBackgroundColor(Color.TRANSPARENT);

        // Registered before the posted setup runs, so show and hide calls made in between still
        // find it. A second banner with the same id replaces the first one in the map.
        instance.adViews.put(rootId, adView);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("cocos2d-x", "onAdLoaded:" + rootId);
                        instance.onAdLoaded(rootId);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Destroys and detaches this banner's view, then drops the id unless a
                        // later banner took it, so show and hide for this id do nothing afterwards.
                        if (adView != null) {
                            adView.destroy();
                            if (frameLayout != null) {
                                frameLayout.removeView(adView);
                            }
                        }
                        if (instance.adViews.get(rootId) == adView) {
                            instance.adViews.remove(rootId);
                        }
                        instance.onAdFailedToLoad(rootId, errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        instance.onAdOpened(rootId);
                    }

                    @Override
                    public void onAdClosed() {

                        instance.onAdClosed(rootId);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        instance.onAdLeftApplication(rootId);
                    }
                };
                adView.setAdListener(adListener);
                adView.setAdUnitId(adId);

                try {
                    // The root id also serves as the size id here, so root id 1 gets a medium
                    // rectangle and any other id a standard banner. A failure here is only logged,
                    // and the load still goes ahead.
                    adView.setAdSize(getSize(rootId));
                } catch (Exception ex) {
                    Log.e("cocos2d-x", "createBanner error:" + adId + ":" + rootId );
                }
                Log.d("cocos2d-x", "createBanner: size" + adView.getWidth() + "x" + adView.getHeight());
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = adRequestBuilder.build();
                // The listener is already set, so the load's callbacks reach native code even
                // though the view is not yet attached.
                adView.loadAd(adRequest);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(params);
                // Hidden until showBanner is called.
                adView.setVisibility(View.GONE);
                frameLayout.addView(adView);
                // Each banner gets its own full-screen frame laid over the activity content. A
                // failed load removes only the banner from the frame; the frame itself stays.
                activity.addContentView(frameLayout, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });

        return adView;
    }

    @Override
    public void onResume() {
        // Resumes every banner still in the map. Banners removed after a failed load are skipped.
        for (Map.Entry<Integer, AdView> entry : adViews.entrySet()) {
            AdView adView = entry.getValue();
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        for (Map.Entry<Integer, AdView> entry : adViews.entrySet()) {
            AdView adView = entry.getValue();
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the banners but leaves them in the map.
        for (Map.Entry<Integer, AdView> entry : adViews.entrySet()) {
            AdView adView = entry.getValue();
            adView.destroy();
        }

        // Dropping the reference makes a later createInterstitial build a new interstitial.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    /**
     * Native callbacks. Each receives the root id the ad was created with, and failures also pass
     * the SDK error code.
     */
    public native void onAdLoaded(int rootId);
    public native void onAdFailedToLoad(int rootId, int errorCode);
    public native void onAdOpened(int rootId);
    public native void onAdLeftApplication(int rootId);
    public native void onAdClosed(int rootId);
}
