/*
 * Presenter for the address chooser. On construction it keeps a weak reference to its view and
 * hands itself to that view through onResult. The action callbacks only write debug log lines.
 */
package com.lanmerio.veltezo.business.ecommerce.address.chooseaddress;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.lang.ref.WeakReference;

/**
 * 选择地址页面presenter
 */

public class ChooseAddressPresenter implements AddressContract.Presenter {

    /**
     * Weak so the presenter does not keep the view alive. It stays null when the constructor gets
     * a null view, and onResult is then not called.
     */
    private WeakReference<AddressContract.View2> viewRef;

    public ChooseAddressPresenter(AddressContract.View2 view) {
        if (view != null) {
            this.viewRef = new WeakReference<> ( view );
            view.onResult ( this );
        }

    }

    @Override
    public void onRefresh() {
        detachView ();
    }

    @Override
    public void onLoadMore() {
        
    }

    @Override
    public void onEditAddress(int position) {
        AppLogger.debug ( "onEditAddressClicked" );
    }

    @Override
    public void onDeleteAddress(int position) {
        AppLogger.debug ( "onDeleteAddressClicked" );
    }

    @Override
    public void onSetAsDefaultChanged(int position, boolean isChecked) {
        // Only this callback logs its arguments; for example, position 2 unchecked logs
        // "position:2, isChecked:false".
        AppLogger.debug ( "onSetAsDefaultSelectedChanged, position:" + position + ", isChecked:" + isChecked );
    }

    @Override
    public void onAddNewAddress() {
        AppLogger.debug ( "onAddNewAddress" );
    }

    private void detachView(){

    }
}
