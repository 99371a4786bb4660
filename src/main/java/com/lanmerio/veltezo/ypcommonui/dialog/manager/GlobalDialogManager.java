/*
 * Contract for the manager that BaseDialog tells when a dialog of a given type starts or stops
 * showing.
 */
package com.lanmerio.veltezo.ypcommonui.dialog.manager;

import com.lanmerio.ypcommondefinemodule.contract.BaseManager;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;

public interface GlobalDialogManager extends BaseManager {
    public void setDialogShowing(boolean showing, ENYPDialogType aDialogType);
}
