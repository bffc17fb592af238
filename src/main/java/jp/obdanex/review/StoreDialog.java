/*
 * Dialog offered after a rating above three. Its title is formatted with the starCount Review set
 * before showing it, and the close and ok buttons take their images from the template. Close
 * reports onClose and ok reports onStore, which opens the store; each then dismisses the dialog.
 */
package jp.obdanex.review;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class StoreDialog extends BaseDialog {

    public interface Callback {
        void onClose();

        void onStore(BaseDialog dialog);
    }

    @NonNull
    Callback callback;

    public StoreDialog() {
    }

    public StoreDialog(Config config) {
        this.config = config;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(config.getDialogStore(), null);
        TextView txt = findViewById(content, R.id.txt);
        // Read here, so Review sets starCount before calling show.
        txt.setText(config.getStoreTitle(starCount));
        ImageButton close = findViewById(content, R.id.close);
        close.setImageResource(config.getTemplate().getCloseImage());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClose();
                dialog.dismiss();
            }
        });
        ImageButton btn = findViewById(content, R.id.ok);
        btn.setImageResource(config.getTemplate().getOkImage());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before dismiss, while the fragment is still attached, since onStore starts
                // the store activity through it.
                callback.onStore(StoreDialog.this);
                dialog.dismiss();
            }
        });
        return content;
    }
}
