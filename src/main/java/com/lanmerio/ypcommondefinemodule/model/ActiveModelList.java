/*
 * Gson wrapper for an items array of ActiveModel; null when items is missing.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class ActiveModelList {
    private List<ActiveModel> items;

    public List<ActiveModel> getItems() {
        return items;
    }
}
