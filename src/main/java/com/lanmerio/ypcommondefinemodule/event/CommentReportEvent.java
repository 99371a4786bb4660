/*
 * Holds a comment id, a report URL and an int source code that the three is-methods map to the
 * values 1, 2 and 3.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class CommentReportEvent {

    private int from;
    private String id;
    private String inform_url;

    public CommentReportEvent(int from, String id, String inform_url) {
        this.from = from;
        this.id = id;
        this.inform_url = inform_url;
    }

    public String getId() {
        return id;
    }

    public String getInform_url() {
        return inform_url;
    }

    /**
     * A from value outside 1 to 3, such as 0, makes all three source checks return false; at most
     * one of them can be true.
     */
    public boolean isFromMain() {
        return from == 1;
    }

    public boolean isFromSmallVideo() {
        return from == 2;
    }

    public boolean isFromMainSamllVideo() {
        return from == 3;
    }
}
