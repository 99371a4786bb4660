/*
 * Describes one share-sheet entry: an index, a label, an int icon and a selected flag that the UI
 * can toggle through setSelected. The four-argument constructor leaves type at SHARE. The
 * five-argument form chains to it first and then overwrites type, so only action entries need it.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * One button of the share sheet: a channel (by index) or an action on the video.
 */
public class ShareItemModel2 {

    public enum ShareItemType {
        SHARE, DZ, FAV, REPORT, DELETE, SAVE
    }

    private int index;
    private String name;
    private int icon;
    private boolean selected;
    /**
     * Defaults to SHARE. Passing null as the type to the five-argument constructor overwrites this
     * default with null.
     */
    private ShareItemType type = ShareItemType.SHARE;

    public ShareItemModel2(int index, String name, int icon, boolean selected) {
        this.index = index;
        this.name = name;
        this.icon = icon;
        this.selected = selected;
    }

    public ShareItemModel2(int index, String name, int icon, boolean selected, ShareItemType type) {
        this(index, name, icon, selected);
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ShareItemType getType() {
        return type;
    }
}
