/*
 * Shows a header row followed by one row per UserModel in a RecyclerView. getItemCount adds one
 * slot for the header, getItemViewType gives type 2 to position 0, and getItem shifts later
 * positions back by one into dataList. onCreateViewHolder and onBindViewHolder switch on that
 * type: the header wires its two taps to the AttentionPersonActionListener, and person rows show
 * avatar, nickname and address-book name. An empty list shows nothing at all, not even the header.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.List;

public class AttentionPersonAdapter extends BaseRecycleAdapter<UserModel> {

	private LayoutInflater inflater;
	private AttentionPersonActionListener listener;

	public AttentionPersonAdapter(Context context, List<UserModel> list) {
		super(context, list);
		inflater = LayoutInflater.from(context);
	}

	public void setListener(AttentionPersonActionListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 2 inflates the header layout. Type 1, and any other value, use the person row
		// layout.
		if (viewType == 1) {
			return new ViewHolder(inflater.inflate(R.layout.item_attention_fans, parent, false));
		} else if (viewType == 2) {
			return new HeadViewHolder(inflater.inflate(R.layout.view_attention_person_head, parent, false));
		} else {
			return new ViewHolder(inflater.inflate(R.layout.item_attention_fans, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case 1:
				bindItem((ViewHolder) holder, position);
				break;
			case 2:
				bindHeadItem((HeadViewHolder) holder, position);
				break;
		}
	}

	/**
	 * The header shows no data and only forwards taps. With no listener set, a tap does nothing.
	 */
	private void bindHeadItem(HeadViewHolder holder, final int position) {
		holder.vaphLinAddressBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAddressBookClick();
				}
			}
		});

		holder.vaphLinIntersest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onInterestClick();
				}
			}
		});
	}

	private void bindItem(final ViewHolder holder, final int position) {
		final UserModel item = getItem(position);

		holder.iafImgAvatar.setImageResource(R.mipmap.icon_avatar_default);
		ImageLoader2.loadImage(context, item.getAvatar(), holder.iafImgAvatar);
		holder.iafTextNickname.setText(item.getNickname());

		//通讯录名称
		if (!TextUtils.isEmpty(item.getAddressbook_name())) {
			holder.iafTextAddress.setText(item.getAddressbook_name());
		} else {
			// The text is cleared so a recycled row never keeps the previous entry's address-book
			// name.
			holder.iafTextAddress.setText("");
		}
	}

	@Override
	public int getItemCount() {
		// One extra slot is added for the header. For example, 3 users give a count of 4: position
		// 0 is the header and positions 1 to 3 are users. An empty list gives 0, so no header is
		// shown.
		return dataList.isEmpty() ? 0 : dataList.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The header appears only when data exists, and this matches getItemCount returning 0 for
		// an empty list.
		if (!dataList.isEmpty() && position == 0) {
			return 2;
		} else {
			return 1;
		}
	}

	public UserModel getItem(int position) {
		// Adapter positions start at 1 for users, so position 1 reads dataList index 0. Calling
		// this with position 0 would ask for index -1.
		return dataList.get(position - 1);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iaf_img_avatar)
		CircleImageView iafImgAvatar;
		@BindView(R.id.iaf_text_nickname)
		TextView iafTextNickname;
		@BindView(R.id.iaf_text_addressbook)
		TextView iafTextAddress;
		@BindView(R.id.iaf_img_dot)
		ImageView iafImgDot;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	public static class HeadViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.vaph_lin_addressbook)
		LinearLayout vaphLinAddressBook;
		@BindView(R.id.vaph_lin_interest)
		LinearLayout vaphLinIntersest;

		public HeadViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	public interface AttentionPersonActionListener {
		void onInterestClick();

		void onAddressBookClick();
	}
}
