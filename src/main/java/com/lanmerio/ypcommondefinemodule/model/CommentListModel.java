/*
 * Gson page of V2CommentItemModel items with its PagerModel; both are null when absent.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class CommentListModel {
    private List<V2CommentItemModel> items;
    private PagerModel pager;

    public List<V2CommentItemModel> getItems() {
        return items;
    }

    public PagerModel getPager() {
        return pager;
    }
}
