/*
 * Carries a dialog state code expected to be DIALOG_SHOWN or DIALOG_CANCEL; other ints pass
 * through unchecked.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class ShareVideoBottomSheetDialogEvent {


    public static final int DIALOG_SHOWN = 1;
    public static final int DIALOG_CANCEL = 2;

    private int type;

    public ShareVideoBottomSheetDialogEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
