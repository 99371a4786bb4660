package com.lanmerio.ypcommondefinemodule.model;

/**
 * A reply, or a comment just posted (the answer to request 9). It has the fields of a comment
 * item, so the screens that read the posted comment as a CommentItemModel get the same object.
 */
public class CommentReplyItemModel extends CommentItemModel {
}
