package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class CommentListModel {
    private List<CommentItemModel> items;
    private PagerModel pager;

    public List<CommentItemModel> getItems() {
        return items;
    }

    public PagerModel getPager() {
        return pager;
    }
}
