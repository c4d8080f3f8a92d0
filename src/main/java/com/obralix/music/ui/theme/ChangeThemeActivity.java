/*
 * Builds one full-width swatch per entry of ThemeManager.THEMES inside ll_themes, in array order,
 * so a swatch's position equals its theme index.
 */
package com.obralix.music.ui.theme;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.utils.ToastUtils;
import com.utility.UtilsLib;

import teen.patti.music.player.paid.R;

/**
 * Lists the themes as gradient swatches, the current one ticked. A tap saves that theme and
 * closes the screen; the screens behind repaint when they resume.
 */
public class ChangeThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        applyThemeBackground(findViewById(R.id.container));

        LinearLayout themeList = findViewById(R.id.ll_themes);
        // Read once; the tick never moves while this screen is open, since a tap closes it.
        int selected = ThemeManager.getInstance().getSelectedIndex();
        for (int i = 0; i < ThemeManager.THEMES.length; i++) {
            // Copied to a final local so the click lambda captures this swatch's index rather than
            // the loop variable.
            final int index = i;
            TextView swatch = new TextView(this);
            swatch.setBackground(ToastUtils.createGradientBackground(this, ThemeManager.THEMES[i].startColor, ThemeManager.THEMES[i].endColor));
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextColor(Color.WHITE);
            swatch.setTextSize(24);
            // Only the selected swatch shows a check mark; the others have empty text.
            swatch.setText(i == selected ? "\u2713" : "");
            swatch.setOnClickListener(v -> {
                ThemeManager.getInstance().setSelectedIndex(index);
                finish();
            });
            // Each swatch is 64 dp tall with a 12 dp gap below, converted to pixels for this
            // screen's density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilsLib.convertDPtoPixel(this, 64));
            params.bottomMargin = UtilsLib.convertDPtoPixel(this, 12);
            themeList.addView(swatch, params);
        }
    }
}
