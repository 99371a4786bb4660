/*
 * Implements the order presenter by registering itself with the view at construction. Otherwise it
 * only writes a debug log line for each user action, and onRefresh and onLoadMore do nothing.
 */
package com.lanmerio.veltezo.business.ecommerce.order;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.lang.ref.WeakReference;

public class OrderPresenterImpl implements OrderContract.OrderPresenter {
    /**
     * A weak reference, so the presenter does not keep the view alive. It stays null when the
     * constructor gets a null view.
     */
    private WeakReference<OrderContract.OrderView> viewRef;

    public OrderPresenterImpl(OrderContract.OrderView callback) {
        if (callback != null) {
            viewRef = new WeakReference<>(callback);
            // Hands the presenter to the view. For OrderDialog this sets the field its click and
            // checkbox handlers check.
            callback.onResult(this);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemCoverClick() {
        AppLogger.debug("onOrderItemCoverClicked");
    }

    @Override
    public void onAddressClick(String address) {
        AppLogger.debug("onOrderAddressClicked");
    }

    @Override
    public void onUseChangeChecked(boolean selected) {
        AppLogger.debug("onUseChangeCheckBoxSelectChanged, selected:" + selected);
    }

    @Override
    public void onPayWithWechatClick(float realPayVal) {
        AppLogger.debug("onPayWithWechatClicked");
    }
}
