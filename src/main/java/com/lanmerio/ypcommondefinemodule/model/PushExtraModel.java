package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

/**
 * The extra of a push message: what to open and how it was shown.
 */
public class PushExtraModel implements Serializable {
    private int display_type;
    private String origin_display_type;
    private String url;
    private String file_id;
    private String report_key;

    public int getDisplay_type() {
        return display_type;
    }

    public String getOrigin_display_type() {
        return origin_display_type;
    }

    public String getUrl() {
        return url;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getReport_key() {
        return report_key;
    }
}
