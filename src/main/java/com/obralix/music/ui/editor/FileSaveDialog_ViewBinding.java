/*
 * Attaches FileSaveDialog's spinner, name field and three buttons to its handlers and removes them
 * again in unbind. The spinner forwards each selection to onItemSelected, and the name field's
 * watcher forwards only onTextChanged. Both the clear and save buttons go to onSave, which tells
 * them apart by id, and cancel goes to onCancel. unbind throws if called twice, nulls the dialog's
 * fields and detaches every listener it added.
 */
package com.obralix.music.ui.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import teen.patti.music.player.paid.R;

public class FileSaveDialog_ViewBinding implements Unbinder {
    /**
     * This is null after unbind, which is how a repeated unbind is caught.
     */
    private FileSaveDialog target;

    private View filenameView;

    private TextWatcher filenameTextWatcher;

    private View typeSpinnerView;

    private View saveButton;

    private View clearButton;

    private View cancelButton;

    public FileSaveDialog_ViewBinding(final FileSaveDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the layout lacks the id, and the exception names the
        // field or method.
        view = Utils.findRequiredView(source, R.id.ringtone_type, "field 'mTypeSpinner' and method 'onItemSelected'");
        target.mTypeSpinner = Utils.castView(view, R.id.ringtone_type, "field 'mTypeSpinner'", Spinner.class);
        typeSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemSelected(p0, p1, p2, p3);
            }

            // An empty selection is ignored, leaving the proposed name unchanged.
            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        view = Utils.findRequiredView(source, R.id.filename, "field 'mFilename' and method 'onTextChanged'");
        target.mFilename = Utils.castView(view, R.id.filename, "field 'mFilename'", EditText.class);
        filenameView = view;
        // Only onTextChanged is forwarded, because the dialog has no before-text or after-text
        // handler.
        filenameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(filenameTextWatcher);
        view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onSave'");
        target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", ImageButton.class);
        clearButton = view;
        // The clear button's clicks also go to onSave, whose else branch empties the name.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSave(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.save, "method 'onSave'");
        saveButton = view;
        // Debouncing blocks a repeat click until the main thread has finished handling the first
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSave(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancel'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying the target to a local lets the field be nulled first while the dialog's view
        // fields are still cleared.
        FileSaveDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTypeSpinner = null;
        target.mFilename = null;
        target.btnClear = null;

        ((AdapterView<?>) typeSpinnerView).setOnItemSelectedListener(null);
        typeSpinnerView = null;
        ((TextView) filenameView).removeTextChangedListener(filenameTextWatcher);
        filenameTextWatcher = null;
        filenameView = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
        saveButton.setOnClickListener(null);
        saveButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
