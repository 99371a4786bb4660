/*
 * Gson model of one channel in a list: numeric id, display name and a URL.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class ChannelListItemModel {
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
