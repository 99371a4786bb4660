/*
 * Tags one entry of the works strip with a type code and at most one payload; which constructor is
 * used decides which getter returns a value.
 */
package com.lanmerio.veltezo.model;

import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

/**
 * One entry of the person center's works strip: the draft box, a video (own or liked), or the
 * "more" and "take a video" buttons.
 */
public class PersonWorkModel {

    /**
     * Nothing checks that a payload fits its type, and with the type-only constructor both getters
     * return null.
     */
    public static final int PERSON_WORK_DRAFT = 0;
    public static final int PERSON_WORK_MY_COLLECTIONS = 1;
    public static final int PERSON_WORK_MY_LIKES = 2;
    public static final int PERSON_WORK_CLICK_MORE = 3;
    public static final int PERSON_WORK_CLICK_TAKE_VIDEO = 4;

    private int type;
    private DraftModel draftModel;
    private VideoItemModel videoItemModel;

    public PersonWorkModel(int type) {
        this.type = type;
    }

    public PersonWorkModel(int type, DraftModel draftModel) {
        this.type = type;
        this.draftModel = draftModel;
    }

    public PersonWorkModel(int type, VideoItemModel videoItemModel) {
        this.type = type;
        this.videoItemModel = videoItemModel;
    }

    public int getType() {
        return type;
    }

    public DraftModel getDraftModel() {
        return draftModel;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }
}
