/*
 * Shows a video's comments in a RecyclerView. getItemViewType returns 4 for every position, so
 * each row is inflated from item_new_detail_comment and filled by bindComment from the item at the
 * same index in datas. onCreateViewHolder and onBindViewHolder switch on the same type codes 1 to
 * 4, so a new type must be added to both. Tapping an avatar opens the author's profile through
 * ARouter, and a long press passes the comment's inform URL to the listener.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cydarex.media.player.QkmPlayerView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.PeriscopeLayout;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecyclerViewAdapter;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;
import java.util.Locale;

public class NewVideoDetailAdapter extends BaseRecyclerViewAdapter<CommentItemModel> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * May be null; bindVideoPlay and bindVideoInfo check it before use.
     */
    private VideoItemModel videoItem;

    /**
     * False while a comment page is loading, true once it has arrived.
     */
    private boolean commentsLoaded;

    /**
     * datas goes to the base class; getItem and getItemCount read it back through the inherited
     * datas field.
     */
    public NewVideoDetailAdapter(Context context, List<CommentItemModel> datas, VideoItemModel videoItemModel) {
        super(context, datas);
        this.context = context;
        this.videoItem = videoItemModel;
        inflater = LayoutInflater.from(context);
    }

    public void setCommentsLoaded(boolean commentsLoaded) {
        this.commentsLoaded = commentsLoaded;
    }

    // view types: 1 video play, 2 video info, 3 comment head, 4 comment
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself;
        // parent is still passed so layout params resolve against it.
        if (viewType == 1) {

            return new VideoPlayViewHolder(inflater.inflate(R.layout.view_new_video_detail_head, parent, false));
        } else if (viewType == 2) {
            return new VideoInfoViewHolder(inflater.inflate(R.layout.view_new_detail_video_info, parent, false));
        } else if (viewType == 3) {

            return new VideoCommentHeadViewHolder(inflater.inflate(R.layout.view_new_detail_comment_head, parent, false));
        } else if (viewType == 4) {

            return new CommentViewHolder(inflater.inflate(R.layout.item_new_detail_comment, parent, false));
        }
        return new CommentViewHolder(inflater.inflate(R.layout.item_new_detail_comment, parent, false));
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from position, so each cast below holds only while this value
        // matches the one that chose the holder class in onCreateViewHolder.
        int type = getItemViewType(position);

        switch (type) {
            case 1:
                bindVideoPlay((VideoPlayViewHolder) holder);
                break;
            case 2:
                bindVideoInfo((VideoInfoViewHolder) holder);
                break;
            case 3:
                bindCommentHead((VideoCommentHeadViewHolder) holder);
                break;
            case 4:
                bindComment((CommentViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    private void bindCommentHead(VideoCommentHeadViewHolder holder) {


    }

    private void bindVideoPlay(VideoPlayViewHolder holder) {
        if (videoItem != null) {
            // Loads the cover image; with no video item the view keeps whatever image it already
            // had.
            ImageLoader2.loadImage(context, videoItem.getCover_image(), holder.vnvdhImgCover);
        }

    }

    private void bindVideoInfo(VideoInfoViewHolder holder) {
        if (videoItem == null) {
            return;
        }
    }

    private void bindComment(CommentViewHolder holder, int position) {
        // The comment is captured as final so both listeners below act on this row's model.
        final CommentItemModel comment = this.getItem(position);


        // Resetting to the default avatar first keeps a recycled row from showing the previous
        // member's picture while the new one loads.
        holder.indcImgAvatar.setImageResource(R.mipmap.icon_avatar_default);
        // The appended query asks the image host for a 72 by 72 webp version of the avatar.
        ImageLoader2.loadImage(context, comment.getMember().getAvatar() + "?x-oss-process=image/resize,w_72,h_72/format,webp",
                holder.indcImgAvatar);
        holder.indcImgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment == null || comment.getMember() == null) {
                    return;
                }
                // The profile screen receives the unresized avatar URL, not the 72 by 72 one
                // loaded above.
                openOtherCenter(comment.getMember().getId(), comment.getMember().getNickname(),
                        comment.getMember().getAvatar(),
                        comment.getMember().getIdiograph());
            }
        });
        holder.indcTextName.setText(comment.getMember().getNickname());

        holder.indcTextTime.setText(comment.getCreate_at());
        if (comment.getRef_member() == null) {
            holder.indcTextComment.setText(comment.getComment());

        } else {
            String replayName = "@" + comment.getRef_member().getNickname();
            SpannableStringBuilder spanString = new SpannableStringBuilder(replayName);
            // length marks the end of the @name part before the colon and comment are appended, so
            // the color covers only the name. For nickname Ann, "@Ann" gives length 4 and a span
            // from 0 to 4, leaving the full-width colon and the comment in the default color.
            int length = spanString.length();
            spanString.append("：" + comment.getComment());
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_replay_name_blue)), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.indcTextComment.setText(spanString);

        }

        // The listener is replaced on every bind because the holder may be recycled for a
        // different comment.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Nothing is reported when no listener is set or the comment has no inform URL.
                if (informListener != null) {
                    if (comment != null && !TextUtils.isEmpty(comment.getInform_url())) {
                        informListener.onInform(comment.getInform_url());
                    }
                }
                // Returning true consumes the long press in every case, so no click follows it.
                return true;
            }
        });
    }

    public CommentItemModel getItem(int i) {

        // Only negative positions get this message; an index at or past size is left to datas.get
        // to reject.
        if (i < 0) {
            throw new IllegalArgumentException(String.format(Locale.getDefault(), "unknown position '%d',size is %d,", i, datas.size()));
        }

        return datas.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Because every position reports the comment type, onBindViewHolder always reaches
        // bindComment.
        return 4;
    }

    @Override
    public int getItemCount() {
        // No extra rows are counted, so adapter positions and datas indices coincide.
        return datas.size();
    }

    /**
     * Fields are package-private so the binding class in this package can assign them during
     * ButterKnife.bind.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.indc_img_avatar)
        CircleImageView indcImgAvatar;

        @BindView(R.id.indc_text_name)
        TextView indcTextName;
        @BindView(R.id.indc_text_time)
        TextView indcTextTime;

        @BindView(R.id.indc_text_comment)
        TextView indcTextComment;

        public CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    public static class VideoInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vndv_text_title)
        TextView vndvTextTitle;

        @BindView(R.id.vndv_text_desc)
        TextView vndvTextDesc;


        public VideoInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    public static class VideoCommentHeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vndch_text_num)
        TextView vndchTextNum;


        public VideoCommentHeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Header row holder; every one of its views must exist in view_new_video_detail_head, or
     * binding throws.
     */
    public static class VideoPlayViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.inwf_img_main)
        ImageView vnvdhImgCover;



        @BindView(R.id.vvp_img_play_or_pause)
        ImageView vvpImgPlayOrPause;


        @BindView(R.id.vvp_progress_bar)
        ProgressBar vvpProgressBar;

        @BindView(R.id.img_video_no_net)
        ImageView imgVideoNoNet;
        @BindView(R.id.img_video_no_net_replay)
        TextView imgVideoNoNetReplay;
        @BindView(R.id.ll_video_no_net)
        LinearLayout llVideoNoNet;
        @BindView(R.id.img_video_is_flow)
        ImageView imgVideoIsFlow;
        @BindView(R.id.txt_video_flow_message)
        TextView txtVideoFlowMessage;
        @BindView(R.id.txt_video_flow_play)
        TextView txtVideoFlowPlay;
        @BindView(R.id.ll_video_is_flow)
        LinearLayout llVideoIsFlow;
        @BindView(R.id.img_video_delete)
        ImageView imgVideoDelete;
        @BindView(R.id.ll_video_delete)
        LinearLayout llVideoDelete;
        @BindView(R.id.vvp_periscope)
        PeriscopeLayout vvpPeriscope;
        @BindView(R.id.movie_view)
        QkmPlayerView movieView;
        @BindView(R.id.video_view_container)
        FrameLayout videoViewContainer;

        @BindView(R.id.vnvdh_text_bottom)
        TextView vnvdhTextBottom;

        @BindView(R.id.vnvdh_lin_bottom)
        LinearLayout vnvdhLinBottom;
        public VideoPlayViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public interface OnInformListener {
        void onInform(String informUrl);
    }

    /**
     * Null until setInformListener is called.
     */
    private OnInformListener informListener;

    /**
     * The route path and the four extra keys must match what the profile screen reads.
     */
    public void openOtherCenter(String member_id, String nickname, String headerImg, String sign) {
        ARouter.getInstance().build("/activity/othercenter").withString("key_other_center_member_id", member_id)
                .withString("key_other_center_nickname", nickname)
                .withString("key_other_center_header_img", headerImg)
                .withString("key_other_sign", sign).navigation(context);
    }

    /**
     * bindComment's listener reads this field at press time, so a change takes effect on the next
     * long press.
     */
    public void setInformListener(OnInformListener informListener) {
        this.informListener = informListener;
    }
}
