/*
 * Checks the AdMob, Facebook and Nend wrappers under Robolectric. Each test creates ads by root id
 * on a freshly set-up AppActivity, then drains the main looper so the load answers arrive. It
 * compares the recorded native callbacks in order. All three shadows append to one list, so an
 * expected list can mix networks. Banners are checked for placement and measured height;
 * interstitials are checked by the boolean their show methods return.
 */
package jp.obdanex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game's C++ side is played by shadows that record each native call with its root id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdsTest.NativeAdMob.class, AdsTest.NativeFacebook.class, AdsTest.NativeNend.class})
public class AdsTest {
    // Static so every shadow writes to the same list. Each entry is the event name followed by the
    // root id.
    static final List<String> natives = new ArrayList<>();

    @Implements(AdMob.class)
    public static class NativeAdMob {
        @Implementation protected void onAdLoaded(int rootId) { natives.add("loaded " + rootId); }
        /**
         * The error code is dropped, so a failure is told apart only by its root id.
         */
        @Implementation protected void onAdFailedToLoad(int rootId, int errorCode) { natives.add("failed " + rootId); }
        @Implementation protected void onAdOpened(int rootId) { natives.add("opened " + rootId); }
        @Implementation protected void onAdClosed(int rootId) { natives.add("closed " + rootId); }
    }

    @Implements(Facebook.class)
    public static class NativeFacebook {
        @Implementation protected void onError(int rootId) { natives.add("error " + rootId); }
        @Implementation protected void onAdLoaded(int rootId) { natives.add("loaded " + rootId); }
    }

    @Implements(Nend.class)
    public static class NativeNend {
        @Implementation protected void onReceiveAd(int rootId) { natives.add("received " + rootId); }
        @Implementation protected void onFailedToReceiveAd(int rootId) { natives.add("not received " + rootId); }
    }

    Activity activity;

    @Before
    public void start() {
        natives.clear();
        // The AdMob interstitial is held in static fields, which outlive a single test. They are
        // reset here, and Facebook's state is cleared, before a new activity is set up.
        AdMob.mInterstitialAd = null;
        AdMob.isInterstital = false;
        Facebook.getInstance().onDestroy();
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    // Ad loads are answered by tasks posted to the main looper, so nothing is reported until this
    // runs them.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Measures with no constraint, so the result is the height the view asks for itself, with no
    // layout pass.
    static int heightOf(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    /** A banner sits hidden in its own full-screen frame over the content. */
    void assertHiddenOverContent(View banner) {
        assertEquals(View.GONE, banner.getVisibility());
        ViewGroup frame = (ViewGroup) banner.getParent();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.getLayoutParams().height);
        assertSame(activity.findViewById(android.R.id.content), frame.getParent());
    }

    @Test
    public void admobBannerShowsHidesAndReportsLoads() {
        View banner = AdMob.createBanner("banner-unit", 1);
        assertSame(banner, AdMob.getAdView(1));
        assertHiddenOverContent(banner);
        // Root id 1 gets a 250-pixel-tall view while ids 0 and 2 get 50, so the banner size
        // follows the root id.
        assertEquals(250, heightOf(banner));
        assertEquals(50, heightOf(AdMob.createBanner("banner-unit", 0)));
        assertEquals(50, heightOf(AdMob.createBanner("banner-unit", 2)));

        AdMob.showBanner(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdMob.hideBanner(1);
        assertEquals(View.GONE, banner.getVisibility());
        // An id with no banner must be ignored without throwing.
        AdMob.showBanner(9);
        idle();
        // Each create reports its load once, in creation order, including the two banners made
        // only to be measured.
        assertEquals(Arrays.asList("loaded 1", "loaded 0", "loaded 2"), natives);
    }

    @Test
    public void admobBannerFailureDestroysAndForgetsIt() {
        // An empty unit id makes the banner load fail.
        View banner = AdMob.createBanner("", 2);
        idle();
        assertEquals(Arrays.asList("failed 2"), natives);
        assertNull(AdMob.getAdView(2));
        // After the failure the banner is dropped from the id lookup and removed from its frame.
        assertNull(banner.getParent());
        AdMob.showBanner(2);
        // With the id forgotten, showBanner cannot reach the old view, so it stays GONE.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void admobInterstitialShowsOnceLoadedAndReloadsOnClose() {
        AdMob.createInterstitial("interstitial-unit", 3);
        // A second create while the first interstitial exists is expected to have no effect: only
        // root 3 ever reports.
        AdMob.createInterstitial("other-unit", 4);
        // The load has not been answered yet, so there is nothing to show.
        assertFalse(AdMob.showInterstitial());
        idle();
        assertTrue(AdMob.showInterstitial());
        idle();
        // Closing the shown interstitial starts a new load under the same root, which gives the
        // second "loaded 3".
        assertEquals(Arrays.asList("loaded 3", "opened 3", "closed 3", "loaded 3"), natives);
    }

    @Test
    public void admobInterstitialFailureClearsIt() {
        AdMob.createInterstitial("", 5);
        idle();
        assertFalse(AdMob.showInterstitial());
        // The failed interstitial was cleared, so the create for root 6 is accepted.
        AdMob.createInterstitial("interstitial-unit", 6);
        idle();
        assertTrue(AdMob.showInterstitial());
        assertEquals(Arrays.asList("failed 5", "loaded 6", "opened 6"), natives);
    }

    @Test
    public void facebookBannerShowsHidesAndForgetsOnError() {
        View rectangle = Facebook.createBanner("placement", 1);
        // An empty placement id fails to load and is reported to native as an error.
        View failing = Facebook.createBanner("", 0);
        assertSame(rectangle, Facebook.getAdView(1));
        assertHiddenOverContent(rectangle);
        assertEquals(250, heightOf(rectangle));
        assertEquals(50, heightOf(failing));
        Facebook.showBanner(1);
        assertEquals(View.VISIBLE, rectangle.getVisibility());
        Facebook.hideBanner(1);
        assertEquals(View.GONE, rectangle.getVisibility());
        idle();
        assertEquals(Arrays.asList("loaded 1", "error 0"), natives);
        // As with AdMob, a Facebook banner that errors is forgotten and detached.
        assertNull(Facebook.getAdView(0));
        assertNull(failing.getParent());
    }

    @Test
    public void facebookInterstitialErrorClearsItAndALoadedOneShows() {
        Facebook.createInterstitial("", 2);
        idle();
        assertFalse(Facebook.showInterstitial());
        Facebook.createInterstitial("placement", 3);
        idle();
        assertTrue(Facebook.showInterstitial());
        assertEquals(Arrays.asList("error 2", "loaded 3"), natives);
        // The display is checked through a log line under the cocos2d-x tag rather than through
        // the recorded list.
        assertTrue(ShadowLog.getLogsForTag("cocos2d-x").stream()
                .anyMatch(log -> log.msg.endsWith("onInterstitialDisplayed")));
    }

    @Test
    public void facebookInterstitialReloadsAfterDismissAndAfterRecreate() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        Facebook.createInterstitial("placement", 4);
        idle();
        assertTrue(Facebook.showInterstitial());
        idle();
        // This is true again only because dismissing the shown ad started a new load, the second
        // "loaded 4".
        assertTrue(Facebook.showInterstitial());
        // Destroying the activity passes onDestroy to Facebook. After that, a create for a new
        // root is accepted on the next activity.
        controller.pause().stop().destroy();
        Robolectric.setupActivity(AppActivity.class);
        Facebook.createInterstitial("placement", 5);
        assertFalse(Facebook.showInterstitial());
        idle();
        assertTrue(Facebook.showInterstitial());
        assertEquals(Arrays.asList("loaded 4", "loaded 4", "loaded 5"), natives);
    }

    @Test
    public void nendBannerReportsAndKeepsAFailedView() {
        View banner = Nend.createBanner(101, "api-key", 0);
        // An empty api key makes this Nend banner fail to receive an ad.
        View failing = Nend.createBanner(102, "", 1);
        assertHiddenOverContent(banner);
        Nend.showBanner(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Nend.hideBanner(0);
        assertEquals(View.GONE, banner.getVisibility());
        idle();
        assertEquals(Arrays.asList("received 0", "not received 1"), natives);
        // Unlike AdMob and Facebook, a Nend banner that fails stays registered and attached.
        assertSame(failing, Nend.getAdView(1));
        assertNotNull(failing.getParent());
    }

    @Test
    public void nendInterstitialLoadsAndShows() {
        Nend.createInterstitial("api-key", 201, 0);
        idle();
        assertTrue(Nend.showInterstitial());
        // Nend's interstitial appears as a dialog; no native callback is checked here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setPositionMovesBannerToBottomCentre() {
        View banner = AdMob.createBanner("banner-unit", 0);
        // Given 100 and 40, the banner is expected to end up at the bottom centre of its frame.
        AdBase.setPosition(banner, 100, 40);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }
}
