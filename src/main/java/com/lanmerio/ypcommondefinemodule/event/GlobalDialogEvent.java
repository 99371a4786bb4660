/*
 * Wraps a list of dialog info entries; the getter returns the same list reference passed to the
 * constructor.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.dialog.DialogInfo;

import java.util.List;

public class GlobalDialogEvent {

    public GlobalDialogEvent(List<DialogInfo> dialogInfos) {
        this.dialogInfos = dialogInfos;
    }

    private List<DialogInfo> dialogInfos;

    public List<DialogInfo> getDialogInfos() {
        return dialogInfos;
    }
}
