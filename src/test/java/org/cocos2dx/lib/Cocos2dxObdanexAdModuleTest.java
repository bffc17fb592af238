/*
 * Checks the Obdanex ad module on a 400 by 600 dp screen at mdpi, where dp equals pixels. It
 * covers creating an ad view, toggling it, placing it by fractions, calls made before any view
 * exists, and the SDK log that debug mode turns on, read from the ObdanexAd tag.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp-mdpi")
public class Cocos2dxObdanexAdModuleTest {
    Activity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> sdkLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ObdanexAd")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void adViewIsMadeHiddenOverContentAndToggles() {
        Cocos2dxObdanexAdModule module = Cocos2dxObdanexAdModule.createAdView("api-key", "spot", 100.9f, 50.2f);
        View view = module.mAdView;
        // The float sizes are truncated, not rounded: 100.9 gives 100 and 50.2 gives 50.
        assertEquals(100, module.mAdView.getAdWidth());
        assertEquals(50, module.mAdView.getAdHeight());
        assertEquals(View.GONE, view.getVisibility());
        // The view sits in a holder whose parent is the content frame.
        assertSame(activity.findViewById(android.R.id.content), view.getParent().getParent());
        module.setVisible(true);
        assertEquals(View.VISIBLE, view.getVisibility());
        module.setVisible(false);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void setPositionPlacesByFractionsClampedToScreen() {
        Cocos2dxObdanexAdModule module = Cocos2dxObdanexAdModule.createAdView("api-key", "spot", 100, 50);
        View view = module.mAdView;
        module.setVisible(true);
        // The 100 by 50 view can range over 300 by 550 pixels. These arguments put it at left 150
        // and top 550, and the next call puts it at 300 and 0.
        module.setPosition(0.5f, 0f, 0.5f, 0f);
        // The new position is only seen after the looper runs the layout.
        idle();
        assertEquals(150, view.getLeft());
        assertEquals(550, view.getTop());
        module.setPosition(1f, 1f, 0f, 0f);
        idle();
        assertEquals(300, view.getLeft());
        assertEquals(0, view.getTop());
    }

    @Test
    public void callsBeforeTheViewExistsDoNothing() {
        // A module built directly has no view; the test passes if none of these calls throws.
        Cocos2dxObdanexAdModule module = new Cocos2dxObdanexAdModule();
        module.load();
        module.setVisible(true);
        module.setPosition(0.5f, 0.5f, 0.5f, 0.5f);
        module.pause();
        module.resume();
        idle();
    }

    @Test
    public void debugModeTurnsOnTheSdkLog() {
        Cocos2dxObdanexAdModule module = Cocos2dxObdanexAdModule.createObdanexAd("api-key", 1);
        module.setDebugMode(false);
        idle();
        // With debug off nothing reaches the log.
        assertTrue(sdkLog().isEmpty());
        module.setDebugMode(true);
        module.load();
        module.pause();
        module.resume();
        module.setDebugMode(false);
        module.load();
        idle();
        // Pause and resume log at once, while loads log only when the looper runs. That puts both
        // "loaded" entries last, including the one from the load issued after debug was turned
        // off.
        assertEquals(List.of("paused", "resumed", "loaded", "loaded"), sdkLog());
    }
}
