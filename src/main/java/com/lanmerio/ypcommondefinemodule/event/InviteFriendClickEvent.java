/*
 * Carries no data; only the object's type tells receivers what happened.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class InviteFriendClickEvent {

    public InviteFriendClickEvent() {
    }
}
