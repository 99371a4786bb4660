/*
 * Contract for the presenter that one upload-progress display at a time attaches to and detaches
 * from.
 */
package com.lanmerio.veltezo.business.record.widgets;

import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;

public interface UploadProgressPresenter extends ManagedPresenter {

    void attachView(UploadProgressDisplay view);

    void detachView(UploadProgressDisplay view);
}
