/*
 * Carries no data; an instance signals by its type alone.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class AppDestroyEvent {
    public AppDestroyEvent() {
    }
}
