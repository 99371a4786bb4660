package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

public class CommentReplyItemModel implements Serializable {
    private String id;
    private String comment;
    private String create_at;
    private VideoItemModel.MemberEntity member;
    private VideoItemModel.MemberEntity ref_member;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getCreate_at() {
        return create_at;
    }

    public VideoItemModel.MemberEntity getMember() {
        return member;
    }

    public VideoItemModel.MemberEntity getRef_member() {
        return ref_member;
    }
}
