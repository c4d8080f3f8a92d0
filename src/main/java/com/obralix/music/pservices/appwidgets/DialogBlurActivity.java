/*
 * Subclasses supply the preview layout, its size in dp and the widget redraw. onCreate builds the
 * whole dialog in code: a vertical LinearLayout holding the inflated preview at that size in
 * pixels, with the OK button under it. The widget id is read once from the launching intent into a
 * field that the OK handler and subclasses use.
 */
package com.obralix.music.pservices.appwidgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Widget settings dialog over the blurred screen behind it: a preview of the widget at its size
 * and an OK button, which redraws the widget and hands its id back (as a configure activity must).
 */
public abstract class DialogBlurActivity extends Activity {
    protected Context context;
    protected int appWidgetId;

    /**
     * {width dp, height dp, padding dp}
     */
    protected abstract int[] getWidgetSize();

    protected abstract void refreshWidget();

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // With no id extra this is INVALID_APPWIDGET_ID, and OK hands that value back.
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        float density = getResources().getDisplayMetrics().density;
        int[] size = getWidgetSize();
        // dp become px by density, truncated: 8 dp at density 2.75 gives 22 px. Width and height
        // below are converted the same way.
        int padding = (int) (size[2] * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.addView(getLayoutInflater().inflate(getLayoutResId(), root, false),
                new LinearLayout.LayoutParams((int) (size[0] * density), (int) (size[1] * density)));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // The redraw runs before setResult and finish, while the activity is still alive.
            refreshWidget();
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
            finish();
        });
        root.addView(ok);
        setContentView(root);
    }
}
