/*
 * Extends ComponentMarker with one no-argument onLoad call and nothing else.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

public interface LoadableView extends ComponentMarker {
    void onLoad();
}
