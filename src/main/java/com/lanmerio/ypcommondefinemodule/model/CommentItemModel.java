/*
 * Serializable comment model read from the server; its like state can be changed in place. Flags
 * arrive as ints and are read through boolean helpers that are true only for 1, except isAuditing,
 * which tests status 0. A comment can nest a quoted comment in ref_comment and a page of replies
 * in son_comments, so the structure can recurse.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;
import java.util.List;

/**
 * One comment of a video; ref_member and ref_comment are set when it answers another comment.
 */
public class CommentItemModel implements Serializable {
    private String id;
    private String comment;
    private String create_at;
    /**
     * Kept as a string, so a caller updating the count after a like must parse it, change it and
     * write the text back through setLike_num.
     */
    private String like_num;
    private int has_like;
    private String reply_num;
    private String inform_url;
    private int is_top;
    private int status;
    private VideoItemModel.MemberEntity member;
    private VideoItemModel.MemberEntity ref_member;
    /**
     * Same type as this class, so a quoted comment may itself quote another; serialization walks
     * the whole chain.
     */
    private CommentItemModel ref_comment;
    private SonComments son_comments;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getLike_num() {
        return like_num;
    }

    public int getHas_like() {
        return has_like;
    }

    public String getReply_num() {
        return reply_num;
    }

    public String getInform_url() {
        return inform_url;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getStatus() {
        return status;
    }

    public VideoItemModel.MemberEntity getMember() {
        return member;
    }

    public VideoItemModel.MemberEntity getRef_member() {
        return ref_member;
    }

    public CommentItemModel getRef_comment() {
        return ref_comment;
    }

    public SonComments getSon_comments() {
        return son_comments;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public void setHas_like(int has_like) {
        this.has_like = has_like;
    }

    public boolean hasLike() {
        return has_like == 1;
    }

    /**
     * Stores 1 for true and 0 for false, so hasLike reads back the same value; setHas_like can
     * store other ints, which hasLike reads as false.
     */
    public void setHasLike(boolean like) {
        this.has_like = like ? 1 : 0;
    }

    public boolean isTop() {
        return is_top == 1;
    }

    /**
     * A comment still under review has status 0.
     */
    public boolean isAuditing() {
        return status == 0;
    }

    /**
     * Replies together with their pager; either may be null when the JSON omits it, so callers
     * check before reading.
     */
    public static class SonComments implements Serializable {
        private List<CommentReplyItemModel> items;
        private PagerModel pager;

        public List<CommentReplyItemModel> getItems() {
            return items;
        }

        public PagerModel getPager() {
            return pager;
        }
    }
}
