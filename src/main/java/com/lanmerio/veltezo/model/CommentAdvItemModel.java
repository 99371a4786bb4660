package com.lanmerio.veltezo.model;

/**
 * An ad entry of the comment list, parsed from a comment item's data.
 */
public class CommentAdvItemModel {
}
