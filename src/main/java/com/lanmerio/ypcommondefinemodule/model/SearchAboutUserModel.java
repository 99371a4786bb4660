/*
 * Holds a list of SearchMemberModel results in items, readable but with no setter.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

/**
 * 搜索相关用户列表模型
 */

public class SearchAboutUserModel extends BaseSerialModel {

    private List<SearchMemberModel> items;

    public List<SearchMemberModel> getItems() {
        return items;
    }
}
