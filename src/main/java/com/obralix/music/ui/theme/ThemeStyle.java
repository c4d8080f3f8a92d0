/*
 * Holds a theme's gradient colour resources and the colour resource used as its background.
 */
package com.obralix.music.ui.theme;

import android.support.annotation.ColorRes;

/**
 * One theme: the two colours of its background gradient. Popup rows use the darker end colour.
 * ThemeManager hands out shared instances, so equals by identity compares themes.
 */
public class ThemeStyle {
    @ColorRes public final int startColor;
    @ColorRes public final int endColor;
    /**
     * The same colour resource id as endColor, not a drawable.
     */
    public final int backgroundRes;

    /**
     * Package-private, so only classes in this package create themes.
     */
    ThemeStyle(@ColorRes int startColor, @ColorRes int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.backgroundRes = endColor;
    }
}
