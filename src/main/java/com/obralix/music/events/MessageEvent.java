/*
 * Pairs any type object with a varargs array of values; readers cast both, and getData returns the
 * stored array itself, not a copy.
 */
package com.obralix.music.events;

/**
 * An event type with the values it carries.
 */
public class MessageEvent {

    private final Object type;
    private final Object[] data;

    public MessageEvent(Object type, Object... data) {
        this.type = type;
        this.data = data;
    }

    public Object getType() {
        return type;
    }

    public Object[] getData() {
        return data;
    }
}
