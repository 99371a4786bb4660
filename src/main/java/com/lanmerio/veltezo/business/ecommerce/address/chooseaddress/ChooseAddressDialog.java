/*
 * Shows a bottom sheet listing addresses and passes user actions on to an
 * AddressContract.Presenter. bindViews sets up the list and its adapter, and setupViews attaches
 * the click handlers. The presenter arrives separately through onResult; until it does, every
 * action is dropped. The adapter's edit, delete and default-change callbacks are passed through to
 * the presenter by position, while onClick handles the close and add buttons.
 */
package com.lanmerio.veltezo.business.ecommerce.address.chooseaddress;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.util.DialogLauncher;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseBottomSheetDialog;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressDialog extends BaseBottomSheetDialog implements View.OnClickListener,
        ChooseAddressAdapter.AddressActionListener, AddressContract.View2,
        AdvancedRecyclerView.OnItemClickListener{

    /**
     * 关闭按钮
     */
    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * 地址列表
     */
    @BindView(R.id.recycle_address_list)
    AdvancedRecyclerView addressList;

    /**
     * 添加新地址按钮
     */
    @BindView(R.id.tv_add_new_address)
    TextView tvAddNewAddress;

    /**
     * 地址列表适配器
     */
    private ChooseAddressAdapter adapter;

    /**
     * Set only by onResult; while it is null, clicks and row actions do nothing.
     */
    private AddressContract.Presenter presenter;

    public ChooseAddressDialog(Context context) {
        super ( context );
    }

    @Override
    public void bindViews() {
        super.bindViews ();
        initLayout ();
    }

    @Override
    protected int getPeekHeight() {
        // The dimension resource is read in pixels as a float and truncated to whole pixels.
        return (int) getContext ().getResources ().getDimension ( R.dimen.choose_address_height );
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_address;
    }

    @Override
    public void setupViews() {
        ivClose.setOnClickListener ( this );
        tvAddNewAddress.setOnClickListener ( this );
        addressList.setSwipeEnable ( false );    // 不允许拉动更新
        addressList.setOnItemClickListener ( this );
    }

    @Override
    public void onResult(AddressContract.Presenter mPresenter) {
        presenter = mPresenter;
    }

    @Override
    public void onClick(View view) {
        // This check also covers the close button: with no presenter set, tapping it leaves the
        // dialog open.
        if (presenter == null) {
            return;
        }
        switch (view.getId ()) {
            case R.id.iv_close:
                dismiss ();
                break;
            case R.id.tv_add_new_address:
                // The create-address dialog is opened before the presenter is notified.
                DialogLauncher.showCreateAddress ();
                presenter.onAddNewAddress ();
                break;
            default:
                break;
        }
    }

    /**
     * Whole-row taps arrive here and are ignored; only a row's own buttons and checkbox produce
     * actions.
     */
    @Override
    public void onItemClick(int position, View view) {

    }

    @Override
    public void onEditAddress(int position) {
        if(presenter != null){
            presenter.onEditAddress ( position );
        }
    }

    @Override
    public void onDeleteAddress(int position) {
        if(presenter != null){
            presenter.onDeleteAddress ( position );
        }
    }

    @Override
    public void onSetAsDefaultChanged(int position, boolean isChecked) {
        if(presenter != null){
            presenter.onSetAsDefaultChanged ( position, isChecked );
        }
    }


    /**
     * 初始化界面
     */
    private void initLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager ( getContext () );
        addressList.setLayoutManager ( linearLayoutManager );
        adapter = new ChooseAddressAdapter ( getContext (), createMockAddresses () );
        // The cast selects the AddressActionListener role of this dialog, which implements several
        // listener interfaces.
        adapter.setOnItemClickListener ( (ChooseAddressAdapter.AddressActionListener) this );
        addressList.setAdapter ( adapter );
        if (adapter != null) {
            adapter.showLoading ();
        }
    }

    /**
     * Returns null outside debug builds; in debug builds it returns ten identical sample
     * addresses, with only the first (i == 0) marked as default.
     */
    private List<Address>  createMockAddresses() {
        if (!BuildConfigValues.debug) {
            return null;
        }
        List<Address> addresses = new ArrayList<> ();
        Address address;
        for (int i = 0; i < 10; i++) {
            address = new Address ();
            address.setName ("张三" );
            address.setPhone ("13800000000" );
            address.setDefault ( i == 0 );
            address.setAddress ( "示例省 示例市 示例区 示例小区1号楼101" );
            addresses.add ( address );
        }
        return addresses;
    }


}
