// Stands in for com.hanks.htextview.rainbow.RainbowTextView (not served): a text view whose text
// is painted with a gradient of the given colours that keeps moving to the right.
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RainbowTextView extends AppCompatTextView {
    private final Matrix matrix = new Matrix();
    /** How far the gradient moves each frame, in pixels. */
    private final float speed = 2 * getResources().getDisplayMetrics().density;
    private int[] colors;
    private LinearGradient gradient;
    private float translate;

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        gradient = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = null;
    }

    /** The gradient spans the view's width and is mirrored beyond it, so a shift of twice the width comes round again. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (colors != null && getWidth() > 0) {
            if (gradient == null) {
                gradient = new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.MIRROR);
            }
            translate = (translate + speed) % (2 * getWidth());
            matrix.setTranslate(translate, 0);
            gradient.setLocalMatrix(matrix);
            getPaint().setShader(gradient);
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }
}
