/*
 * Binds a list of video comments to rows showing avatar, nickname, an optional author badge,
 * content with an optional reply prefix, time and like count. The list may hold plain
 * CommentItemModel entries or V2CommentItemModel wrappers. getComment unwraps the wrappers and
 * yields null for non-comment ones, and onBindViewHolder hides those rows. Taps on the like area,
 * the content and the row, and long presses on the row, go to whichever of the two listener types
 * is set, or to both if both are. The position passed on is read from the holder at click time.
 * setItemClickable gates only the reply and quote calls of OnCommentActionListener.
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

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.V2CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 视频评论列表：头像、昵称、内容、回复对象、点赞。列表元素可以是CommentItemModel（视频页评论面板）
 * 或V2CommentItemModel（首页评论弹窗，广告项不显示内容）。作者的评论标“作者”。
 */
public class HomeTabCommentAdapter extends RecyclerView.Adapter<HomeTabCommentAdapter.CommentHolder> {

    /**
     * 首页评论弹窗的回调
     */
    public interface CommentItemListener {
        /**
         * Fired by taps on the like area, with the row's like count text and like icon passed
         * along with the position.
         */
        void onLikeClicked(int position, TextView likeView, ImageView likeIconView);

        /**
         * Fired by taps on the comment content text.
         */
        void onCommentClicked(int position);

        /**
         * Fired by long presses on the row.
         */
        void onMoreClicked(int position);

        /**
         * Fired by taps anywhere else on the row.
         */
        void onItemClicked(int position);
    }

    /**
     * 视频页评论面板的回调
     */
    public interface OnCommentActionListener {
        /**
         * Same like-area tap as onLikeClicked, sent to this listener as well when both are set.
         */
        void onLikeClick(int position, TextView tvLikeCount, ImageView imgLike);

        /**
         * Row tap; sent only while itemClickable is true.
         */
        void onReplyClick(int position);

        /**
         * Long press on the row; sent whatever itemClickable is.
         */
        void onReportClick(int position);

        /**
         * Tap on the content text; sent only while itemClickable is true.
         */
        void onQuoteClick(int position);
    }

    private Context context;
    /**
     * Elements must be CommentItemModel or V2CommentItemModel, since getComment casts anything
     * else and throws ClassCastException. The list is held by reference, so the caller's edits
     * show after refresh or notifyCommentsChanged.
     */
    private List<?> comments;
    /**
     * Member id of the video's author. Rows whose member id equals it show the author badge; a
     * null or empty value hides the badge on every row.
     */
    private String authorId;
    private CommentItemListener commentItemListener;
    private OnCommentActionListener actionListener;
    /**
     * Defaults to true, so reply and quote calls are sent until it is turned off.
     */
    private boolean itemClickable = true;
    private boolean loadingMore;

    public HomeTabCommentAdapter(Context context, List<?> comments, String authorId) {
        this.context = context;
        this.comments = comments;
        this.authorId = authorId;
    }

    public HomeTabCommentAdapter(Context context, List<?> comments, String authorId, int fromType) {
        this(context, comments, authorId);
    }

    public void setCommentItemListener(CommentItemListener listener) {
        this.commentItemListener = listener;
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.actionListener = listener;
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyCommentsChanged() {
        notifyDataSetChanged();
    }

    /**
     * A V2 wrapper of type TYPE_COMMENT yields its data, and a wrapper of any other type yields
     * null. A plain entry is returned as it is.
     */
    private CommentItemModel getComment(int position) {
        Object item = comments.get(position);
        if (item instanceof V2CommentItemModel) {
            V2CommentItemModel v2Item = (V2CommentItemModel) item;
            return v2Item.getType() == V2CommentItemModel.TYPE_COMMENT ? v2Item.getData() : null;
        }
        return (CommentItemModel) item;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_home_tab_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentHolder holder, int position) {
        CommentItemModel comment = getComment(position);
        // A null comment still counts in getItemCount, so its row can only be made GONE.
        // Visibility is set on every bind because one holder may be recycled between hidden and
        // shown rows.
        holder.itemView.setVisibility(comment == null ? View.GONE : View.VISIBLE);
        if (comment == null) {
            return;
        }
        VideoItemModel.MemberEntity member = comment.getMember();
        if (member != null) {
            holder.nameText.setText(member.getNickname());
            ImageLoader2.load(context, member.getAvatar(), holder.avatarImage);
        }
        // With authorId "42" and member id "42" the badge shows; a null member or a different id
        // hides it.
        holder.authorText.setVisibility(member != null && !TextUtils.isEmpty(authorId)
                && authorId.equals(member.getId()) ? View.VISIBLE : View.GONE);
        VideoItemModel.MemberEntity refMember = comment.getRef_member();
        // With a reference nickname "A" and comment "ok", the text becomes "回复 A：ok". With no
        // reference member, or an empty nickname, it is the comment alone.
        holder.contentText.setText(refMember != null && !TextUtils.isEmpty(refMember.getNickname())
                ? "回复 " + refMember.getNickname() + "：" + comment.getComment() : comment.getComment());
        holder.timeText.setText(comment.getCreate_at());
        // A null or empty like count shows as "0".
        holder.likeText.setText(TextUtils.isEmpty(comment.getLike_num()) ? "0" : comment.getLike_num());
        // The text and the icon share the selected state, so both follow hasLike together.
        holder.likeText.setSelected(comment.hasLike());
        holder.likeImage.setSelected(comment.hasLike());

        holder.likeLayout.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so it follows later
            // inserts and removals. It can be RecyclerView.NO_POSITION while an update is pending,
            // and listeners receive it as it is.
            int pos = holder.getAdapterPosition();
            if (commentItemListener != null) {
                commentItemListener.onLikeClicked(pos, holder.likeText, holder.likeImage);
            }
            if (actionListener != null) {
                actionListener.onLikeClick(pos, holder.likeText, holder.likeImage);
            }
        });
        holder.contentText.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (commentItemListener != null) {
                commentItemListener.onCommentClicked(pos);
            }
            if (actionListener != null && itemClickable) {
                actionListener.onQuoteClick(pos);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (commentItemListener != null) {
                commentItemListener.onItemClicked(pos);
            }
            if (actionListener != null && itemClickable) {
                actionListener.onReplyClick(pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (commentItemListener != null) {
                commentItemListener.onMoreClicked(pos);
            }
            if (actionListener != null) {
                actionListener.onReportClick(pos);
            }
            // Returning true consumes the long press, so releasing the finger does not also fire
            // the row's click listener.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // Hidden non-comment V2 entries are counted too.
        return comments == null ? 0 : comments.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView authorText;
        TextView contentText;
        TextView timeText;
        View likeLayout;
        ImageView likeImage;
        TextView likeText;

        CommentHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_comment_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_comment_name);
            authorText = (TextView) itemView.findViewById(R.id.tv_comment_author);
            contentText = (TextView) itemView.findViewById(R.id.tv_comment_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_comment_time);
            likeLayout = itemView.findViewById(R.id.ll_comment_like);
            likeImage = (ImageView) itemView.findViewById(R.id.iv_comment_like);
            likeText = (TextView) itemView.findViewById(R.id.tv_comment_like_num);
        }
    }
}
