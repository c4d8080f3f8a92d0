/*
 * The host adds each view through add and calls dispatch from its own lifecycle methods. Views
 * hear each event in the order they were added, and a view added twice hears it twice.
 */
package com.obralix.music.ui.base.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the host activity's lifecycle to its custom views. After ON_DESTROY the views are
 * dropped, so the hub keeps no destroyed view.
 */
public class ListenerHub {
    private final List<BaseCustomView> views = new ArrayList<>();

    public void add(BaseCustomView view) {
        views.add(view);
    }

    public void dispatch(LifecycleEvent event) {
        // The loop runs over a copy, so a hook that adds a view does not throw
        // ConcurrentModificationException. The new view first hears the next event.
        for (BaseCustomView view : new ArrayList<>(views)) {
            switch (event) {
                case ON_START:
                    view.onStart();
                    break;
                case ON_RESUME:
                    view.onResume();
                    break;
                case ON_PAUSE:
                    view.onPause();
                    break;
                case ON_STOP:
                    view.onStop();
                    break;
                case ON_DESTROY:
                    view.onDestroy();
                    break;
            }
        }
        if (event == LifecycleEvent.ON_DESTROY) {
            views.clear();
        }
    }
}
