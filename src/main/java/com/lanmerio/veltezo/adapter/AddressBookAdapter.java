/*
 * Shows a list of UserModel contacts in a RecyclerView, one row layout per contact.
 * onCreateViewHolder inflates the row and onBindViewHolder passes each position to bindItem.
 * bindItem fills in the avatar, name and an optional second line, then picks the action icon from
 * the contact's registration state. Taps go to the AddressBookActionListener given through
 * setListener; with no listener set they do nothing. Rows come straight from the base class's
 * dataList, so each position is also the list index.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.List;

public class AddressBookAdapter extends BaseRecycleAdapter<UserModel> {


	private LayoutInflater inflater;
	private AddressBookActionListener listener;

	public void setListener(AddressBookActionListener listener) {
		this.listener = listener;
	}

	public AddressBookAdapter(Context context, List<UserModel> list) {
		super(context,list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((ViewHolder) holder, position);
	}


	private void bindItem(final ViewHolder holder, final int position) {
		final UserModel item = getItem(position);

		// The default avatar is set before the load starts, so a recycled row does not show the
		// previous contact's picture while the new image loads or if it fails.
		holder.iabfImgAvatar.setImageResource(R.mipmap.icon_avatar_default);
		ImageLoader2.loadImage(context, item.getAvatar(), holder.iabfImgAvatar);
		holder.iabfTextNickname.setText(item.getName());

		// The second line joins mark and nickname with a full-width colon. It is removed from
		// layout when nickname is empty, so a recycled row never keeps old text.
		if (!TextUtils.isEmpty(item.getNickname())) {
			holder.iabfTextWxname.setVisibility(View.VISIBLE);
			holder.iabfTextWxname.setText(item.getMark() + "：" + item.getNickname());
		} else {
			holder.iabfTextWxname.setVisibility(View.GONE);
		}

		//已注册，关注操作
		if (item.getHas_register() == 1) {
			holder.iabfImgAttention.setImageResource(R.drawable.bg_find_friend_attention);
			// The selected state carries istHas_follow, so the same icon view reflects whether
			// this user is already followed.
			holder.iabfImgAttention.setSelected(item.istHas_follow());
			holder.iabfImgAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The position is the one captured when the row was bound, and it is sent
						// together with the icon view.
						listener.onAttentionClick(position, holder.iabfImgAttention);
					}
				}
			});
		} else {//未注册，邀请操作
			holder.iabfImgAttention.setImageResource(R.drawable.selector_find_friend_invite);
			holder.iabfImgAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onInviteClick(position);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return dataList.isEmpty() ? 0 : dataList.size();
	}

	public UserModel getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
					return new ViewHolder(inflater.inflate(R.layout.item_address_book_friend, parent, false));

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iabf_img_avatar)
		CircleImageView iabfImgAvatar;
		@BindView(R.id.iabf_text_nickname)
		TextView iabfTextNickname;
		@BindView(R.id.iabf_text_wxname)
		TextView iabfTextWxname;
		@BindView(R.id.iabf_img_attention)
		ImageView iabfImgAttention;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	public interface AddressBookActionListener {
		void onAttentionClick(int position, ImageView img);

		void onInviteClick(int position);
	}
}
