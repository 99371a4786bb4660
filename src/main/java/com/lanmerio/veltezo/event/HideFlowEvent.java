/*
 * Holds an ACTION and an optional WHERE; each getter returns null when the constructor used did
 * not set that field, for example WHERE after new HideFlowEvent(ACTION.CLICK_CLOSE).
 */
package com.lanmerio.veltezo.event;

public class HideFlowEvent {

	public enum ACTION {
		CLICK_CLOSE, CLICK_CONTINUE, CLICK_CANCEL
	}

	public enum WHERE {
		DETAIL, HOME
	}

	private ACTION action;
	private HideFlowEvent.WHERE where;

	public HideFlowEvent() {
	}

	public HideFlowEvent(ACTION action) {
		this.action = action;
	}

	public HideFlowEvent(ACTION action, WHERE where) {
		this.action = action;
		this.where = where;
	}

	public ACTION getAction() {

		return action;
	}

	public WHERE getWhere() {

		return where;
	}
}
