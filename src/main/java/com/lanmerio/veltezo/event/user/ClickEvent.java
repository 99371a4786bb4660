/*
 * Builds a click analytics event by copying every BaseUserEvent field except extra from a
 * ReportModel, stamped with the local creation time.
 */
package com.lanmerio.veltezo.event.user;

import com.lanmerio.ypcommondefinemodule.model.ReportModel;

public class ClickEvent extends BaseUserEvent {

	public static ClickEvent create(ReportModel rm) {
		ClickEvent ev = new ClickEvent();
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
		// The model's publisher id getter feeds publish_id; the two names differ.
		ev.setPublish_id(rm.getPublisher_id());
		ev.setMember_id(rm.getMember_id());
		ev.setFirst_login(rm.getFirst_login());
		ev.setIs_click(rm.getIs_click());
		ev.setIs_success(rm.getIs_success());
		ev.setActivity(rm.getActivity());
		ev.setMsg_id(rm.getMsg_id());
		ev.setCategoryId(rm.getCategoryId());
		ev.setType(rm.getType());
		ev.setUrl(rm.getUrl());

		return ev;
	}
}
