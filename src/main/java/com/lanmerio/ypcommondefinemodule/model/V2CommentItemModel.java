/*
 * A mutable wrapper pairing an int type with a CommentItemModel. A new instance has type 0, which
 * equals TYPE_COMMENT, until setType changes it.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * A row of the comment list: a comment (TYPE_COMMENT) or an ad (TYPE_ADV).
 */
public class V2CommentItemModel {
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_ADV = 1;

    private int type;
    private CommentItemModel data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommentItemModel getData() {
        return data;
    }

    public void setData(CommentItemModel data) {
        this.data = data;
    }
}
