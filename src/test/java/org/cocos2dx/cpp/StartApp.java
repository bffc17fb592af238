/*
 * Runs as a plain test that launches the activity and prints to standard output. It prints whether
 * the activity became the engine's context, the stored app version and the view tree.
 */
package org.cocos2dx.cpp;

import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start (see README): launches AppActivity under Robolectric and prints what it holds. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        System.out.println("started " + activity.getClass().getName()
                + ", Cocos2dxActivity.getContext() is it: " + (Cocos2dxActivity.getContext() == activity));
        System.out.println("app version: \"" + SharePrefs.getInstance().getAppVersion() + "\"");
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Walks the tree depth first, printing one line per view with its width and height and
     * indenting children two spaces per level.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
