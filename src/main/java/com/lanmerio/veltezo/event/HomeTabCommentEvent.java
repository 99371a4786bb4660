/*
 * Bundles a show flag, a to-comment flag, a source string and a VideoItemModel, plus one optional
 * flag chosen by which constructor is used. Each constructor sets the four shared fields;
 * justComment and toastIsVisible stay false unless their own constructor sets them, and no
 * constructor sets both. There are no setters, so the values stay as the constructor left them.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public class HomeTabCommentEvent {

    private boolean isShow;
    private boolean isToComment;

    private String from;
    private boolean toastIsVisible;

    private VideoItemModel videoItemModel;

    private boolean justComment;

    /**
     * Leaves both justComment and toastIsVisible at their default false.
     */
    public HomeTabCommentEvent(boolean isShow, boolean isToComment, String from,VideoItemModel videoItemModel) {
        this.isShow = isShow;
        this.isToComment = isToComment;
        this.from = from;
        this.videoItemModel = videoItemModel;
    }

    public HomeTabCommentEvent(boolean isShow, boolean isToComment, String from,VideoItemModel videoItemModel,boolean justComment) {
        this.isShow = isShow;
        this.isToComment = isToComment;
        this.from = from;
        this.videoItemModel = videoItemModel;
        this.justComment = justComment;
    }

    /**
     * The argument order differs here: toastIsVisible comes before the VideoItemModel, while in
     * the justComment constructor the extra flag comes last, so check the overload when adding a
     * call.
     */
    public HomeTabCommentEvent(boolean isShow, boolean isToComment, String from, boolean toastIsVisible,VideoItemModel videoItemModel) {
        this.isShow = isShow;
        this.isToComment = isToComment;
        this.from = from;
        this.toastIsVisible = toastIsVisible;
        this.videoItemModel = videoItemModel;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isToComment() {
        return isToComment;
    }

    public String getFrom() {
        return from;
    }

    public boolean isToastIsVisible() {
        return toastIsVisible;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }

    public boolean getJustComment(){return justComment;}
}
