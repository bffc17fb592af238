package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the nend SDK's banner (the ad service is not rebuilt here): an empty 320x50 dp
 * view. A load is answered later on the main looper: it fills when the api key is non-empty, and
 * fails otherwise.
 */
public class NendAdView extends View {
    private final String apiKey;
    private NendAdListener listener;

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
        this.apiKey = apiKey;
    }

    public void setListener(NendAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }
                if (apiKey == null || apiKey.isEmpty()) {
                    listener.onFailedToReceiveAd(NendAdView.this);
                } else {
                    listener.onReceiveAd(NendAdView.this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(320 * density), Math.round(50 * density));
    }
}
