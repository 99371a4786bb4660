/*
 * Holds a dialog stage and a DialogType, both set in the single constructor, and offers two
 * boolean checks on the stage.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.veltezo.dialog.DialogType;

public class DialogEvent {

    public  enum ENDialogEvent 
    {
        kDEUnknown,
        kDEStarting,
        kDEStoping,
    };

    /**
     * Defaults to kDEUnknown, but the only constructor overwrites it, so passing null stores null
     * rather than this default.
     */
    ENDialogEvent mType = ENDialogEvent.kDEUnknown;
    DialogType mDlgType = DialogType.kDTUnknown;
   
    public DialogEvent(ENDialogEvent type, DialogType dlgType){
        mType = type;
        mDlgType = dlgType;
    }

    public ENDialogEvent getDialogEventType(){
        return mType;
    }
    public DialogType getDialogType(){
        return mDlgType;
    }
    /**
     * Compares by identity, which is exact for enum constants; a kDEUnknown or null stage makes
     * both this check and isDialogStoping return false.
     */
    public boolean isDialogStarting(){
        return (mType == ENDialogEvent.kDEStarting);
    }
    public boolean isDialogStoping(){
        return (mType == ENDialogEvent.kDEStoping);
    }
}
