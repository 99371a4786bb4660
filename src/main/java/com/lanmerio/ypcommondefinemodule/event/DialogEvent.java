/*
 * Pairs a lifecycle phase with a dialog type, plus a jump-cancel flag that the two-argument
 * constructor leaves false. Callers test the phase with isDialogStarting or isDialogStoping rather
 * than comparing the enum values themselves.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;

public class DialogEvent {

    boolean isJumpCancel = false;

    public boolean isJumpCancel() {
        return isJumpCancel;
    }

    public DialogEvent(ENDialogEvent type, ENYPDialogType t) {
        mType = type;
        mDlgType = t;
    }

    public DialogEvent(ENDialogEvent type, ENYPDialogType t, boolean jumpCancel) {
        mType = type;
        mDlgType = t;
        isJumpCancel = jumpCancel;
    }

    public enum ENDialogEvent {
        kDEUnknown,
        kDEStarting,
        kDEStoping,

    }

    /**
     * Field initializers run before either constructor body, so these unknown defaults are
     * replaced by the constructor arguments whenever an object is built.
     */
    ENDialogEvent mType = ENDialogEvent.kDEUnknown;
    ENYPDialogType mDlgType = ENYPDialogType.kDTUnknown;

    public ENDialogEvent getDialogEventType() {
        return mType;
    }

    public ENYPDialogType getDialogType() {
        return mDlgType;
    }

    public boolean isDialogStarting() {
        return mType == ENDialogEvent.kDEStarting;
    }

    public boolean isDialogStoping() {
        return mType == ENDialogEvent.kDEStoping;
    }
}
