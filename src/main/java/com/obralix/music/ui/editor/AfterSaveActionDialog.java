/*
 * Shows a borderless dialog with three choices after a save and reports the one picked through a
 * Message the caller supplies. The constructor builds and themes the view, and ButterKnife routes
 * all three buttons to closeAndSendResult, which fills in the Message, sends it and closes the
 * dialog.
 */
package com.obralix.music.ui.editor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.ui.theme.ThemeStyle;
import com.obralix.music.utils.ToastUtils;

import teen.patti.music.player.paid.R;

public class AfterSaveActionDialog extends Dialog {

    private Message resultMessage;

    public AfterSaveActionDialog(Context context, Message message) {
        super(context);
        // Removing the title bar and making the window background transparent leaves the themed
        // container as the only visible frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.after_save_action);
        ButterKnife.bind(this);
        applyThemeBackground(context, findViewById(com.utility.R.id.container));

        setTitle(R.string.alert_title_success);
        resultMessage = message;
    }

    @OnClick({R.id.button_do_nothing, R.id.button_make_default, R.id.button_choose_contact})
    public void closeAndSendResult(View b) {
        // arg1 carries the clicked view's id, so the receiver tells the choices apart by comparing
        // it with button_do_nothing, button_make_default or button_choose_contact.
        resultMessage.arg1 = b.getId();
        // The Message is delivered to the handler it was obtained for, and then the dialog closes.
        resultMessage.sendToTarget();
        dismiss();
    }

    /**
     * Paints the root with a gradient between the selected theme's start and end colours. A null
     * root, as when the layout has no container view, is left as it is.
     */
    protected void applyThemeBackground(Context context, View root) {
        if (root != null) {
            ThemeStyle themeStyle = ThemeManager.getInstance().getSelectedTheme();
            Drawable gradientDrawable = ToastUtils.createGradientBackground(context, themeStyle.startColor, themeStyle.endColor);
            root.setBackground(gradientDrawable);
        }
    }
}
