package com.lanmerio.ypcommondefinemodule.model.dialog;

import com.a.b.a.c_2;

import java.util.List;

/**
 * Wrapper for the items list. It has no setter or initializer, so the list is null until filled.
 */
public class GlobalDialogItems {

    @c_2(a = "items")
    private List<DialogInfo> dialogInfos;

    public List<DialogInfo> getDialogInfos() {
        return dialogInfos;
    }
}
