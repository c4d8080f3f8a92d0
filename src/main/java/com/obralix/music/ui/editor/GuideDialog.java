/*
 * Shows the editor guide in a borderless dialog with a checkbox that records whether the guide
 * stays hidden. The checkbox reads and writes that flag through GuidePreferences, and the back and
 * close buttons both just dismiss the dialog.
 */
package com.obralix.music.ui.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.ui.theme.ThemeStyle;
import com.obralix.music.utils.ToastUtils;

import teen.patti.music.player.paid.R;

public class GuideDialog extends Dialog {

    @BindView(R.id.check_show) CheckBox mCheckButton;

    /**
     * This is kept for the GuidePreferences calls in onCheck and for the theme gradient.
     */
    private Context context;

    public GuideDialog(final Context context, boolean isEdit) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_guide_editor);
        ButterKnife.bind(this);
        // This must be set before applyThemeBackground runs, because that method reads this field.
        this.context = context;
        applyThemeBackground(findViewById(com.utility.R.id.container));

        // In edit mode the checkbox is hidden, but its checked state is still loaded below.
        if (isEdit) {
            mCheckButton.setVisibility(View.GONE);
        }
        mCheckButton.setChecked(GuidePreferences.isGuideHidden(this.context));
    }

    @OnClick({R.id.btn_back, R.id.btn_close})
    public void onCancel(View v) {
        dismiss();
    }

    @OnClick(R.id.check_show)
    public void onCheck(View v) {
        // Flips the stored flag, then reloads the checkbox from storage so it always shows the
        // saved value rather than its own toggled state.
        if (GuidePreferences.isGuideHidden(context)) {
            GuidePreferences.setGuideHidden(context, false);
        } else {
            GuidePreferences.setGuideHidden(context, true);
        }
        mCheckButton.setChecked(GuidePreferences.isGuideHidden(context));
    }

    // Swallows clicks on the overlay so they do not reach views underneath
    @OnClick(R.id.fakeMask)
    public void onFakeView(View v) {

    }

    /**
     * Skips a null root, as when the layout has no container view.
     */
    protected void applyThemeBackground(View root) {
        if (root != null) {
            ThemeStyle themeStyle = ThemeManager.getInstance().getSelectedTheme();
            Drawable gradientDrawable = ToastUtils.createGradientBackground(context, themeStyle.startColor, themeStyle.endColor);
            root.setBackground(gradientDrawable);
        }
    }
}
