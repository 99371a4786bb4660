/*
 * Reports each dialog's lifecycle to the rest of the app. On start and on stop it updates the
 * showing flag in the global dialog manager, which it fetches from ManagerHolder. It then posts a
 * matching DialogEvent on the default EventBus. Both the flag and the events carry
 * getDialogType().
 */
package com.lanmerio.veltezo.ypcommonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanmerio.veltezo.ypcommonui.dialog.manager.GlobalDialogManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.DialogEvent;

import de.greenrobot.event.EventBus;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalDialogManager manager = (GlobalDialogManager) ManagerHolder.getManager(ManagerType.kMTGlobalDialogManager);
        manager.setDialogShowing(true, getDialogType());

        // Posting through a main-looper Handler delays the event until a later main-thread
        // message, so subscribers get it after onStart has returned and after the manager flag is
        // already set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new DialogEvent(DialogEvent.ENDialogEvent.kDEStarting, getDialogType()));
            }
        });
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    protected void onStop() {
        super.onStop();
        GlobalDialogManager manager = (GlobalDialogManager) ManagerHolder.getManager(ManagerType.kMTGlobalDialogManager);
        manager.setDialogShowing(false, this.getDialogType());
        // The manager flag is cleared before the stopping event is queued. postStoppingEvent is
        // protected, so a subclass can change how the event is posted without touching the flag
        // update.
        this.postStoppingEvent();
    }

    protected void postStoppingEvent () {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new DialogEvent(DialogEvent.ENDialogEvent.kDEStoping, getDialogType()));
            }
        });
    }

    /**
     * Subclasses override this to tag both the manager flag and the events. The base returns
     * kDTUnknown, and so does any subclass that does not override it.
     */
    public ENYPDialogType getDialogType() {
        return ENYPDialogType.kDTUnknown;
    }
}
