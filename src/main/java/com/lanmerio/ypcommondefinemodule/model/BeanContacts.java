/*
 * Wraps a contact list; getList returns the reference setList stored, or null before any set.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class BeanContacts {

    private List<BeanContact> list;

    public List<BeanContact> getList() {
        return list;
    }

    public void setList(List<BeanContact> list) {
        this.list = list;
    }
}
