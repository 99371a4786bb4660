/*
 * Extends ComponentMarker with a reset and a scroll call taking position and type.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

public interface ScrollableView extends ComponentMarker {
    void reset();

    void scrollToPosition(int position, int type);
}
