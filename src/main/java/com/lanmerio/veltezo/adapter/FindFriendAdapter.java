/*
 * Feeds a RecyclerView list of users, with one fixed entry row on top and a sticky header over the
 * first user. getItemCount adds one row ahead of the users, and getItemViewType marks row 0 as
 * type 1 and every other row as type 3. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only type 3 rows through bindFindFriend, which maps each row to its user
 * with getUser. Taps on a row's follow button go to the AttentionListener set by
 * setAttentionListener, if there is one.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.List;

public class FindFriendAdapter extends BaseRecycleAdapter<UserModel> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private AttentionListener attentionListener;

    public void setAttentionListener(AttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    /**
     * Receives the adapter row position, not the index into items, together with the follow
     * ImageView of that row.
     */
    public interface AttentionListener {

        void onAttentionClick(int position, ImageView img);
    }

    private LayoutInflater inflater;

    public FindFriendAdapter(Context context, List<UserModel> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Types 1 to 3 each get their own layout; any other value falls back to the find-friend
        // row.
        if (type == 1) {
            return new AddressBookViewHolder(inflater.inflate(R.layout.item_address_book, viewGroup, false));
        }
        if (type == 2) {
            return new WxFriendViewHolder(inflater.inflate(R.layout.item_wx_friend, viewGroup, false));
        }
        if (type == 3) {
            return new FindFriendViewHolder(inflater.inflate(R.layout.item_find_friend, viewGroup, false));
        }
        return new FindFriendViewHolder(inflater.inflate(R.layout.item_find_friend, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Only type 3 rows carry user data; the type 1 entry row is left as inflated.
        switch (getItemViewType(pos)) {
            case 3:
                bindFindFriend((FindFriendViewHolder) holder, pos);
                break;

            default:
                break;
        }
    }

    private void bindFindFriend(final FindFriendViewHolder viewHolder, final int pos) {
        // getUser subtracts one for the entry row, so row 1 reads items[0].
        UserModel model = getUser(pos);
        viewHolder.iffTextNickname.setText(model.getNickname());
        // Replaces any picture left from a recycled row before the remote avatar is requested.
        viewHolder.iffImgAvatar.setImageResource(R.mipmap.icon_avatar_default);
        ImageLoader2.load(context, model.getAvatar(), viewHolder.iffImgAvatar);
        // The selected state marks whether the user is already followed.
        viewHolder.iffImgAttention.setSelected(model.istHas_follow());
        viewHolder.iffImgAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps;
                // pos is the value captured at bind.
                if (attentionListener != null) {
                    attentionListener.onAttentionClick(pos, viewHolder.iffImgAttention);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the entry row. Otherwise one extra row precedes
        // the users; for example, 5 users give 6 rows.
        return items.isEmpty() ? 0 : 1 + items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Row 0 is the entry row, and every later row is a user.
        if (pos == 0) {
            return 1;
        }
        return 3;
    }

    public UserModel getUser(int pos) {
        // Precondition: pos is at least 1, since row 0 is the entry row. For example, pos 3
        // returns items.get(2).
        return items.get(pos - 1);
    }

    @Override
    public long getHeaderId(int pos) {
        // Only row 1, the first user, gets header id 0. The -1 marks every other row as having no
        // header, so a single header sits above the user list.
        if (!items.isEmpty() && pos == 1) {
            return 0;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Every header uses the same layout, since there is only one header id.
        return new GuessYouLikeTopViewHolder(inflater.inflate(R.layout.item_guessyoulike_top, viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Rows without a header return early; the header view keeps its inflated content.
        long headerId = getHeaderId(pos);
        if (headerId == -1) {
            return;
        }
    }

    /**
     * Holds the avatar, nickname and follow-button views of one user row; ButterKnife.bind fills
     * the annotated fields from itemView.
     */
    public static class FindFriendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iff_img_avatar)
        CircleImageView iffImgAvatar;
        @BindView(R.id.iff_text_nickname)
        TextView iffTextNickname;
        @BindView(R.id.iff_img_attention)
        ImageView iffImgAttention;

        public FindFriendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class AddressBookViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iab_text_title)
        TextView iabTextTitle;

        public AddressBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class WxFriendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iwf_text_title)
        TextView iwfTextTitle;

        public WxFriendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class GuessYouLikeTopViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.igt_text_title)
        TextView igtTextTitle;

        public GuessYouLikeTopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
