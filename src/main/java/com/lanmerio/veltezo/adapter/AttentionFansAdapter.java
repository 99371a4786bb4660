/*
 * Lists UserModel entries (avatar, nickname, address-book name and an unread dot) in a
 * RecyclerView with a single row type. onCreateViewHolder inflates item_attention_fans, and
 * onBindViewHolder sends each position to bindItem through the view-type switch. Each bind resets
 * every view it touches, so recycled rows carry nothing over. Positions map directly to indexes of
 * the base class's dataList.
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
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.List;

public class AttentionFansAdapter extends BaseRecycleAdapter<UserModel> {

	private LayoutInflater inflater;
	private String keyword;

	public AttentionFansAdapter(Context context, List<UserModel> list) {
		super(context, list);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// getItemViewType returns 1 for every position, so every row reaches bindItem. Any other
		// type would leave the row unbound.
		switch (getItemViewType(position)) {
			case 1:
				bindItem((ViewHolder) holder, position);
				break;
		}
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	private void bindItem(final ViewHolder holder, final int position) {
		final UserModel item = getItem(position);

		holder.iafImgAvatar.setImageResource(R.mipmap.icon_avatar_default);
		ImageLoader2.loadImage(context, item.getAvatar(), holder.iafImgAvatar);
		holder.iafTextNickname.setText(item.getNickname());

		//第一项顶部距离2dp
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iafLinItem.getLayoutParams();
		// Only the first row gets a top margin of dp2px(context, 2). Every other row resets it to
		// 0, so a recycled first row does not carry the margin further down the list.
		if (position == 0) {
			params.topMargin = ScreenUtils.dp2px(context, 2);
		} else {
			params.topMargin = 0;
		}
		// The params object is set again so the changed margin takes effect.
		holder.iafLinItem.setLayoutParams(params);

		//通讯录名称
		if (!TextUtils.isEmpty(item.getAddressbook_name())) {
			holder.iafTextAddress.setText(item.getAddressbook_name());
		} else {
			// The text is cleared rather than left as is, so a recycled row never shows the
			// previous entry's address-book name.
			holder.iafTextAddress.setText("");
		}

		// A has_read value of 0 shows the unread dot; any other value hides it.
		if (item.getHas_read() == 0) {
			holder.iafImgDot.setVisibility(View.VISIBLE);
		} else {
			holder.iafImgDot.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return dataList.isEmpty() ? 0 : dataList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	public UserModel getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflater.inflate(R.layout.item_attention_fans, parent, false));
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iaf_lin_item)
		LinearLayout iafLinItem;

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
}
