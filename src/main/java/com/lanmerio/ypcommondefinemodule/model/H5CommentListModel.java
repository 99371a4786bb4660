/*
 * One page of comments: pager state from PagerModel plus the items, both null until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class H5CommentListModel {
    private PagerModel pager;
    private List<H5CommentItemModel> items;

    public PagerModel getPager() {
        return pager;
    }

    public List<H5CommentItemModel> getItems() {
        return items;
    }
}
