/*
 * Serializable menu entry with display texts, colors, an int convert status, a click flag, a time
 * and nested banner items. Only modelType and url have setters; the rest are read-only and start
 * at null or 0.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberInfoMenuModel implements Serializable {
    private int modelType;
    private String url;
    private int type;
    private String key;
    private String name;
    private String desc;
    private String icon;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("desc_color")
    private String descColor;
    @SerializedName("convert_status")
    private int convertStatus;
    /**
     * Exposed both raw through getCan_click and as a boolean through getCanClick.
     */
    private int can_click;
    private int time;
    /**
     * FindBannerItemModel is Serializable, so the nested items do not block serializing this
     * entry.
     */
    private List<FindBannerItemModel> items;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getDescColor() {
        return descColor;
    }

    public int getConvertStatus() {
        return convertStatus;
    }

    public int getCan_click() {
        return can_click;
    }

    public int getTime() {
        return time;
    }

    public List<FindBannerItemModel> getItems() {
        return items;
    }

    public boolean getCanClick() {
        // Only 1 gives true; 0 or any other number, including 2, gives false.
        return can_click == 1;
    }
}
