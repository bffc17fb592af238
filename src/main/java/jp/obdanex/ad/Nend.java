/*
 * Connects nend banners and interstitials to native game code. Banners are created under a root id
 * and registered in the shared map at once. On the UI thread each then gets a listener, loads, and
 * is attached hidden in a full-screen overlay frame, with listener events passed to native
 * methods. Interstitials go through the SDK's static calls: createInterstitial registers a
 * completion listener and starts a load, and showInterstitial posts a show. Interstitial events
 * never reach the native methods.
 */
package jp.obdanex.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Nend extends AdBase<NendAdView> {
    /**
     * Owns the banner map and receives the native banner callbacks.
     */
    private static Nend instance = new Nend();

    public static View getAdView(int rootId) {
        return instance.adViews.get(rootId);
    }

    public static Nend getInstance() {
        return instance;
    }

    /**
     * Posts to the UI thread a listener registration and a load for the given key and spot. Both
     * are static SDK calls, so no interstitial object is kept here.
     */
    public static void createInterstitial(final String apiKey, final int spotId, int rootId) {
        final Activity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                NendAdInterstitial.setListener(
                        new NendAdInterstitial.OnCompletionListener() {
                            @Override
                            public void onCompletion(
                                    NendAdInterstitial.NendAdInterstitialStatusCode nendAdInterstitialStatusCode) {
                                switch (nendAdInterstitialStatusCode) {
                                    case SUCCESS:
                                        break;

                                    case INVALID_RESPONSE_TYPE:
                                        break;

                                    case FAILED_AD_REQUEST:
                                        break;

                                    case FAILED_AD_DOWNLOAD:
                                        break;
                                }
                            }
                        }
                );

                // Loading takes the application context, while showing later takes the activity
                // itself.
                NendAdInterstitial.loadAd(activity.getApplicationContext(), apiKey, spotId);
            }
        });
    }

    /**
     * Posts the show to the UI thread and returns true at once without waiting, so the result
     * tells the caller nothing about whether an ad appeared.
     */
    public static boolean showInterstitial() {
        final Activity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                NendAdInterstitial.NendAdInterstitialShowResult result = NendAdInterstitial.showAd(activity, new NendAdInterstitial.OnClickListener() {
                    @Override
                    public void onClick(NendAdInterstitial.NendAdInterstitialClickType type) {
                        switch (type) {
                            case DOWNLOAD:
                                //ダウンロード時のクリックの処理。
                                break;
                            case CLOSE:
                                //クローズ時のクリックの処理(クローズボタンだけでなく戻るボタンでも起動します) 。
                                break;
                        }
                    }
                });

                // The show result is only looked at here on the UI thread and is never passed back
                // to the caller.
                switch (result) {
                    case SUCCESS:
                        //広告の表示に成功した場合の処理。
                        break;

                    case AD_LOAD_INCOMPLETE:
                        //広告読み込みが未完了の場合の処理。
                        break;

                    case INVALID_RESPONSE_TYPE:
                        //読み込まれた広告がインタースティシャルでない場合の処理。
                        break;

                    case ALREADY_SHOWN_LATEST_AD:
                        //既にインタースティシャルが開かれている場合の処理。
                        break;
                }
            }
        });

        return true;
    }

    /**
     * The parameter order differs from the other wrappers: spot id, then API key, then root id.
     * Returns the view at once; the listener, load and layout come later on the UI thread, and the
     * banner stays hidden until showBanner is called.
     */
    public static View createBanner(int spotId, final String apiKey, final int rootId) {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        final NendAdView adView = new NendAdView(activity, spotId, apiKey);
        final FrameLayout frameLayout = new FrameLayout(activity);
        adView.setBackgroundColor(Color.TRANSPARENT);

        // Registered before the setup runs, so showBanner and hideBanner find it at once. A
        // repeated root id replaces the earlier view in the map, but that view stays attached to
        // its own frame.
        instance.adViews.put(rootId, adView);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                adView.setListener(new NendAdListener() {
                    @Override
                    public void onReceiveAd(NendAdView nendAdView) {
                        instance.onReceiveAd(rootId);
                    }

                    @Override
                    public void onFailedToReceiveAd(NendAdView nendAdView) {
                        // The view stays registered and attached after a failure, so show and hide
                        // still act on it.
                        instance.onFailedToReceiveAd(rootId);
                    }

                    @Override
                    public void onDismissScreen(NendAdView nendAdView) {
                        //NADViewをタップして広告が閉じた場合の処理を行います。
                        instance.onDismissScreen(rootId);
                    }

                    @Override
                    public void onClick(NendAdView nendAdView) {
                        //NADViewのリンクタップ前に処理を行います。
                        instance.onClick(rootId);
                    }
                });

                // The listener is set before loading, so the first receive or failure reaches
                // native code.
                adView.loadAd();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(params);
                // Hidden until showBanner is called. GONE also keeps it out of layout.
                adView.setVisibility(View.GONE);
                frameLayout.addView(adView);
                activity.addContentView(frameLayout, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });

        return adView;
    }

    public static void showBanner(final int nativeRootID) {
        Log.d("cocos2d-x", "showAd 0");
        // The lookup runs on the caller's thread. An unknown id gives null, and the posted task
        // then does nothing.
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
        Log.d("cocos2d-x", "showAd 0");
        // Same lookup as showBanner, but GONE hides the banner and frees its layout space.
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

    /**
     * Nothing is released here. Registered banners stay in the map and remain attached.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Native callbacks, each receiving the banner's root id. Only banner events reach them.
     */
    public native void onReceiveAd(int rootId);
    public native void onFailedToReceiveAd(int rootId);
    public native void onDismissScreen(int rootId);
    public native void onClick(int rootId);
}
