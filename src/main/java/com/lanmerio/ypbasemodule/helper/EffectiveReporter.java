/*
 * Sends report 110 for a video play once there is some effective watch time, filling the
 * publisher, play source and recommendation source from the event's extra parameters.
 */
package com.lanmerio.ypbasemodule.helper;

import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * 有效播放上报 (report 110)
 */
public class EffectiveReporter {

    /**
     * Reports the play of the event's video once it was watched for effectiveTime > 0.
     */
    public static void report(VideoPlayEvent event, long effectiveTime) {
        if (event == null || effectiveTime <= 0) {
            return;
        }
        VideoPlayEvent.VideoPlayExtraParam extra = event.getExtraParam();
        // A missing extra gives empty strings and a rec source of 0 rather than skipping the
        // report.
        String publisherId = extra != null ? extra.getPublisherId() : "";
        String playFrom = extra != null ? extra.getPlayFrom() : "";
        int recFrom = extra != null ? extra.getRecFrom() : 0;
        // The session id comes from the registry's app context, so no caller context is needed.
        new ReportCmd110(ActivityUtils.getSessionId(ManagerHolder.getRegistry().getAppContext()), event.getVideoId(),
                publisherId, playFrom, event.getCategoryId(), 1, event.getFileId(), recFrom).reportImmediatelly();
    }
}
