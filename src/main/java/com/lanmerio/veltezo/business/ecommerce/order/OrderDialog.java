/*
 * Shows an order as a bottom sheet whose buttons and checkbox forward to an
 * OrderContract.OrderPresenter. The presenter arrives through onResult, which OrderPresenterImpl
 * calls from its constructor; until then every click and checkbox change is dropped. bindViews and
 * setupViews override BaseBottomSheetDialog hooks. setupViews calls methods on the @BindView
 * fields, so those fields must already be filled when it runs.
 */
package com.lanmerio.veltezo.business.ecommerce.order;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.util.DialogLauncher;
import com.lanmerio.veltezo.widgets.RoundedImageView;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseBottomSheetDialog;

public class OrderDialog extends BaseBottomSheetDialog
        implements View.OnClickListener, OrderContract.OrderView {
    /**
     * Set only by onResult. It is null until a presenter registers, and every handler checks it
     * before use.
     */
    private OrderContract.OrderPresenter presenter;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.riv_cover)
    RoundedImageView rivCover;
    @BindView(R.id.tv_order_title)
    TextView tvOrderTile;
    @BindView(R.id.tv_contribution_value)
    TextView tvContributionVal;
    @BindView(R.id.tv_price)
    TextView tvItemPrice;
    @BindView(R.id.tv_short_of_item)
    TextView tvShortOfItem;
    @BindView(R.id.tv_minus_count)
    TextView tvMinusItem;
    @BindView(R.id.tv_count)
    TextView tvItemCnt;
    @BindView(R.id.tv_add_count)
    TextView tvAddItem;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.cb_use_change)
    CheckBox cbUseChange;
    @BindView(R.id.tv_use_change_val)
    TextView tvUseChangeVal;
    @BindView(R.id.tv_pay_with_wechat)
    TextView tvPayWithWechat;

    public OrderDialog(Context context) {
        super(context);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Html.fromHtml parses the font tag, so only the amount inside it takes the given colour
        // and the rest of the label keeps the default text colour.
        tvUseChangeVal.setText(Html.fromHtml("零钱<font color='#FD2D2D'>2.99</font>元"));
    }

    @Override
    public void setupViews() {
        // One shared listener serves every clickable view, and onClick tells them apart by view
        // id.
        ivClose.setOnClickListener(this);
        rivCover.setOnClickListener(this);
        tvMinusItem.setOnClickListener(this);
        tvAddItem.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        tvPayWithWechat.setOnClickListener(this);
        // The checkbox reports state changes rather than clicks, so it gets its own listener that
        // passes the new checked state straight to the presenter.
        cbUseChange.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (presenter != null) {
                presenter.onUseChangeChecked(isChecked);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_order;
    }

    @Override
    public void onResult(OrderContract.OrderPresenter callback) {
        this.presenter = callback;
    }

    @Override
    public void onClick(View v) {
        if (presenter != null) {
            switch (v.getId()) {
                case R.id.iv_close:
                    // Closing is handled inside the dialog without calling the presenter.
                    dismiss();
                    break;
                case R.id.riv_cover:
                    presenter.onItemCoverClick();
                    break;
                case R.id.tv_pay_with_wechat:
                    presenter.onPayWithWechatClick(1.23f);
                    break;
                case R.id.ll_address:
                    DialogLauncher.showCreateAddress();
                    presenter.onAddressClick("");
                    break;
            }
        }
    }
}
