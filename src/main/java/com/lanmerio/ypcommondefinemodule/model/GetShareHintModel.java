/*
 * Read-only hint with a title, a description and a list of share sources. The list keeps its
 * snake_case name and stays null until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class GetShareHintModel {
    private String title;
    private String desc;
    private List<ShareSourceModel> share_source;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<ShareSourceModel> getShare_source() {
        return share_source;
    }
}
