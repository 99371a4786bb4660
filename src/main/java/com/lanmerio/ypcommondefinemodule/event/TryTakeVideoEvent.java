/*
 * Marker type with no state; its empty constructor sets nothing, so only the class carries
 * meaning.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class TryTakeVideoEvent {

	public TryTakeVideoEvent() {
	}
}
