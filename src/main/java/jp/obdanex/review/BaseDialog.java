package jp.obdanex.review;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Base of the three review dialogs. Subclass constructors must set config before the fragment
 * creates its dialog, because onCreateDialog reads the template from it; the empty public
 * constructors are only for the framework's restore.
 */
public abstract class BaseDialog extends DialogFragment {

    Dialog dialog;
    @NonNull
    Config config;

    int starCount = 0;

    BaseDialog() {
        // The dialog is not cancelable, so the back key cannot close it and only the dialog's own
        // buttons do.
        setCancelable(false);
    }

    @NonNull
    <T extends View> T findViewById(View content, int id) {
        return (T) content.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the framework restores, after a rotation or a restart, has no config:
        // it is dropped before it builds, and Review shows its own dialogs again.
        if (config == null) {
            dismiss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), config.getTemplate().getTheme());
        // The transparent window background lets the layout's own artwork show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
