/*
 * Pairs a comment count with a video id; the count comes first in the constructor, and neither
 * value is checked.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class SyncCommentCountEvent {
    private int commentCnt;
    private String videoId;

    public SyncCommentCountEvent(int commentCnt, String videoId) {
        this.commentCnt = commentCnt;
        this.videoId = videoId;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public String getVideoId() {
        return videoId;
    }
}
