/*
 * Extends ManagedPresenter and declares no methods of its own.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;

public interface PageView extends ManagedPresenter {
}
