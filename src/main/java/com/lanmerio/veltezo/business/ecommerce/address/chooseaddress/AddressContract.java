/*
 * Defines the view and presenter pair for the address chooser: the view receives its presenter
 * through the ResultCallback it extends, and the presenter handles row actions by list position,
 * the add-address action and the refresh callbacks it inherits.
 */
package com.lanmerio.veltezo.business.ecommerce.address.chooseaddress;

import com.lanmerio.ypcommondefinemodule.contract.RefreshCallback;
import com.lanmerio.ypcommondefinemodule.contract.ResultCallback;

public interface AddressContract {
    interface View2 extends ResultCallback<Presenter> {

    }

    interface Presenter extends RefreshCallback {
        /**
         * 编辑地址按钮被点击时调用
         *
         * @param position 当前控件的index
         */
        void onEditAddress(int position);

        /**
         * 删除地址按钮被点击时调用
         *
         * @param position 当前控件的index
         */
        void onDeleteAddress(int position);

        /**
         * 设为默认地址复选框被选中时调用
         *
         * @param position  当前控件的index
         * @param isChecked 是否设为默认地址
         */
        void onSetAsDefaultChanged(int position, boolean isChecked);

        /**
         * 添加新地址
         */
        void onAddNewAddress();
    }

}
