/*
 * One page of users: the items list plus a PagerModel, both null when absent.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class UserListModel {
    private List<UserModel> items;
    private PagerModel pager;

    public List<UserModel> getItems() {
        return items;
    }

    public PagerModel getPager() {
        return pager;
    }
}
