/*
 * Pairs the order sheet's presenter with its view. The view is a ResultCallback of the presenter,
 * so a presenter registers itself by passing itself to the view's onResult. The view then forwards
 * user actions through the presenter methods.
 */
package com.lanmerio.veltezo.business.ecommerce.order;

import com.lanmerio.ypcommondefinemodule.contract.RefreshCallback;
import com.lanmerio.ypcommondefinemodule.contract.ResultCallback;

public interface OrderContract {
    /**
     * 抽屉的功能回调。
     */
    interface OrderPresenter extends RefreshCallback {
        /**
         * 商品封面被点击。
         */
        void onItemCoverClick();

        /**
         * 使用微信支付按钮被点击。
         */
        void onPayWithWechatClick(float price);

        /**
         * 地址被点击。
         */
        void onAddressClick(String address);

        /**
         * 使用零钱被选中，切换selected值。
         *
         * @param selected true选中，false不选中
         */
        void onUseChangeChecked(boolean selected);
    }

    /**
     * 抽屉内数据的刷新界面。
     */
    interface OrderView extends ResultCallback<OrderPresenter> {
    }
}
