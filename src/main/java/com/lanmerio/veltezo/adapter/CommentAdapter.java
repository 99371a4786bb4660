/*
 * Shows a list of comments in a RecyclerView, one row per model with no header rows, so adapter
 * positions map straight onto the data list. Binding fills the author avatar and name, the reply
 * and like counts, the time and the comment text. The avatar and the name both open the author's
 * profile screen through ARouter. A like tap goes through LikeClickListener, which checks login,
 * updates the model and the row in place, and then hands the model to the registered
 * CommentLikeListener.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;

import java.util.List;

public class CommentAdapter extends BaseRecycleAdapter<CommentItemModel> {

    /**
     * Called after a like has already been applied to the model and the row locally, with the
     * updated item.
     */
    public interface CommentLikeListener {
        void onLike(CommentItemModel commentItemModel);
    }

    private int headerOffset = 0;
    private LayoutInflater inflater;

    /**
     * May stay null. A like then changes only the local model and view.
     */
    private CommentLikeListener likeListener;

    /**
     * The inflater is taken from this context once and reused for every row.
     */
    public CommentAdapter(Context context, List<CommentItemModel> datas) {
        super(context, datas);
        inflater = LayoutInflater.from(context);
    }

    public void setLikeListener(CommentLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the row itself while the
        // parent still supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Every view is set on each bind because holders are recycled and would otherwise keep the
     * previous comment's values.
     */
    private void bindItem(ViewHolder holder, int position) {
        final CommentItemModel item = getItem(position);
        // The placeholder is set first, so an old avatar does not linger while the new image loads
        // or when the member is null.
        holder.icommentImgAvatar.setImageResource(R.mipmap.icon_avatar_default);
        if (item.getMember() != null) {
            // The query suffix asks the image server for a 64 by 64 webp copy instead of the full
            // image.
            ImageLoader2.load(mContext, item.getMember().getAvatar() + "?x-oss-process=image/resize,w_64,h_64/format,webp", holder.icommentImgAvatar);
        }
        // The listener keeps the item from this bind. A new one replaces it on each bind, so it
        // stays in step with the row shown.
        holder.icommentImgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item.getMember() != null) {
                    openOtherCenter(item.getMember().getId(), item.getMember().getNickname(), item.getMember().getAvatar(), item.getMember().getIdiograph());
                }
            }
        });
        // A null member leaves the name empty.
        holder.icommentTextName.setText(item.getMember() != null ? item.getMember().getNickname() : null);
        holder.icommentTextName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item.getMember() != null) {
                    openOtherCenter(item.getMember().getId(), item.getMember().getNickname(), item.getMember().getAvatar(), item.getMember().getIdiograph());
                }

            }
        });
        // reply_num is parsed as an integer. Counts above 999 show as "999+", e.g. "1234" gives
        // "999+" while "999" stays "999".
        String reply_num = item.getReply_num();
        holder.icommentTextCount.setText(AppInfoUtil.parseInt(reply_num) > 999 ? "999+" : reply_num);  //评论限制最多999+
        holder.icommentTextTime.setText(item.getCreate_at());
        holder.icommentTextAgree.setText(item.getLike_num());
        // Any non-zero has_like counts as liked and drives the selected state of the like view.
        holder.icommentTextAgree.setSelected(item.getHas_like() != 0);
        // The listener holds the holder, not a position, so it looks up the row's current position
        // at tap time.
        holder.icommentTextAgree.setOnClickListener(new LikeClickListener(holder));

        if (item.getRef_member() == null) {
            holder.icommentTextComment.setText(item.getComment());
        } else {
            // A reply is shown as "@name：comment", and only the "@name" part is coloured.
            String name = "@" + item.getRef_member().getNickname();
            SpannableStringBuilder ssb = new SpannableStringBuilder(name);
            // start is the length of "@name". For example, "@abcd" gives 5, so the span covers
            // indices 0 to 4.
            int start = ssb.length();
            String comment = "：" + item.getComment();
            ssb.append(comment);
            // Applied after the append with end set to start, so the colon and the comment text
            // keep the default colour.
            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_replay_name_blue)), 0, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.icommentTextComment.setText(ssb);
        }
    }

    @Override
    public int getItemCount() {
        // Equal to mDatas.size(). mDatas must be non-null here.
        return mDatas.isEmpty() ? 0 : mDatas.size();
    }

    /**
     * No offset is applied because this adapter has no header rows.
     */
    public CommentItemModel getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Builds the route to the profile screen with the member's id, nickname, avatar URL and
     * signature as string extras. Both the avatar click and the name click in bindItem use it.
     */
    public void openOtherCenter(String memberId, String name, String imgUrl, String sgin) {
        ARouter
                .getInstance()
                .build("/activity/othercenter")
                .withString("key_other_center_member_id", memberId)
                .withString("key_other_center_nickname", name)
                .withString("key_other_center_header_img", imgUrl)
                .withString("key_other_sign", sgin)
                .navigation();
    }

    /**
     * Holds the views of one comment row. ButterKnife.bind fills the fields in the constructor, so
     * a missing view throws when the holder is created rather than at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icomment_img_avatar)
        CircleImageView icommentImgAvatar;
        @BindView(R.id.icomment_text_name)
        TextView icommentTextName;
        @BindView(R.id.icomment_text_agree)
        TextView icommentTextAgree;
        @BindView(R.id.icomment_text_count)
        TextView icommentTextCount;
        @BindView(R.id.icomment_text_location)
        TextView icommentTextLocation;
        @BindView(R.id.icomment_text_time)
        TextView icommentTextTime;
        @BindView(R.id.icomment_text_is_good)
        TextView icommentTextIsGood;
        @BindView(R.id.icrdt_img_pic)
        ImageView icrdtImgPic;
        @BindView(R.id.icrdt_text_title)
        TextView icrdtTextTitle;
        @BindView(R.id.icrdt_lin_news)
        LinearLayout icrdtLinNews;
        @BindView(R.id.icomment_text_comment)
        TextView icommentTextComment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * An inner class so it can reach the adapter's mContext, getItem and likeListener.
     */
    class LikeClickListener implements View.OnClickListener {

        ViewHolder holder;

        public LikeClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // A logged-out user only gets a warning toast. The model and the view stay unchanged.
            if (!AppInfoUtil.isLogin(mContext)) {
                ToastUtils.show("请先登录", ToastUtils.ToastType.WARNING);
                return;
            }

            // NO_POSITION means the row was removed or is waiting for layout, so the tap is
            // ignored.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                CommentItemModel item = getItem(position);
                if (item != null) {
                    // Like counts are stored as strings. A like turns "12" into 13 and stores "13"
                    // back.
                    int num = AppInfoUtil.parseInt(item.getLike_num());
                    // A repeated like only shows a warning and does not call the listener.
                    if (item.getHas_like() != 0) {
                        ToastUtils.show("您已经赞过了", ToastUtils.ToastType.WARNING);
                    } else {
                        // The model is changed before the view, so a later rebind of this row also
                        // shows the liked state and the new count.
                        item.setHas_like(1);
                        num++;
                        item.setLike_num(String.valueOf(num));
                        holder.icommentTextAgree.setSelected(true);
                        holder.icommentTextAgree.setText(item.getLike_num());
                        // Notified last, once the local model and view already agree.
                        if (likeListener != null) {
                            likeListener.onLike(item);
                        }
                    }
                }
            }
        }

    }
}
