/*
 * Shows a dialog where the user picks how long a song stays hidden, either from five preset radio
 * buttons or as a custom number of seconds typed into a text field. On creation it reads the
 * stored duration in milliseconds and checks the matching choice. Selecting a preset sets
 * hideDurationMillis directly, while a custom entry is converted only when OK is pressed. OK
 * validates the custom entry, saves the value to preferences, passes it to the finish listener
 * through the button's tag and closes; Cancel notifies the listener and closes without saving.
 */
package com.obralix.music.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.utils.ToastUtils;
import com.utility.UtilsLib;

import java.util.List;

import teen.patti.music.player.paid.R;

public class ChooseTimeToHideSongDialog extends DialogFragment {
    /**
     * Optional. It receives the OK or Cancel button view, so callers tell the two apart by view
     * id, and for OK they read the duration from the tag as a Long.
     */
    private View.OnClickListener onFinishListener;
    /**
     * Duration in milliseconds; presets set it immediately, and a custom entry overrides it only
     * on OK.
     */
    private long hideDurationMillis;

    @BindViews({R.id.rd_option_1, R.id.rd_option_2, R.id.rd_option_3, R.id.rd_option_4, R.id.rd_option_5})
    List<RadioButton> listRadioButton;

    @BindView(R.id.et_orther)
    EditText et_other;

    @BindView(R.id.radio_group)
    RadioGroup radioGroupOption;

    @BindView(R.id.rd_other)
    RadioButton rd_other;

    public ChooseTimeToHideSongDialog() {
        hideDurationMillis = 0;
    }

    public void setOnFinishListener(View.OnClickListener listener) {
        onFinishListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_time_hide_song, null);
        ButterKnife.bind(this, contentView);
        // Read before showDurationSelection so the pre-checked option reflects the stored value.
        hideDurationMillis = PreferenceHelper.getTimeToHideSong(getActivity());
        showDurationSelection(hideDurationMillis);
        // Hides the keyboard on any of these actions and returns false so the editor's default
        // action handling still runs.
        et_other.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEND) {
                UtilsLib.showOrHideKeyboard(getActivity(), false);
            }
            return false;
        });
        return new MaterialDialog.Builder(getActivity()).customView(contentView, false).build();
    }

    @OnClick({R.id.rd_option_1, R.id.rd_option_2, R.id.rd_option_3, R.id.rd_option_4, R.id.rd_option_5})
    public void onOptionChoose(View view) {
        // rd_other is kept exclusive with the radio group by hand: choosing a preset unchecks it
        // here, and choosing it clears the group.
        if (rd_other.isChecked()) {
            rd_other.setChecked(false);
        }
        // Clearing the text stops an old custom number from showing under a preset choice.
        et_other.setText("");
        UtilsLib.showOrHideKeyboard(getActivity(), false);
        switch (view.getId()) {
            case R.id.rd_option_1:
                hideDurationMillis = 3000;
                break;
            case R.id.rd_option_2:
                hideDurationMillis = 5000;
                break;
            case R.id.rd_option_3:
                hideDurationMillis = 10000;
                break;
            case R.id.rd_option_4:
                hideDurationMillis = 15000;
                break;
            case R.id.rd_option_5:
                hideDurationMillis = 30000;
                break;
        }
    }

    @OnClick(R.id.rd_other)
    public void onOptionOther() {
        rd_other.setChecked(true);
        // Clearing the group after checking rd_other leaves only the custom option selected.
        radioGroupOption.clearCheck();
    }

    @OnClick(R.id.et_orther)
    public void onClickEdit() {
        // Tapping into the field counts as picking the custom option.
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClickFinish(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // An empty or non-positive custom value keeps the dialog open and shows an error
                // toast.
                if (rd_other.isChecked() && (TextUtils.isEmpty(et_other.getText().toString()) || Long.valueOf(et_other.getText().toString()) <= 0)) {
                    ToastUtils.showToast(getActivity(), R.string.msg_error_input);
                    return;
                }
                // The custom value is entered in seconds
                if (rd_other.isChecked() && !TextUtils.isEmpty(et_other.getText().toString())) {
                    // For example, an entry of "45" becomes 45000 milliseconds.
                    hideDurationMillis = Long.valueOf(et_other.getText().toString()) * 1000;
                }
                PreferenceHelper.putTimeToHideSong(getActivity(), hideDurationMillis);
                if (onFinishListener != null) {
                    // Boxed as a Long in the tag, which is the only way the listener receives the
                    // chosen duration.
                    view.setTag(hideDurationMillis);
                    onFinishListener.onClick(view);
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (onFinishListener != null) {
                    onFinishListener.onClick(view);
                }
                dismiss();
                break;
        }
    }

    private void showDurationSelection(long durationPref) {
        // A stored 0 falls back to checking the first preset with an empty custom field.
        if (durationPref == 0) {
            et_other.setText("");
            listRadioButton.get(0).setChecked(true);
        } else if (durationPref == 3000) {
            listRadioButton.get(0).setChecked(true);
        } else if (durationPref == 5000) {
            listRadioButton.get(1).setChecked(true);
        } else if (durationPref == 10000) {
            listRadioButton.get(2).setChecked(true);
        } else if (durationPref == 15000) {
            listRadioButton.get(3).setChecked(true);
        } else if (durationPref == 30000) {
            listRadioButton.get(4).setChecked(true);
        } else {
            // Any other stored value is shown as whole seconds under the custom option, truncated
            // by integer division: 20000 shows "20" and 1500 shows "1".
            String secondsText = String.valueOf(durationPref / 1000);
            rd_other.setChecked(true);
            et_other.setText(secondsText);
            // Puts the cursor after the digits so typing appends.
            et_other.setSelection(secondsText.length());
        }
    }
}
