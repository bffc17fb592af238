/*
 * Singleton that drives the review flow. init builds the Config and the three dialogs with this
 * object as their callback; show counts the display and opens the rater. A star tap stores the
 * rating and, after 500 ms, moves to the store dialog for more than three stars or to the thank
 * dialog otherwise, while a background tap makes that move at once. The store button counts a
 * review and opens the store URI. Counts and the last rating persist in default SharedPreferences,
 * which init sets, so the getters need init first.
 */
package jp.obdanex.review;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Review implements RaterDialog.Callback, StoreDialog.Callback, ThankDialog.Callback {

    public interface Callback {
        void onStoreMoved();

        void onStarClicked(int star);

        void onDialogClosed();
    }

    private static Review ourInstance = new Review();

    public static Review getInstance() {
        return ourInstance;
    }

    private Review() {
    }

    @Nullable
    protected RaterDialog rater;
    @Nullable
    protected StoreDialog store;
    @Nullable
    protected ThankDialog thank;
    @Nullable
    protected Config config;
    @Nullable
    protected SharedPreferences defaults;

    @Nullable
    Callback callback;
    /**
     * Holds the one pending move from the rater: a later star tap restarts it, and a background
     * tap makes the move at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static final String DIALOG_COUNT_KEY = "ObdanexReview_DialogCount";
    private static final String REVIEW_COUNT_KEY = "ObdanexReview_ReviewCount";
    private static final String REVIEW_STAR_KEY = "ObdanexReview_ReviewStar";

    public void init(@NonNull Context context, @NonNull Template templateId,@NonNull String url) {
        init(context, templateId, url, null);
    }

    public void init(@NonNull Context context,@NonNull Template templateId,@NonNull String url,@Nullable String[] strings) {
        // Preferences come from the first context passed and are kept across later calls.
        if (defaults == null) {
            defaults = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (config != null) {
            // Same template: the existing config and dialogs stay, and the new url and strings are
            // ignored.
            if (config.templateId == templateId) {
                return;
            }
            config = null;
            rater = null;
            store = null;
        }

        // If Config throws, the error is printed and config, rater and store stay null, so show
        // does nothing.
        try {
            config = new Config(context, templateId, url, strings);
            rater = new RaterDialog(config);
            rater.callback = this;
            store = new StoreDialog(config);
            store.callback = this;
            thank = new ThankDialog(config);
            thank.callback = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(FragmentManager manager) {
        if (rater != null) {
            // Counted before showing, and only when a rater exists; commit writes synchronously.
            saveIncrement(DIALOG_COUNT_KEY);
            rater.show(manager, "rater");
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int getDialogCount() {
        return defaults.getInt(DIALOG_COUNT_KEY, 0);
    }

    public int getReviewCount() {
        return defaults.getInt(REVIEW_COUNT_KEY, 0);
    }

    public int getReviewStar() {
        return defaults.getInt(REVIEW_STAR_KEY, 0);
    }

    private void saveIncrement(String key) {
        int c = defaults.getInt(key, 0);
        c++;
        // Read, add one, write: a missing key reads 0 and becomes 1.
        defaults.edit().putInt(key, c).commit();
    }

    @Override
    public void onStar(final BaseDialog dialog, final int star) {
        if (callback != null) {
            callback.onStarClicked(star);
        }
        defaults.edit().putInt(REVIEW_STAR_KEY, star).commit();
        // Drops any move queued by an earlier tap, so only the latest tap's move runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (star > 3) {
                    if (store != null) {
                        // Set before show because the store dialog formats its title with it in
                        // onCreateView; e.g. 4 stars leads here, 3 leads to the thank dialog.
                        store.starCount = star;
                        store.show(dialog.getFragmentManager(), "store");
                    }
                } else {
                    if (thank != null) {
                        thank.starCount = star;
                        thank.show(dialog.getFragmentManager(), "thank");
                    }
                }
                dialog.dismiss();
            }
        }, 500);
    }

    @Override
    public void onNext(BaseDialog dialog, int star) {
        // Cancels the delayed move from onStar so the next dialog is not shown twice.
        handler.removeCallbacksAndMessages(null);
        // Failures from show or dismiss are printed and dropped.
        try {
            if (star > 3) {
                if (store != null) {
                    store.starCount = star;
                    store.show(dialog.getFragmentManager(), "store");
                }
            } else {
                if (thank != null) {
                    thank.starCount = star;
                    thank.show(dialog.getFragmentManager(), "thank");
                }
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStore(BaseDialog dialog) {
        if (callback != null) {
            callback.onStoreMoved();
            callback.onDialogClosed();
        }
        // Counted before the store activity starts; the app callback has already heard both the
        // move and the close.
        saveIncrement(REVIEW_COUNT_KEY);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                config.uri);
        dialog.startActivity(intent);
    }

    @Override
    public void onClose() {
        if (callback != null) {
            callback.onDialogClosed();
        }
    }
}
