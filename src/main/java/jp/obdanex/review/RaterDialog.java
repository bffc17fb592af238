/*
 * Shows a five-star row whose first tap fixes the rating. A star tap paints the row, switches the
 * title to the positive or negative text for that count and reports onStar; a later background tap
 * reports onNext with the count. onCreateDialog resets the count and resolves both star drawables
 * from the dialog theme, and onDismiss empties the button list, so the one instance Review keeps
 * can be shown again.
 */
package jp.obdanex.review;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RaterDialog extends BaseDialog {

    public interface Callback {
        void onNext(BaseDialog dialog, int star);

        void onStar(BaseDialog dialog, int star);
    }

    @NonNull
    Callback callback;

    /**
     * Filled in star1 to star5 order by onCreateView, so index plus one is the star count.
     */
    List<ImageButton> stars = new ArrayList<>(5);

    /**
     * Drawable for stars past the chosen one, read from the theme's starb attribute; star holds
     * the one for the chosen star and those before it.
     */
    @NonNull
    TypedValue starb = new TypedValue();
    @NonNull
    TypedValue star = new TypedValue();


    public RaterDialog() {
    }

    public RaterDialog(Config config) {
        this.config = config;
    }

    /**
     * Only the first tap counts, as starCount stays nonzero after it. i is zero-based: tapping the
     * third star (i = 2) sets 3, paints indexes 0 to 2 with star and 3 to 4 with starb.
     */
    void setStar(int i, Dialog dialog) {
        if (starCount == 0) {
            starCount = i + 1;
            for (int key = 0; key < stars.size(); key++) {
                if (i < key) {
                    stars.get(key).setImageResource(starb.resourceId);
                } else {
                    stars.get(key).setImageResource(star.resourceId);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View content = inflater.inflate(config.getDialogRater(), null);
        TextView txt = findViewById(content, R.id.txt);
        txt.setText(config.getRaterTitle());
        ImageView bg = findViewById(content, R.id.bg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A background tap does nothing until a star has been chosen.
                if (starCount > 0) {
                    callback.onNext(RaterDialog.this, starCount);
                }
            }
        });
        ImageButton star1 = findViewById(content, R.id.star1);
        stars.add(star1);
        ImageButton star2 = findViewById(content, R.id.star2);
        stars.add(star2);
        ImageButton star3 = findViewById(content, R.id.star3);
        stars.add(star3);
        ImageButton star4 = findViewById(content, R.id.star4);
        stars.add(star4);
        ImageButton star5 = findViewById(content, R.id.star5);
        stars.add(star5);
        for (int key = 0; key < stars.size(); key++) {
            final int i = key;
            stars.get(key).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap reports, and after the rating is fixed it repeats the first count,
                    // which restarts Review's delayed move.
                    setStar(i, dialog);
                    txt.setText(config.getRaterConf(starCount));
                    callback.onStar(RaterDialog.this, starCount);
                }
            });
        }
        return content;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Reset so a reused instance starts unrated each time it is shown.
        starCount = 0;
        dialog.getContext().getTheme().resolveAttribute(R.attr.starb, starb, true);
        dialog.getContext().getTheme().resolveAttribute(R.attr.star, star, true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without this, the next onCreateView would add five more buttons after the old ones, and
        // setStar would paint stale views.
        stars.clear();
    }
}
