/*
 * Serializable video category with an id, a category_id, a name and a selected flag that has its
 * own setter; being Serializable, it can be written into intents or bundles.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

public class CategoriesModel implements Serializable {
    private String id;
    private String name;
    private String category_id;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * getSelected and isSelected return the same field, so both naming styles work for callers.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
