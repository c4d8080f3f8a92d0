/*
 * Connects AfterSaveActionDialog's buttons to its click handler and disconnects them again. The
 * constructor looks up each required view in the source, keeps it in a field and attaches a
 * listener. unbind clears the target, removes the listeners and drops the view references.
 */
package com.obralix.music.ui.editor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

/**
 * Wires the three buttons of AfterSaveActionDialog to closeAndSendResult. Each click passes the
 * clicked view, so one handler serves them all.
 */
public class AfterSaveActionDialog_ViewBinding implements Unbinder {
    /**
     * This is non-null while bound, and unbind uses null as its already-unbound marker.
     */
    private AfterSaveActionDialog target;

    private View doNothingButton;

    private View makeDefaultButton;

    private View chooseContactButton;

    public AfterSaveActionDialog_ViewBinding(final AfterSaveActionDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception that names the handler if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.button_do_nothing, "method 'closeAndSendResult'");
        doNothingButton = view;
        // DebouncingOnClickListener blocks a repeat click until the first one has been handled, so
        // a rapid double tap does not run closeAndSendResult twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeAndSendResult(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_make_default, "method 'closeAndSendResult'");
        makeDefaultButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeAndSendResult(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_choose_contact, "method 'closeAndSendResult'");
        chooseContactButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeAndSendResult(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call to unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        doNothingButton.setOnClickListener(null);
        doNothingButton = null;
        makeDefaultButton.setOnClickListener(null);
        makeDefaultButton = null;
        chooseContactButton.setOnClickListener(null);
        chooseContactButton = null;
    }
}
