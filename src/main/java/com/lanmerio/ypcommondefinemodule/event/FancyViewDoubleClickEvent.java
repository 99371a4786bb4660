/*
 * Names, by video id, the video whose view got a double click; the id is set only in the
 * constructor.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class FancyViewDoubleClickEvent {
    private String videoId;

    public FancyViewDoubleClickEvent(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
