/*
 * Data-free event; receivers act on its type and nothing else.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class PausePlayEvent {
    public PausePlayEvent() {
    }
}
