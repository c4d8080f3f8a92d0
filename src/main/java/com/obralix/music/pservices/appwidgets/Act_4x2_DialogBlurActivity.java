/*
 * Configuration activity for the small 4x2 widget, overriding DialogBlurActivity's size, layout
 * and refresh hooks. The refresh runs a task 50 ms later. That task first broadcasts the
 * widget-update action to runtime-registered receivers only, with the name "app_widget_small_4x2"
 * and just the inherited appWidgetId. It then asks AppWidget_4x2 to update every widget it has
 * bound.
 */
package com.obralix.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.utility.DebugLog;

import teen.patti.music.player.paid.R;

public class Act_4x2_DialogBlurActivity extends DialogBlurActivity {

    @Override
    protected int[] getWidgetSize() {
        return new int[]{250, 200, 4};
    }

    @Override
    protected void refreshWidget() {
        // postDelayed on a Handler made here queues the work on this thread's Looper, so both
        // broadcasts happen after refreshWidget returns.
        new Handler().postDelayed(() -> {
            try {
                Intent intentUpdate = new Intent("com.obralix.music.mp3.mp3playerpro.appwidgetupdate");
                intentUpdate.putExtra("com.obralix.music.mp3.mp3playerproapp_widget_name", "app_widget_small_4x2");
                intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
                intentUpdate.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                context.sendBroadcast(intentUpdate);

                Intent intent = new Intent(context, AppWidget_4x2.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                ComponentName widgetComponent = new ComponentName(context, AppWidget_4x2.class);
                int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
                // The provider broadcast is sent only if getAppWidgetIds finds at least one bound
                // widget.
                if (null != widgetIds && widgetIds.length > 0) {
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                // Logged only; an exception in the first broadcast means the second is never sent.
                DebugLog.loge(e);
            }
        }, 50L);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_widget_small;
    }
}
