/*
 * One constant, used as a MessageEvent type with the new value.
 */
package com.obralix.music.events;

/**
 * Setting changes posted in a MessageEvent with the new value.
 */
public enum SettingEventType {
    BACKGROUND_CHANGED
}
