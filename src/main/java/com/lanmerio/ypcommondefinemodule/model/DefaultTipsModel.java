package com.lanmerio.ypcommondefinemodule.model;

import com.a.b.a.c_2;

/**
 * Holder with public fields and no accessors; both hints stay null until something assigns them.
 */
public class DefaultTipsModel {

    @c_2(a = "no_comments_tips")
    public String hintNoComment;
    @c_2(a = "input_comment_tips")
    public String hintCommentBottom;
}
