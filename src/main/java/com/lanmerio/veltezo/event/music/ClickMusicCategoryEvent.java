/*
 * Pairs a clicked list position with its category model. Both are stored exactly as given, with no
 * null or range check, and are only read back through getters.
 */
package com.lanmerio.veltezo.event.music;

import com.lanmerio.ypcommondefinemodule.model.MusicCategoryModel;

public class ClickMusicCategoryEvent {
    private int position;
    private MusicCategoryModel categoryModel;
    public ClickMusicCategoryEvent(int position, MusicCategoryModel model) {
        this.position = position;
        this.categoryModel = model;
    }

    public int getPosition() {
        return position;
    }

    public MusicCategoryModel getCategoryModel() {
        return categoryModel;
    }
}
