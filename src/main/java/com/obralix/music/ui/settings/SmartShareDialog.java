/*
 * Shows a number-only input dialog and passes the trimmed entry to the listener that the host sets
 * after creating it.
 */
package com.obralix.music.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;

import teen.patti.music.player.paid.R;

/**
 * Asks for the key of a song shared with smart share.
 */
public class SmartShareDialog extends DialogFragment {
    /**
     * Held only in this field and not saved with the fragment state.
     */
    private OnKeySubmitListener listener;

    public static SmartShareDialog newInstance() {
        return new SmartShareDialog();
    }

    public void setOnKeySubmitListener(OnKeySubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The false argument keeps the positive button disabled while the field is empty, and
        // MaterialDialog calls the input callback when that button is pressed.
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.lbl_receive_smart_share)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(getString(R.string.hint_smart_share_key), "", false, (dialog, input) -> {
                    // After a rotation the new dialog has no listener until the host sets one
                    if (listener != null) listener.onKeySubmit(input.toString().trim());
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.msg_cancel)
                .build();
    }

    /**
     * Implemented by the host to receive the entered key.
     */
    public interface OnKeySubmitListener {
        void onKeySubmit(String key);
    }
}
