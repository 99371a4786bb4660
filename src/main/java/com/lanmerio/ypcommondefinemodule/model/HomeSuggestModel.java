/*
 * Holds a read-only type and payload. getData does not check type, so it returns whatever was set,
 * or null.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * One row of the discover feed: a single video (SUGGEST_VIDEO) or another block named by type.
 */
public class HomeSuggestModel {
    public static final int SUGGEST_VIDEO = 1;

    private int type;
    private VideoItemModel data;

    public int getType() {
        return type;
    }

    public VideoItemModel getData() {
        return data;
    }
}
