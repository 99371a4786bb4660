/*
 * Read-only list of JobModel entries, null until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class JobListModel {
    private List<JobModel> items;

    public List<JobModel> getItems() {
        return items;
    }
}
