/*
 * Pairs an H5 comment model with an activity name, both fixed at construction. The getter keeps
 * the field's m prefix, as getmActivityName.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.H5CommentItemModel;

/**
 * A message comment to show in detail; mActivityName names the activity meant to show it.
 */
public class MessageCommentEvent {
    private H5CommentItemModel model;
    private String mActivityName;

    public MessageCommentEvent(H5CommentItemModel model, String activityName) {
        this.model = model;
        this.mActivityName = activityName;
    }

    public H5CommentItemModel getModel() {
        return model;
    }

    public String getmActivityName() {
        return mActivityName;
    }
}
