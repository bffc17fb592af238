/*
 * Drives the review flow through real dialog fragments on a set-up AppActivity. Init and show put
 * up the rater, and a star tap reports to native. After a delay, the rater is replaced by the
 * store dialog for 4 or 5 stars, or by the thank dialog for 3 or fewer. Review is a singleton, so
 * each test clears its config and defaults first. Fragment work is only visible after the main
 * looper is drained.
 */
package jp.obdanex.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obdanex.module.review.Native;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's C++ side is played by a shadow that records the native review events. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ReviewTest.NativeReview.class)
public class ReviewTest {
    /**
     * Static because the shadow's methods are static; entries keep the order in which events
     * reached native.
     */
    static final List<String> natives = new ArrayList<>();
    static final String URL = "market://details?id=jp.cg.pitatoy";

    @Implements(Native.class)
    public static class NativeReview {
        @Implementation protected static void onStoreMoved() { natives.add("store moved"); }
        @Implementation protected static void onStarClicked(int star) { natives.add("star " + star); }
        @Implementation protected static void onDialogClosed() { natives.add("closed"); }
    }

    Activity activity;
    /**
     * The same singleton is used in every test, which is why start resets its fields.
     */
    Review review = Review.getInstance();

    @Before
    public void start() {
        natives.clear();
        review.config = null;
        review.defaults = null;
        activity = Robolectric.setupActivity(AppActivity.class);
        Native.setCallback();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The move from the rater to the next dialog waits on a delayed task. Idle runs only tasks
     * already due, while 500 ms of looper time lets the delayed move run.
     */
    static void afterDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Reads back the resource id the ImageView's drawable was made from, so art is compared by
     * resource rather than by pixels.
     */
    static int drawableOf(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String textOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt)).getText().toString();
    }

    /**
     * DialogFragment.show only commits a fragment transaction, so the looper is drained before the
     * dialog can be read.
     */
    Dialog showRater(Template template) {
        review.init(activity, template, URL);
        review.show(activity.getFragmentManager());
        idle();
        return review.rater.getDialog();
    }

    @Test
    public void highRatingLeadsToStore() {
        Dialog rater = showRater(Template.Yellow);
        assertTrue(rater.isShowing());
        // The rater opens with the default title and counts as one dialog shown.
        assertEquals(activity.getString(R.string.rater_title), textOf(rater));
        assertEquals(1, review.getDialogCount());

        rater.findViewById(R.id.star4).performClick();
        // A tap reports its star at once, before any delay.
        assertEquals(Arrays.asList("star 4"), natives);
        assertEquals(4, review.getReviewStar());
        // Four stars picks the positive text, formatted with the star count.
        assertEquals(activity.getString(R.string.rater_positive, 4), textOf(rater));
        afterDelay();
        // Once the delay passes the rater closes and, since 4 is a high rating, the store dialog
        // opens.
        assertFalse(rater.isShowing());
        Dialog store = review.store.getDialog();
        assertTrue(store.isShowing());
        assertEquals(activity.getString(R.string.store_title, 4), textOf(store));

        store.findViewById(R.id.ok).performClick();
        // OK reports the store move before the close, counts one review and opens the given URL as
        // a view intent.
        assertEquals(Arrays.asList("star 4", "store moved", "closed"), natives);
        assertEquals(1, review.getReviewCount());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(URL), intent.getData());
        assertFalse(store.isShowing());
    }

    @Test
    public void lowRatingLeadsToThanks() {
        Dialog rater = showRater(Template.Blue);
        // A background tap before any star is chosen leaves the rater open.
        rater.findViewById(R.id.bg).performClick();
        idle();
        assertTrue(rater.isShowing());
        rater.findViewById(R.id.star2).performClick();
        // Two stars picks the negative text, which leads to the thank dialog instead of the store.
        assertEquals(activity.getString(R.string.rater_negative, 2), textOf(rater));
        afterDelay();
        Dialog thank = review.thank.getDialog();
        assertEquals(activity.getString(R.string.thank_title, 2), textOf(thank));
        thank.findViewById(R.id.close).performClick();
        assertFalse(thank.isShowing());
        assertEquals(Arrays.asList("star 2", "closed"), natives);
    }

    @Test
    public void laterTapsKeepTheFirstRatingAndMoveOnce() {
        Dialog rater = showRater(Template.Dark);
        rater.findViewById(R.id.star3).performClick();
        // The tap on star 5 doesn't change the rating: stars 1 to 3 stay lit and the text stays at
        // 3.
        rater.findViewById(R.id.star5).performClick();
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3 ? R.drawable.star_2 : R.drawable.starb_2, drawableOf(rater, stars[i]));
        }
        assertEquals(activity.getString(R.string.rater_negative, 3), textOf(rater));
        // The later tap is still reported to native, again as star 3.
        assertEquals(Arrays.asList("star 3", "star 3"), natives);
        afterDelay();
        // Only one move happens, to the thank dialog that a 3 leads to.
        assertFalse(rater.isShowing());
        assertEquals(activity.getString(R.string.thank_title, 3), textOf(review.thank.getDialog()));
    }

    @Test
    public void backgroundTapAfterAStarMovesAtOnce() {
        Dialog rater = showRater(Template.Yellow);
        rater.findViewById(R.id.star5).performClick();
        // A background tap after a star is chosen closes the rater without waiting for the delay.
        rater.findViewById(R.id.bg).performClick();
        idle();
        assertFalse(rater.isShowing());
        Dialog store = review.store.getDialog();
        assertEquals(activity.getString(R.string.store_title, 5), textOf(store));
        afterDelay();
        // Letting the delay pass afterwards keeps that same store dialog showing.
        assertTrue(store.isShowing());
        store.findViewById(R.id.close).performClick();
        assertFalse(store.isShowing());
        // The close button reports only the close, not a store move.
        assertEquals(Arrays.asList("star 5", "closed"), natives);
    }

    @Test
    public void recreatedActivityDropsTheRaterAndShowsItAgain() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        showRater(Template.Yellow);
        // Recreating the activity must not bring the rater fragment back, and a new show must
        // still work.
        activity = controller.recreate().get();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("rater"));
        assertTrue(showRater(Template.Yellow).isShowing());
    }

    @Test
    public void showBeforeInitDoesNothing() {
        // With no rater built by init, show returns without adding a fragment.
        review.rater = null;
        review.show(activity.getFragmentManager());
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("rater"));
    }

    @Test
    public void initKeepsItsTemplateUntilAnotherComes() {
        review.init(activity, Template.Yellow, URL);
        RaterDialog rater = review.rater;
        // A second init with the same template keeps the first config, so the new URL and strings
        // are ignored.
        review.init(activity, Template.Yellow, "market://other", new String[] {"Other"});
        assertEquals(Uri.parse(URL), review.config.uri);
        assertEquals(activity.getString(R.string.rater_title), review.config.getRaterTitle());
        // A different template builds a new rater and config, which takes the new URL.
        review.init(activity, Template.Blue, "market://other");
        assertNotSame(rater, review.rater);
        assertEquals(Template.Blue, review.rater.config.getTemplate());
        assertEquals(Uri.parse("market://other"), review.config.uri);
    }

    @Test
    public void stringsAreOverriddenByIndex() throws Exception {
        // Overrides go by index: 0 is the rater title, 1 the positive text, 2 the negative text, 3
        // the store title and 4 the thank title. Ratings of 4 and 5 use the positive text and
        // lower ones the negative, so "P%d" with 5 gives "P5" and "N%d" with 3 gives "N3".
        Config all = new Config(activity, Template.Yellow, URL, new String[] {"T", "P%d", "N%d", "S%d", "K%d"});
        assertEquals(Arrays.asList("T", "P5", "N3", "S4", "K2"), Arrays.asList(all.getRaterTitle(),
                all.getRaterConf(5), all.getRaterConf(3), all.getStoreTitle(4), all.getThankTitle(2)));
        // With only two strings given, the missing indexes fall back to the string resources.
        Config first = new Config(activity, Template.Yellow, URL, new String[] {"T", "P%d"});
        assertEquals(Arrays.asList("T", "P4", activity.getString(R.string.rater_negative, 1),
                activity.getString(R.string.store_title, 4)), Arrays.asList(first.getRaterTitle(),
                first.getRaterConf(4), first.getRaterConf(1), first.getStoreTitle(4)));
    }

    @Test
    public void eachTemplateShowsItsOwnArt() {
        for (Template template : Template.values()) {
            // Each template is run through both paths: the store after five stars and thanks after
            // one. Each dialog is closed so the next showRater starts clean.
            Dialog rater = showRater(template);
            assertEquals(template.getBoxImage(), drawableOf(rater, R.id.bg));
            assertEquals(template.getStarDisableImage(), drawableOf(rater, R.id.star1));
            rater.findViewById(R.id.star5).performClick();
            assertEquals(template.getStarEnableImage(), drawableOf(rater, R.id.star1));
            afterDelay();
            Dialog store = review.store.getDialog();
            assertEquals(template.getOkImage(), drawableOf(store, R.id.ok));
            assertEquals(template.getCloseImage(), drawableOf(store, R.id.close));
            store.findViewById(R.id.close).performClick();
            idle();

            showRater(template).findViewById(R.id.star1).performClick();
            afterDelay();
            assertEquals(template.getCloseImage(), drawableOf(review.thank.getDialog(), R.id.close));
            review.thank.getDialog().findViewById(R.id.close).performClick();
            idle();
        }
    }
}
