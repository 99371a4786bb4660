package com.lanmerio.ypcommondefinemodule.enums;

/**
 * Lifecycle states of an activity that the watch timer follows.
 */
public enum ActivityState {
    kASOnStart,
    kASOnResume,
    kASOnPause,
    kASOnStop
}
