package com.lanmerio.ypbasemodule.util;

import com.lanmerio.ypbasemodule.report.ReportCmd133;
import com.lanmerio.ypbasemodule.report.ReportConstants;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

/**
 * 首页列表的评论图标点击
 */
public class CommentHelper {

    /**
     * Reports the comment icon click (report 133, action 2) of the video.
     */
    public static void handleCommentClick(String pvId, String videoId, String categoryId) {
        AppLogger.debug("CommentHelper", "comment click pv=" + pvId + " video=" + videoId + " category=" + categoryId);
        new ReportCmd133(ReportConstants.REPORTCMD133_CLICK_COMMENT_ICON).reportImmediatelly();
    }
}
