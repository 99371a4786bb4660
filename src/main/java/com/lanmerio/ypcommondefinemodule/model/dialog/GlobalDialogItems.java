/*
 * Wraps the items array of a dialog response as a list of DialogInfo, read through a getter only.
 * The list is null when items is absent.
 */
package com.lanmerio.ypcommondefinemodule.model.dialog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalDialogItems {

    @SerializedName("items")
    private List<DialogInfo> dialogInfos;

    public List<DialogInfo> getDialogInfos() {
        return dialogInfos;
    }
}
