/*
 * Holds one private flag with no accessor or setter, so it keeps its default of false.
 */
package com.lanmerio.ypcommondefinemodule.event.user;

public class WatchVideoGuideEvent {

    private boolean isShow;

}
