/*
 * Checks the rewarded video wrapper, which holds both an AdMob video and an AppLovin video.
 * createAdMobVideo starts both loads, and each show returns whether its ad was ready. Closing a
 * shown video calls afterPlayVideo and starts new loads.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's C++ side is played by a shadow that counts afterPlayVideo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdMobVideoTest.NativeVideo.class)
public class AdMobVideoTest {
    static int played;

    @Implements(AdMobVideo.class)
    public static class NativeVideo {
        @Implementation
        protected void afterPlayVideo() { played++; }
    }

    @Before
    public void start() throws Exception {
        // AdMobVideo keeps its singleton in the private static field instance; clearing it makes
        // each test build a fresh one.
        Field instance = AdMobVideo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        played = 0;
        Robolectric.setupActivity(AppActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the user's close of the shown video, and nothing queued after it. */
    static void close() {
        // The close is the one task the show posted. runOneTask runs just that task, so the loads
        // the close starts are still pending at the next assertions.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void admobVideoPlaysOnceLoadedAndCloseReloadsBoth() {
        AdMobVideo.createAdMobVideo();
        assertFalse(AdMobVideo.showAdMobVideo());
        assertFalse(AdMobVideo.showAppLovinVideo());
        idle();
        assertTrue(AdMobVideo.showAdMobVideo());
        close();
        assertEquals(1, played);
        // After the AdMob close, neither video is ready until the new loads are answered.
        assertFalse(AdMobVideo.showAdMobVideo());
        assertFalse(AdMobVideo.showAppLovinVideo());
        idle();
        assertTrue(AdMobVideo.showAdMobVideo());
    }

    @Test
    public void hidingAppLovinVideoCallsNativeAndReloads() {
        AdMobVideo.createAdMobVideo();
        idle();
        assertTrue(AdMobVideo.showAppLovinVideo());
        close();
        assertEquals(1, played);
        assertFalse(AdMobVideo.showAppLovinVideo());
        idle();
        assertTrue(AdMobVideo.showAppLovinVideo());
        // The reload itself does not call afterPlayVideo again.
        assertEquals(1, played);
    }

    @Test
    public void failedAdmobLoadKeepsShowFalse() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the AdMob load fails, while the AppLovin preload used here checks
        // only the manifest key and still fills.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdMobVideo.createAdMobVideo();
        idle();
        assertFalse(AdMobVideo.showAdMobVideo());
        assertTrue(AdMobVideo.showAppLovinVideo());
    }
}
