/*
 * Command 267 report carrying video, channel and status strings, logged in debug output once
 * built.
 */
package com.lanmerio.ypbasemodule.report;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ReportCmd267 extends ReportImpl {

    /**
     * The "0" defaults never show up in a report, because the only constructor overwrites all
     * three fields.
     */
    private String video_id = "0";
    private String channel = "0";
    private String status = "0";
    public ReportCmd267(String video_id, String channel, String status) {
        super("267");
        this.video_id = video_id;
        this.channel = channel;
        this.status = status;
        AppLogger.debug(toString());
    }

    @Override
    public String toString() {
        // A null argument prints as null between the quotes.
        return "ReportCmd267{" +
                "video_id='" + video_id + '\'' +
                ", channel='" + channel + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
