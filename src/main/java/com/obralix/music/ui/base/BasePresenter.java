/*
 * Subclasses reach the view only through getView and must check it for null. attachView replaces
 * any earlier view without detaching it first.
 */
package com.obralix.music.ui.base;

/**
 * Holds the attached view. getView returns null once the view is detached, so callbacks that
 * arrive late do nothing.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * Detaching here runs the subclasses' detachView clean-up, such as leaving the EventBus.
     */
    public void onDestroy() {
        detachView();
    }
}
