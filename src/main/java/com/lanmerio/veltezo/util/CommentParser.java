/*
 * Reads one entry of a mixed comment list by position and converts its data into a typed model by
 * writing it to JSON and parsing it back. getCommentItem accepts only comment entries and
 * getCommentAdvItem only advertisement entries, so each returns null for the other type.
 */
package com.lanmerio.veltezo.util;

import com.lanmerio.veltezo.model.CommentAdvItemModel;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.V2CommentItemModel;

import java.util.List;

public class CommentParser {
    public static CommentItemModel getCommentItem(int pos, final List<V2CommentItemModel> commentList) {
        CommentItemModel itemData = null;

        // An out-of-range position or a null list gives null instead of an exception.
        if (commentList != null && pos >= 0 && pos < commentList.size()) {
            V2CommentItemModel model = commentList.get(pos);
            if (model.getType() == V2CommentItemModel.TYPE_COMMENT) {
                // The JSON round trip turns whatever object getData holds into the target model
                // class; fields missing from the data stay at their defaults.
                String data = JsonUtils.toJson(model.getData());
                itemData = JsonUtils.fromJson(data, CommentItemModel.class);
            }
        }
        return itemData;
    }

    public static CommentAdvItemModel getCommentAdvItem(int pos, final List<V2CommentItemModel> commentList) {
        CommentAdvItemModel itemData = null;

        if (commentList != null && pos >= 0 && pos < commentList.size()) {
            V2CommentItemModel model = commentList.get(pos);
            if (model.getType() == V2CommentItemModel.TYPE_ADV) {
                String data = JsonUtils.toJson(model.getData());
                itemData = JsonUtils.fromJson(data, CommentAdvItemModel.class);
            }
        }
        return itemData;
    }
}
