package com.obdanex.cgatead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ad SDK's view (the ad service is not rebuilt here): an empty view of the ad's
 * size in pixels, the size given to init, or 320x100 for a template ad. A load is answered later
 * on the main looper: it fills when the api key is non-empty, and fails otherwise; both are told
 * through ObdanexLog, as are pause and resume.
 */
public class ObdanexAdView extends View {
    private final String apiKey;
    private int adWidth = 320;
    private int adHeight = 100;

    public ObdanexAdView(Context context, String apiKey, int template) {
        super(context);
        this.apiKey = apiKey;
    }

    public ObdanexAdView(Context context, String apiKey, String spotId) {
        super(context);
        this.apiKey = apiKey;
    }

    public void init(int width, int height) {
        adWidth = width;
        adHeight = height;
        requestLayout();
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ObdanexLog.d(apiKey == null || apiKey.isEmpty() ? "load failed: empty api key" : "loaded");
            }
        });
    }

    public void pause() {
        ObdanexLog.d("paused");
    }

    public void resume() {
        ObdanexLog.d("resumed");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(adWidth, adHeight);
    }
}
