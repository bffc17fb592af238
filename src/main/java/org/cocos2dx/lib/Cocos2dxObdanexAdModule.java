/*
 * Each factory builds an ObdanexAdView on the UI thread, hides it, places it in a new window-sized
 * overlay frame and starts loading. It then returns the module right away. The instance methods
 * each post their work with runOnUiThread to reload, pause, resume, show, hide or move that view.
 * mAdView is only assigned inside the factory's posted runnable, so every instance method guards
 * against it being null.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdanex.cgatead.ObdanexAdView;
import com.obdanex.cgatead.ObdanexLog;

/**
 * Wraps one ObdanexAdView that sits inside its own window-sized FrameLayout laid over the existing
 * content.
 */
public class Cocos2dxObdanexAdModule {
    private static final String TAG = Cocos2dxObdanexAdModule.class.getSimpleName();
    /**
     * Stays null until the creation runnable has run on the UI thread.
     */
    protected ObdanexAdView mAdView;

    public static Cocos2dxObdanexAdModule createObdanexAd(
            final String apiKey,
            final int template) {

        final Activity activity = ( Cocos2dxActivity )Cocos2dxActivity.getContext();
        final Cocos2dxObdanexAdModule module  = new Cocos2dxObdanexAdModule();

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // WRAP_CONTENT with top-left gravity and zero margins puts the view at the frame's
                // corner. setPosition later moves it by rewriting these margins.
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT );

                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.setMargins( 0, 0, 0, 0 );

                FrameLayout frame = new FrameLayout( activity );

                ObdanexAdView adView = new ObdanexAdView( activity, apiKey, template );

                // The view starts hidden and appears only after setVisible(true), though loading
                // starts at once below.
                adView.setVisibility( View.GONE );
                adView.setLayoutParams( params );
                adView.setBackgroundColor( Color.TRANSPARENT );

                frame.addView( adView );

                adView.loadAd();

                // The frame fills the window and is stacked over the existing content, which gives
                // setPosition a full-screen coordinate space.
                activity.addContentView(
                        frame,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT ) );

                module.mAdView = adView;

            }
        });

        // The posted runnable may not have run yet, so mAdView can still be null in the returned
        // module.
        return module;
    }


    /**
     * Uses the same layout as createObdanexAd, but the view is built from a spot ID and sized
     * through init.
     */
    public static Cocos2dxObdanexAdModule createAdView(
            final String apiKey,
            final String spotId,
            final float width,
            final float height) {

        final Activity activity = ( Cocos2dxActivity )Cocos2dxActivity.getContext();
        final Cocos2dxObdanexAdModule module  = new Cocos2dxObdanexAdModule();

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT );

                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.setMargins( 0, 0, 0, 0 );

                FrameLayout frame = new FrameLayout( activity );

                ObdanexAdView adView = new ObdanexAdView( activity, apiKey, spotId );

                adView.setVisibility( View.GONE );
                // The cast truncates toward zero, so 320.9 becomes 320.
                adView.init( ( int )width, ( int )height  );
                adView.setLayoutParams( params );
                adView.setBackgroundColor( Color.TRANSPARENT );

                frame.addView( adView );

                adView.loadAd();

                activity.addContentView(
                        frame,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT ) );

                module.mAdView = adView;

            }
        });

        return module;
    }


    public void load() {
        Activity activity = ( Cocos2dxActivity )Cocos2dxActivity.getContext();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if( mAdView != null ) {
                    mAdView.loadAd();
                }
            }
        });
    }

    public void pause() {
        Activity activity = ( Cocos2dxActivity )Cocos2dxActivity.getContext();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // An IllegalArgumentException from the ad view is printed and swallowed rather
                // than thrown on the UI thread; resume does the same.
                try {
                    if( mAdView != null ) {
                        mAdView.pause();
                    }
                } catch ( IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void resume() {
        Activity activity = ( Cocos2dxActivity )Cocos2dxActivity.getContext();

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                try {
                    if( mAdView != null ) {
                        mAdView.resume();
                    }
                } catch ( IllegalArgumentException e ) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setDebugMode( final boolean debugMode ) {
        Activity activity = ( Cocos2dxActivity )Cocos2dxActivity.getContext();

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // Only switches ad logging on; passing false changes nothing. It does not touch
                // mAdView, so it works before the view exists.
                if ( debugMode ) {
                    ObdanexLog.setOutputLog();
                }
            }
        });
    }

    public void setVisible( final boolean visible ) {
        Activity activity = ( Cocos2dxActivity )Cocos2dxActivity.getContext();
        activity.runOnUiThread( new Runnable() {

            @Override
            public void run() {
                if( mAdView != null ) {
                    if ( visible ) {
                        mAdView.setVisibility(View.VISIBLE);
                    } else {
                        // GONE rather than INVISIBLE, so the hidden view takes no space in the
                        // frame.
                        mAdView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * pX and pY give the target point as fractions of the screen size. aX and aY pick which point
     * of the ad lands there, as fractions of the ad's size. The result is clamped so that the ad
     * stays within the screen.
     */
    public void setPosition( final float pX,
                             final float pY,
                             final float aX,
                             final float aY) {


        final Activity activity = ( Cocos2dxActivity )Cocos2dxActivity.getContext();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // The display size is read on the caller's thread and captured for the runnable.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if( mAdView != null ) {
                    float Max_x = displayMetrics.widthPixels - mAdView.getAdWidth();
                    float Max_y = displayMetrics.heightPixels - mAdView.getAdHeight();

                    // With screen width 1080, ad width 320, pX 0.5 and aX 0.5, x = 540 - 160 =
                    // 380. That is within 0 to 760, so the ad is centered horizontally.
                    float x = displayMetrics.widthPixels * pX;

                    x -= mAdView.getAdWidth() * ( aX );
                    if ( x<0 ) { x=0; }
                    if ( x>Max_x ) { x=Max_x; }

                    // y is measured from the top, while pY and aY are measured from the bottom
                    float y = displayMetrics.heightPixels * (1.0f - pY);


                    // With screen height 1920, ad height 100, pY 0 and aY 0, y = 1920 - 100 =
                    // 1820. That equals Max_y, so the ad sits flush with the bottom edge.
                    y -= mAdView.getAdHeight() * ( 1.0f - aY );
                    if ( y<0 ) { y=0; }
                    if ( y> Max_y ) { y=Max_y; }

                    FrameLayout.LayoutParams params =
                            (FrameLayout.LayoutParams) mAdView.getLayoutParams();
                    // With top-left gravity, these margins act as offsets from the top-left corner
                    // of the window-sized frame.
                    params.setMargins( (int) x, (int) y, 0, 0 );
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    mAdView.setLayoutParams( params );
                }
            }
        });

    }
}
