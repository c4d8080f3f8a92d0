/*
 * Connects GuideDialog's views to its handlers and disconnects them in unbind. The checkbox click
 * goes to onCheck, the back and close buttons both go to onCancel, and the mask view goes to
 * onFakeView, whose empty body just absorbs the click. unbind throws on a second call, clears the
 * dialog's checkbox field and removes all four click listeners.
 */
package com.obralix.music.ui.editor;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

public class GuideDialog_ViewBinding implements Unbinder {
    /**
     * This is null once unbound, which is how a repeat unbind is detected.
     */
    private GuideDialog target;

    private View checkShowView;

    private View backButton;

    private View fakeMaskView;

    private View closeButton;

    public GuideDialog_ViewBinding(final GuideDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks the id, and the exception names the field or
        // method. This view is also checked to be a CheckBox.
        view = Utils.findRequiredView(source, R.id.check_show, "field 'mCheckButton' and method 'onCheck'");
        target.mCheckButton = Utils.castView(view, R.id.check_show, "field 'mCheckButton'", CheckBox.class);
        checkShowView = view;
        // This is a click listener rather than a checked-change listener, so only user taps reach
        // onCheck, not the setChecked calls the dialog makes itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheck(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onCancel'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCancel'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });
        // Registering a listener makes the mask clickable, so taps on it are consumed here.
        view = Utils.findRequiredView(source, R.id.fakeMask, "method 'onFakeView'");
        fakeMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFakeView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GuideDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckButton = null;

        checkShowView.setOnClickListener(null);
        checkShowView = null;
        backButton.setOnClickListener(null);
        backButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
        fakeMaskView.setOnClickListener(null);
        fakeMaskView = null;
    }
}
