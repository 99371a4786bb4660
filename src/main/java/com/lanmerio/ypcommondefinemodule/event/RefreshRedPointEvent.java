/*
 * Has no fields: the event's type alone is the whole message.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class RefreshRedPointEvent {
}
