/*
 * View contract: bindOperation takes a presenter and answers by boolean whether it bound.
 */
package com.lanmerio.ypcommondefinemodule.mvp;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

public interface OperationView {
    boolean bindOperation(ComponentMarker presenter);

    Context getViewContext();
}
