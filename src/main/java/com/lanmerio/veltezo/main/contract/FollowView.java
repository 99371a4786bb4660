/*
 * Extends ViewHost with one setter taking a boolean following flag.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;

public interface FollowView extends ViewHost {
    void setFollowState(boolean following);
}
