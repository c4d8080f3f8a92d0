package com.obralix.music.ui.base;

/**
 * Marker for the screens a presenter can attach to.
 */
public interface BaseView {
}
