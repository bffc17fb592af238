package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's banner (the ad service is not rebuilt here): an empty
 * view of its AdSize whose loads are answered as AdRequest says.
 */
public class AdView extends View {
    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerLater(getContext(), adUnitId, new AdRequest.Answer() {
            public void filled() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            public void failed(int errorCode) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    /**
     * Pause and resume do nothing in this stub, unlike the Google Mobile Ads SDK, where they pause
     * and resume the banner's extra processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed banner hears no more answers. */
    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(adSize.widthInPixels(getContext()), adSize.heightInPixels(getContext()));
        }
    }
}
