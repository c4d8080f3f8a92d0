/*
 * Runs background work behind a dialog that is created and shown before the work starts, and
 * dismissed when the work ends or is cancelled. Subclasses build the dialog and may redraw it in
 * updateProgress.
 */
package com.obralix.music.ui.tageditor;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that shows the dialog onCreateDialog builds while it runs and hands it each
 * progress update. The context is held weakly, so getContext may return null once it is gone.
 */
public abstract class ProgressDialogTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<Context> contextReference;
    /**
     * Stays null when the context was gone at start; progress updates and dismissal then do
     * nothing.
     */
    private Dialog dialog;

    public ProgressDialogTask(Context context) {
        contextReference = new WeakReference<>(context);
    }

    protected Context getContext() {
        return contextReference.get();
    }

    protected abstract Dialog onCreateDialog(Context context);

    @Override
    protected void onPreExecute() {
        Context context = getContext();
        if (context != null) {
            dialog = onCreateDialog(context);
            dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        if (dialog != null) {
            updateProgress(dialog, values);
        }
    }

    protected void updateProgress(Dialog dialog, Progress... values) {
    }

    @Override
    protected void onPostExecute(Result result) {
        // A subclass that overrides onPostExecute must call super, or the dialog stays open.
        dismissDialog();
    }

    @Override
    protected void onCancelled(Result result) {
        // AsyncTask calls this instead of onPostExecute after a cancel, so the dialog closes on
        // both paths.
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
