/*
 * Marker type with no state; its empty constructor sets nothing, so only the class carries
 * meaning.
 */
package com.lanmerio.veltezo.event;

public class SmallVideoTipsEvent {

    public SmallVideoTipsEvent() {
    }
}
