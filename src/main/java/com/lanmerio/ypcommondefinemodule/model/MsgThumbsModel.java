/*
 * Same shape as MsgSystemModel: ListBean entries plus PagerModel state, read-only.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class MsgThumbsModel {
    private List<MessageInfoModel.ListBean> items;
    private PagerModel pager;

    public List<MessageInfoModel.ListBean> getItems() {
        return items;
    }

    public PagerModel getPager() {
        return pager;
    }
}
