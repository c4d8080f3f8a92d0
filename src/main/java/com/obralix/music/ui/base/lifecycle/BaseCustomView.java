/*
 * The context must be a BaseActivity, or the cast in getBaseActivity throws ClassCastException
 * during construction. The lifecycle hooks are empty, so subclasses override only the ones they
 * need. A subclass that needs the host should call getBaseActivity, which casts on every call.
 */
package com.obralix.music.ui.base.lifecycle;

import android.content.Context;
import android.widget.FrameLayout;

import com.obralix.music.ui.base.BaseActivity;

/**
 * A view that follows its BaseActivity's lifecycle. The constructor registers it with the host
 * and runs setupView, so it runs before the subclass's field initialisers; subclasses null-check
 * the fields that setupView's calls use.
 */
public abstract class BaseCustomView extends FrameLayout {

    public BaseCustomView(Context context) {
        super(context);
        getBaseActivity().addLifecycleListener(this);
        setupView();
    }

    protected abstract void setupView();

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
