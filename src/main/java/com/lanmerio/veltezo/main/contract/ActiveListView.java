/*
 * Extends ViewHost with a call taking an ActiveModel list and an append flag, plus saveExtras and
 * restoreExtras.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.ActiveModel;

import java.util.List;

public interface ActiveListView extends ViewHost {
    void showActiveList(List<ActiveModel> actives,boolean append);

    void saveExtras();

    void restoreExtras();
}
