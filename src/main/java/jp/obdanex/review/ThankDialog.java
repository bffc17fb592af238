/*
 * Dialog shown after a rating of three or fewer, titled with the thank text formatted with
 * starCount, which Review sets before showing it; its close button, with the template's image,
 * reports onClose and then dismisses.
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

public class ThankDialog extends BaseDialog {

    public interface Callback {
        void onClose();
    }

    @NonNull
    Callback callback;

    public ThankDialog() {
    }

    public ThankDialog(Config config) {
        this.config = config;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(config.getDialogThank(), null);
        TextView txt = findViewById(content, R.id.txt);
        txt.setText(config.getThankTitle(starCount));
        ImageButton close = findViewById(content, R.id.close);
        close.setImageResource(config.getTemplate().getCloseImage());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Review forwards this to the app callback as onDialogClosed, the one signal that
                // the flow ended here.
                callback.onClose();
                dialog.dismiss();
            }
        });
        return content;
    }
}
