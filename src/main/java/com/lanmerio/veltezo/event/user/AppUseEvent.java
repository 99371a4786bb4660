/*
 * Builds a usage-time analytics event by copying report fields onto a BaseUserEvent and stamping
 * it with the local clock.
 */
package com.lanmerio.veltezo.event.user;

import com.lanmerio.ypcommondefinemodule.model.ReportModel;

public class AppUseEvent extends BaseUserEvent {
	/**
	 * Copies only a subset of fields. Publisher, member, login, click, activity, message, type and
	 * url stay null, unlike ClickEvent.
	 */
	public static AppUseEvent create(ReportModel rm) {
		AppUseEvent ev = new AppUseEvent();
		ev.setTime(System.currentTimeMillis());
		ev.setCmd(rm.getCmd());
		ev.setVideo_id(rm.getVideo_id());
		ev.setDuration(rm.getDuration());
		ev.setVideo_ids(rm.getVideo_ids());
		ev.setChannel(rm.getChannel());
		ev.setDirect(rm.getDirect());
		ev.setFrom(rm.getFrom());
		ev.setPage(rm.getPage());
		ev.setPv_id(rm.getPv_id());
		ev.setCategoryId(rm.getCategoryId());
		return ev;
	}
}
