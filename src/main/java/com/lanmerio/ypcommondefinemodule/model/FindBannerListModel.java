/*
 * Wraps a list of banner items with a nested entry holding a type and a description string. Both
 * members are read-only and null until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class FindBannerListModel {
    private List<FindBannerItemModel> items;
    private SignOrLoginEntity sign_or_login;

    public List<FindBannerItemModel> getItems() {
        return items;
    }

    public SignOrLoginEntity getSign_or_login() {
        return sign_or_login;
    }

    public static class SignOrLoginEntity {
        private String type;
        private String desc;

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }
}
