/*
 * Binds ChooseContactActivity's views and listeners after the base binder has done its part, and
 * undoes both in unbind. The search field gets a TextWatcher and the clear button gets a click
 * listener. The toolbar, search layout and list are assigned straight into the activity's fields.
 * unbind nulls those fields, detaches the listeners and then calls the base unbind.
 */
package com.obralix.music.ui.editor;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseActivity_ViewBinding;

import teen.patti.music.player.paid.R;

public class ChooseContactActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * This is set while bound, and null marks the binder as already unbound.
     */
    private ChooseContactActivity target;

    private View searchFilterView;

    private View deleteSearchButton;

    private TextWatcher searchFilterTextWatcher;

    public ChooseContactActivity_ViewBinding(final ChooseContactActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.search_filter, "field 'mEditText', method 'onTextChanged', and method 'afterTextChanged'");
        target.mEditText = Utils.castView(view, R.id.search_filter, "field 'mEditText'", AutoCompleteTextView.class);
        searchFilterView = view;
        // Both activity callbacks run one after the other from the watcher's onTextChanged, while
        // the watcher's own afterTextChanged stays empty. The CharSequence is cast to Editable for
        // afterTextChanged, so the activity's filtering runs during the text change rather than
        // after it.
        searchFilterTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
                target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(searchFilterTextWatcher);
        target.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'mLayoutSearch'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_delete_search, "field 'mDeleteBtn' and method 'onClick'");
        target.mDeleteBtn = Utils.castView(view, R.id.btn_delete_search, "field 'mDeleteBtn'", ImageView.class);
        deleteSearchButton = view;
        // The listener is debounced, so a quick double tap on the clear button is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the field be cleared first while the old target's fields can still be
        // reached.
        ChooseContactActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mLayoutSearch = null;
        target.mDeleteBtn = null;
        target.mToolbar = null;
        target.mListView = null;

        ((TextView) searchFilterView).removeTextChangedListener(searchFilterTextWatcher);
        searchFilterTextWatcher = null;
        searchFilterView = null;
        deleteSearchButton.setOnClickListener(null);
        deleteSearchButton = null;

        // The base binder is unbound last, after this class's own views.
        super.unbind();
    }
}
