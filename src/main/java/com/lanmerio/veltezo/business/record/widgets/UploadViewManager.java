/*
 * Manager contract for upload-progress overlays, adding nothing to BaseManager.
 */
package com.lanmerio.veltezo.business.record.widgets;

import com.lanmerio.ypcommondefinemodule.contract.BaseManager;

public interface UploadViewManager extends BaseManager {
}
