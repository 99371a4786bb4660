/*
 * Gson wrapper for a list of VideoItemModel under the items key.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class ActivityVideoModel {
    private List<VideoItemModel> items;

    public List<VideoItemModel> getItems() {
        return items;
    }
}
