/*
 * Carries two tip strings that Gson reads from no_comments_tips and input_comment_tips.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class DefaultTipsModel {

    @SerializedName("no_comments_tips")
    public String hintNoComment;
    @SerializedName("input_comment_tips")
    public String hintCommentBottom;
}
