/*
 * Wraps one ShareVideoStatusModel given at construction and exposed through a getter; there is no
 * setter to replace it.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;

public class SyncShareVideoEvent {

    private ShareVideoStatusModel shareVideoStatusModel;

    public SyncShareVideoEvent(ShareVideoStatusModel shareVideoStatusModel) {
        this.shareVideoStatusModel = shareVideoStatusModel;
    }

    public ShareVideoStatusModel getShareVideoStatusModel() {
        return shareVideoStatusModel;
    }
}
