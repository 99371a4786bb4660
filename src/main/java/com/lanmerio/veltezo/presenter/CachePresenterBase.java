/*
 * Marker interface that marks presenters as managed through ManagedPresenter.
 */
package com.lanmerio.veltezo.presenter;

import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;

public interface CachePresenterBase extends ManagedPresenter {
}
