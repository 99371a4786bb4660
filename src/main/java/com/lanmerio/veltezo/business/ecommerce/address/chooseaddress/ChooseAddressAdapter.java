/*
 * Binds a list of Address entries to row views in a RecyclerView built on LoadMoreAdapter, and
 * forwards each row's edit, delete and set-as-default actions to one AddressActionListener. Rows
 * are inflated from item_address in onCreateContentViewHolder and filled in
 * onBindContentViewHolder. Each bind installs fresh click and check listeners that capture the
 * bound position. The listener is optional: every callback checks it for null, so rows still
 * display when none is set.
 */
package com.lanmerio.veltezo.business.ecommerce.address.chooseaddress;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.LoadMoreAdapter;

import java.util.List;

/**
 * 选择地址页面列表适配器
 */

public class ChooseAddressAdapter extends LoadMoreAdapter<Address> {
    /**
     * Receiver of row actions; may be null. It is set through setOnItemClickListener, and a later
     * call replaces the earlier listener.
     */
    private AddressActionListener listener;

    public interface AddressActionListener {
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
    }


    public ChooseAddressAdapter(Context context, List<Address> mDataList) {
        super ( context, mDataList );
    }

    public void setOnItemClickListener(AddressActionListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ViewHolder ( LayoutInflater.from ( context ).inflate ( R.layout.item_address, parent, false ) );
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null items list or an out-of-range position leaves the holder untouched instead of
        // throwing from items.get.
        if (!isValidPosition ( position )) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        Address currentAddress = items.get ( position );
        viewHolder.tvName.setText ( currentAddress.getName () );
        viewHolder.tvPhoneNumber.setText ( currentAddress.getPhone () );
        // The default flag drives three views together, the badge visibility, the label text and
        // the checkbox state, so they agree for each address.
        viewHolder.tvAddressDefault.setVisibility ( currentAddress.isDefault () ? View.VISIBLE : View.GONE );
        viewHolder.tvAddress.setText ( currentAddress.getAddress () );
        viewHolder.tvSetAsDefault.setText ( currentAddress.isDefault () ? context.getString ( R.string.has_been_set_as_default ) : context.getString ( R.string.set_as_default ) );
        // 复用的ViewHolder上旧的监听不应因绑定新数据而触发
        viewHolder.cbSetAdDefault.setOnCheckedChangeListener ( null );
        // Without removing the listener first, this setChecked would run the previous row's
        // listener and report that row's old position to the listener.
        viewHolder.cbSetAdDefault.setChecked ( currentAddress.isDefault () );


        // Each lambda captures position as it was at this bind; if rows shift without a rebind,
        // callbacks carry the index from the last bind.
        viewHolder.tvEditAddress.setOnClickListener ( view -> {
            if (listener != null) {
                listener.onEditAddress ( position );
            }
        } );
        viewHolder.tvDeleteAddress.setOnClickListener ( view -> {
            if (listener != null) {
                listener.onDeleteAddress ( position );
            }
        } );
        // The label changes at once, before the listener is told, so the text follows the box even
        // when no listener is set.
        viewHolder.cbSetAdDefault.setOnCheckedChangeListener ( (compoundButton, isChecked) -> {
            viewHolder.tvSetAsDefault.setText ( isChecked ? context.getString ( R.string.has_been_set_as_default ) : context.getString ( R.string.set_as_default ) );
            if (listener != null) {
                listener.onSetAsDefaultChanged ( position, isChecked );
            }
        } );
    }

    /**
     * 判断当前位置是否有效
     *
     * @param position 当前控件的index
     * @return 是否有效
     */
    private boolean isValidPosition(int position) {
        // With three items, positions 0 to 2 pass; -1 and 3 fail.
        return items != null && position >= 0 && position < items.size ();
    }


    /**
     * Holds a row's child views; ButterKnife.bind fills the annotated fields in the constructor,
     * so they are set before any bind call.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 姓名
         */
        @BindView(R.id.tv_name)
        TextView tvName;

        /**
         * 电话
         */
        @BindView(R.id.tv_telephone)
        TextView tvPhoneNumber;

        /**
         * 默认地址标志
         */
        @BindView(R.id.tv_address_default)
        TextView tvAddressDefault;

        /**
         * 地址
         */
        @BindView(R.id.tv_address)
        TextView tvAddress;

        /**
         * 是否设为默认地址选择框
         */
        @BindView(R.id.cb_set_as_default)
        CheckBox cbSetAdDefault;

        /**
         * 是否设为默认地址文案
         */
        @BindView(R.id.tv_set_as_default)
        TextView tvSetAsDefault;

        /**
         * 编辑地址按钮
         */
        @BindView(R.id.tv_edit_address)
        TextView tvEditAddress;

        /**
         * 删除地址按钮
         */
        @BindView(R.id.tv_delete_address)
        TextView tvDeleteAddress;

        public ViewHolder(View itemView) {
            super ( itemView );
            ButterKnife.bind ( this, itemView );
        }
    }
}
