/*
 * Checks AppActivity through shadows that record the pause, resume and destroy calls reaching the
 * AdMob banner and the rewarded video object. It also checks the context and SharePrefs that the
 * activity sets up.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obdanex.ad.AdMob;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppActivityTest.ShadowBanner.class, AppActivityTest.ShadowVideo.class})
public class AppActivityTest {
    static final List<String> calls = new ArrayList<>();

    @Implements(AdView.class)
    public static class ShadowBanner extends ShadowView {
        @Implementation
        protected void pause() { calls.add("banner pause"); }

        @Implementation
        protected void resume() { calls.add("banner resume"); }

        @Implementation
        protected void destroy() { calls.add("banner destroy"); }
    }

    // Records the calls that reach the rewarded video object, each of which is given a context.
    @Implements(RewardedVideoAd.class)
    public static class ShadowVideo {
        @Implementation
        protected void pause(Context context) { calls.add("video pause"); }

        @Implementation
        protected void resume(Context context) { calls.add("video resume"); }

        @Implementation
        protected void destroy(Context context) { calls.add("video destroy"); }
    }

    @Test
    public void startsWithContextAndPrefs() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        assertSame(activity, Cocos2dxActivity.getContext());
        assertNotNull(SharePrefs.getInstance().getAppVersion());
    }

    @Test
    public void lifecycleReachesBannersAndVideo() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AdMob.createBanner("banner-unit", 0);
        // Cleared after the banner exists, so only the calls caused by the lifecycle steps below
        // are compared.
        calls.clear();
        controller.pause().resume().destroy();
        // Within each step the banner is reached before the video, matching AppActivity calling
        // AdMob before AdMobVideo.
        assertEquals(Arrays.asList("banner pause", "video pause", "banner resume", "video resume",
                "banner destroy", "video destroy"), calls);
    }

    @Test
    public void appVersionIsEmptyUntilStored() {
        Robolectric.setupActivity(AppActivity.class);
        // With nothing stored, the getter gives an empty string rather than null.
        assertEquals("", SharePrefs.getInstance().getAppVersion());
        SharePrefs.getInstance().setAppVersion("1.2.0");
        assertEquals("1.2.0", SharePrefs.getInstance().getAppVersion());
    }
}
