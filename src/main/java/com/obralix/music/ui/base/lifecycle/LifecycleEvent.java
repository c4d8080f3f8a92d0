/*
 * The five host lifecycle steps that ListenerHub.dispatch passes on to custom views.
 */
package com.obralix.music.ui.base.lifecycle;

public enum LifecycleEvent {
    ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
