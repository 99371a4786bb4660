package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;

/**
 * Extends ViewHost with a file-id check, a loading flag, empty-view hiding and three calls for
 * extras.
 */
public interface ShareDialogView extends ViewHost {
    void checkVisible(String fileId);

    void setLoading(boolean isNoMore);

    void restoreExtras();

    void applyExtras();

    void createExtras();

    void hideEmptyView();
}
