/*
 * Accepts a text edit only when the text it would produce parses as a double within the inclusive
 * bounds.
 */
package com.obralix.music.ui.editor;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would leave a number outside min..max, or text that is no number.
 */
public class InputFilterMinMax implements InputFilter {

    private final double min;
    private final double max;

    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the field's text as it would be after the edit: with dest "12" and "5" typed at
        // the end (dstart = dend = 2), result is "125".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        try {
            double value = Double.parseDouble(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
        }
        // An empty replacement drops the edit, both out of range and on a parse failure.
        return "";
    }
}
