/*
 * Feeds a RecyclerView on a video detail page with one flat list built from several sources. The
 * list holds the video's info row, an optional guess-you-like header and three-video grid, then
 * hot comments, then newer comments. When both comment lists are empty it holds a single
 * no-comment placeholder instead. getItemCount, getItemViewType, getCommentItem and getHeaderId
 * must agree on this layout, and each branches on whether videoItems is empty, which shifts
 * comment rows by two. Sticky headers group rows by header id into a hot section and a newer
 * section. Clicks, long clicks and likes go out through listeners the host sets.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.CommentReplyItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.veltezo.widgets.CommentReplyItemView;
import com.lanmerio.veltezo.widgets.ReCommentView;
import com.lanmerio.veltezo.widgets.VideoControllerView;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The base adapter's dataList holds the newer comments; hot comments are kept in a separate list
 * that is placed before them.
 */
public class VideoDetailAdapter extends BaseRecyclerAdapter<CommentItemModel>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Row type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct.
     */
    public static final int VIEW_TYPE_VIDEO_INFO = 0x01;//视频信息
    public static final int VIEW_TYPE_COMMENT = 0x02;//评论
    public static final int VIEW_TYPE_REPLY = 0x03;//回复评论
    public static final int VIEW_TYPE_NO_COMMENT = 0x04;//暂无评论
    public static final int VIEW_TYPE_GUESS_TOP = 0x05;//猜你喜欢头部view
    public static final int VIEW_TYPE_GUESS = 0x06;//猜你喜欢

    private LayoutInflater inflater;
    private VideoItemModel videoInfo;
    private List<VideoItemModel> videoItems;
    private List<CommentItemModel> hotComments;
    /**
     * Shown in the hot and newer section headers. They are set by the host and never derived from
     * the list sizes, so a header can show a total larger than the rows loaded.
     */
    private int hotCommentCount = 0;
    private int newCommentCount = 0;
    private BackToTopListener backToTopListener;
    private CommentLikeListener commentLikeListener;
    private PositionLongClickListener positionLongClickListener;
    private PositionClickListener positionClickListener;
    private ReplyItemListener replyItemListener;
    private CommentReplyItemView.OnReplyClickListener replyViewListener;
    private CommentClickListener commentClickListener;
    private Context context;
    /**
     * Handed to each reply row's ReCommentView before its comments are set.
     */
    private String memberId;
    private VideoControllerView videoControllerView;
    /**
     * Last holder bound for the info row, kept so updateLikeCount can change its text without a
     * rebind; stays null until the info row is bound with a non-null videoInfo.
     */
    private VideoInfoViewHolder videoInfoHolder;

    /**
     * hotComments is kept by reference, so changes to the caller's list are seen by the next count
     * or position lookup. videoItems starts empty, which gives the layout without guess rows.
     */
    public VideoDetailAdapter(Context context, List<CommentItemModel> data, List<CommentItemModel> hotComments) {
        super(context, data);
        this.hotComments = hotComments;
        this.context = context;
        inflater = LayoutInflater.from(context);
        videoItems = new ArrayList<>();
    }

    private VideoActionListener videoActionListener;

    public void setVideoActionListener(VideoActionListener listener) {
        this.videoActionListener = listener;
    }

    /**
     * Callbacks from the guess-you-like rows: the change button, and a tap on one of up to three
     * videos, which passes that video's file id.
     */
    public interface VideoActionListener {
        /**
         * 换一换点击
         */
        void onChangeClick();

        /**
         * 视频点击
         */
        void onVideoClick(String fileId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed here falls back to a plain comment row.
        if (viewType == VIEW_TYPE_COMMENT) {
            return new CommentViewHolder(inflater.inflate(R.layout.item_comment, parent, false));
        } else if (viewType == VIEW_TYPE_REPLY) {
            return new ReplyViewHolder(inflater.inflate(R.layout.item_comment_reply, parent, false));
        } else if (viewType == VIEW_TYPE_VIDEO_INFO) {
            return new VideoInfoViewHolder(inflater.inflate(R.layout.item_video_info, parent, false));
        } else if (viewType == VIEW_TYPE_NO_COMMENT) {
            return new NoCommentViewHolder(inflater.inflate(R.layout.item_no_comment, parent, false));
        } else if (viewType == VIEW_TYPE_GUESS) {
            return new GuessYouLikeViewHolder(inflater.inflate(R.layout.item_be_interested, parent, false));
        } else if (viewType == VIEW_TYPE_GUESS_TOP) {
            return new GuessYouLikeTopViewHolder(inflater.inflate(R.layout.item_be_interested_top, parent, false));
        }
        return new CommentViewHolder(inflater.inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-comment placeholder has no case, so its layout is shown as inflated.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_VIDEO_INFO:
                bindVideoInfo((VideoInfoViewHolder) holder);
                break;
            case VIEW_TYPE_COMMENT:
                bindComment((CommentViewHolder) holder, getCommentItem(position));
                break;
            case VIEW_TYPE_REPLY:
                bindReply((ReplyViewHolder) holder, getCommentItem(position));
                break;
            case VIEW_TYPE_GUESS:
                bindGuessYouLike((GuessYouLikeViewHolder) holder);
                break;
            case VIEW_TYPE_GUESS_TOP:
                bindGuessYouLikeTop((GuessYouLikeTopViewHolder) holder);
                break;
        }
    }

    private void bindGuessYouLikeTop(final GuessYouLikeTopViewHolder viewHolder) {
        // With no guess videos the change button gets no listener in this bind; a recycled holder
        // keeps whatever listener an earlier bind set.
        if (!videoItems.isEmpty()) {
            viewHolder.ibitTextChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoActionListener != null) {
                        videoActionListener.onChangeClick();
                    }
                }
            });
        }
    }

    private void bindGuessYouLike(final GuessYouLikeViewHolder viewHolder) {
        // Only the first three videos are used. Each case sets the slot containers' visibility
        // explicitly, because a recycled holder may still carry the visibility from an earlier
        // list size. INVISIBLE keeps the hidden slot's space, so the remaining covers stay in
        // place. An empty list leaves the holder unchanged.
        if (!videoItems.isEmpty()) {
            if (videoItems.size() >= 3) {
                viewHolder.inewViewPic1.setVisibility(View.VISIBLE);
                viewHolder.inewViewPic2.setVisibility(View.VISIBLE);
                viewHolder.ibiTextTitle0.setText(videoItems.get(0).getTitle());
                viewHolder.inewTextVideoTime0.setText(videoItems.get(0).getDuration());
                ImageLoader2.loadImage(context, videoItems.get(0).getCover_image(), viewHolder.inewImgPic0);

                // The click reads videoItems when tapped, not when bound, so it uses whatever list
                // setVideoItems has installed by then.
                viewHolder.inewViewPic0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoActionListener != null) {
                            videoActionListener.onVideoClick(videoItems.get(0).getFile_id());
                        }
                    }
                });

                viewHolder.ibiTextTitle1.setText(videoItems.get(1).getTitle());
                viewHolder.inewTextVideoTime1.setText(videoItems.get(1).getDuration());
                ImageLoader2.loadImage(context, videoItems.get(1).getCover_image(), viewHolder.inewImgPic1);

                viewHolder.inewViewPic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoActionListener != null) {
                            videoActionListener.onVideoClick(videoItems.get(1).getFile_id());
                        }
                    }
                });

                viewHolder.ibiTextTitle2.setText(videoItems.get(2).getTitle());
                viewHolder.inewTextVideoTime2.setText(videoItems.get(2).getDuration());
                ImageLoader2.loadImage(context, videoItems.get(2).getCover_image(), viewHolder.inewImgPic2);

                viewHolder.inewViewPic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoActionListener != null) {
                            videoActionListener.onVideoClick(videoItems.get(2).getFile_id());
                        }
                    }
                });
            }

            // Two videos: slot 2 is hidden, and slots 0 and 1 are filled as in the three-video
            // case.
            if (videoItems.size() == 2) {
                viewHolder.inewViewPic1.setVisibility(View.VISIBLE);
                viewHolder.inewViewPic2.setVisibility(View.INVISIBLE);
                viewHolder.ibiTextTitle0.setText(videoItems.get(0).getTitle());
                viewHolder.inewTextVideoTime0.setText(videoItems.get(0).getDuration());
                ImageLoader2.loadImage(context, videoItems.get(0).getCover_image(), viewHolder.inewImgPic0);

                viewHolder.inewViewPic0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoActionListener != null) {
                            videoActionListener.onVideoClick(videoItems.get(0).getFile_id());
                        }
                    }
                });

                viewHolder.ibiTextTitle1.setText(videoItems.get(1).getTitle());
                viewHolder.inewTextVideoTime1.setText(videoItems.get(1).getDuration());
                ImageLoader2.loadImage(context, videoItems.get(1).getCover_image(), viewHolder.inewImgPic1);

                viewHolder.inewViewPic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoActionListener != null) {
                            videoActionListener.onVideoClick(videoItems.get(1).getFile_id());
                        }
                    }
                });
            }

            // One video: only slot 0 is shown; slot 0's container visibility is never changed by
            // this method.
            if (videoItems.size() == 1) {
                viewHolder.inewViewPic1.setVisibility(View.INVISIBLE);
                viewHolder.inewViewPic2.setVisibility(View.INVISIBLE);
                viewHolder.inewViewPic2.setVisibility(View.INVISIBLE);

                viewHolder.ibiTextTitle0.setText(videoItems.get(0).getTitle());
                viewHolder.inewTextVideoTime0.setText(videoItems.get(0).getDuration());
                ImageLoader2.loadImage(context, videoItems.get(0).getCover_image(), viewHolder.inewImgPic0);

                viewHolder.inewViewPic0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoActionListener != null) {
                            videoActionListener.onVideoClick(videoItems.get(0).getFile_id());
                        }
                    }
                });
            }
        }
    }

    private void bindVideoInfo(VideoInfoViewHolder viewHolder) {
        // Skipped while videoInfo is null, so the row keeps its inflated contents and
        // videoInfoHolder stays unset.
        if (videoInfo != null) {
            ImageLoader2.loadImage(context, videoInfo.getMember().getAvatar(), viewHolder.iviImgAvatar);
            viewHolder.iviTextLike.setText(videoInfo.getCollect_num());
            viewHolder.iviTextName.setText(videoInfo.getMember().getNickname());
            viewHolder.iviTextTime.setText(videoInfo.getCreate_at());
            viewHolder.iviTextTitle.setText(videoInfo.getTitle());
            videoInfoHolder = viewHolder;
        }
    }

    /**
     * Only stores the model; the info row shows it on its next bind, for example after
     * onActivityResume or a notify from the caller.
     */
    public void setVideoInfo(VideoItemModel videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * The list must not be null, since every layout method calls isEmpty on it. Switching between
     * an empty and a non-empty list adds or removes the two guess rows and shifts every comment
     * position by two.
     */
    public void setVideoItems(List<VideoItemModel> videoItems) {
        this.videoItems = videoItems;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Reply rows first fill the nested reply view, passing memberId and the three reply listeners,
     * then get the same fields as a plain comment row.
     */
    private void bindReply(ReplyViewHolder replyViewHolder, CommentItemModel model) {
        ReCommentView reCommentView = replyViewHolder.mIcfRecommentView;
        reCommentView.setMemberId(memberId);
        reCommentView.setComments(model, replyViewListener,
                commentClickListener, replyItemListener);
        bindComment(replyViewHolder, model);
    }

    /**
     * Binds the fields shared by comment and reply rows; a null member leaves the name empty and
     * the default avatar.
     */
    private void bindComment(CommentViewHolder commentViewHolder, CommentItemModel model) {
        commentViewHolder.mIcommentTextName.setText(model.getMember() != null ? model.getMember().getNickname() : null);
        commentViewHolder.mIcommentTextComment.setText(model.getComment());
        String reply_num = model.getReply_num();
        // reply_num is parsed as an int. Counts above 999 are capped: "1200" shows "999+", while
        // "999" shows as is.
        commentViewHolder.mIcommentTextCount.setText(AppInfoUtil.parseInt(reply_num) > 999 ? "999+" : reply_num);
        commentViewHolder.mIcommentTextTime.setText(model.getCreate_at());
        commentViewHolder.mIcommentTextAgree.setText(model.getLike_num());
        // Any nonzero has_like marks the like button selected.
        commentViewHolder.mIcommentTextAgree.setSelected(model.getHas_like() != 0);
        //请求头像
        commentViewHolder.mIcommentImgAvatar.setImageResource(R.mipmap.icon_avatar_default);
        if (model.getMember() != null && !TextUtils.isEmpty(model.getMember().getAvatar())) {
            ImageLoader2.loadImage(context, model.getMember().getAvatar(),
                    commentViewHolder.mIcommentImgAvatar, null, null, true);
        }
        // A new like listener is created per bind; it looks up the row's position and model only
        // when tapped.
        commentViewHolder.mIcommentTextAgree.setOnClickListener(new LikeClickListener(commentViewHolder));
        View.OnLongClickListener longClickListener = createLongClickListener(commentViewHolder);
        // The whole row and the comment text share one long-click listener, which reads the
        // position at press time.
        commentViewHolder.itemView.setOnLongClickListener(longClickListener);
        commentViewHolder.mIcommentTextComment.setOnLongClickListener(longClickListener);
        // This position is read once at bind time. A row that moves without a rebind reports its
        // bind-time position to positionClickListener.
        View.OnClickListener onClickListener = createClickListener(commentViewHolder.getAdapterPosition());
        commentViewHolder.mIcommentTextComment.setOnClickListener(onClickListener);
        commentViewHolder.mIcommentTextCount.setOnClickListener(onClickListener);
    }

    @NonNull
    private View.OnLongClickListener createLongClickListener(final CommentViewHolder commentViewHolder) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press counts as handled only when a listener is set; returning false
                // otherwise leaves it to the view's default handling.
                boolean consume = false;
                if (positionLongClickListener != null) {
                    positionLongClickListener.onPositionLongClick(commentViewHolder.getAdapterPosition());
                    consume = true;
                }
                return consume;
            }
        };
    }

    private View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positionClickListener != null) {
                    positionClickListener.onPositionClick(position);
                }
            }
        };
    }

    /**
     * Maps an adapter position to its comment, mirroring getItemViewType. Without guess rows,
     * positions 1..hotSize are hot comments and the following positions index dataList from 0.
     * With guess rows both ranges start two positions later. Example with guess rows, two hot and
     * three newer comments: position 4 gives hotComments.get(1), and position 5 gives tLocation 1
     * and so dataList.get(0).
     */
    public CommentItemModel getCommentItem(int location) {
        // Negative positions are rejected before any list is touched; the message reports
        // dataList's size.
        if (location < 0) {
            throw new IllegalArgumentException(String.format(Locale.getDefault(),
                    "unknown position '%d',size is %d,", location, dataList.size()));
        }
        CommentItemModel model;
        int hotSize = hotComments.size();
        if (videoItems.isEmpty()) {
            if (hotSize > 0 && location <= hotSize) {
                model = hotComments.get(location - 1);
            } else {
                int tLocation = location - hotSize;
                // Positions past the end give a tLocation above dataList.size() and are rejected,
                // with the computed tLocation in the message.
                if (tLocation < 0 || tLocation > dataList.size()) {
                    throw new IllegalArgumentException(String.format(Locale.getDefault(),
                            "unknown position '%d',location:%d,data.size:%d", location, tLocation, dataList.size()));
                }
                model = dataList.get(tLocation - 1);
            }
        } else {
            if (hotSize > 0 && (location - 2) <= hotSize) {
                model = hotComments.get(location - 3);
            } else {
                int tLocation = location - 2 - hotSize;
                if (tLocation < 0 || tLocation > dataList.size()) {
                    throw new IllegalArgumentException(String.format(Locale.getDefault(),
                            "unknown position '%d',location:%d,data.size:%d", location, tLocation, dataList.size()));
                }
                model = dataList.get(tLocation - 1);
            }
        }
        return model;
    }

    /**
     * Fixed rows are the info row, the guess header and grid when videoItems is non-empty, and one
     * placeholder when both comment lists are empty. Examples: no guess videos and no comments
     * gives 2; guess videos with two hot and three newer comments gives 8.
     */
    @Override
    public int getItemCount() {
        int dSize = dataList.size();
        int hotSize = hotComments.size();
        if (!videoItems.isEmpty()) {
            if (dSize == 0 && hotSize == 0) {
                return dSize + hotSize + 4;
            } else {
                return dSize + hotSize + 3;
            }
        } else {
            if (dSize == 0 && hotSize == 0) {
                return dSize + hotSize + 2;
            } else {
                return dSize + hotSize + 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the info row whatever the lists hold.
        if (position == 0) {
            return VIEW_TYPE_VIDEO_INFO;
        }
        boolean reply;
        int hotSize = hotComments.size();
        if (videoItems.isEmpty()) {
            if (hotSize == 0 && this.dataList.size() == 0) {
                if (position == 1) {
                    return VIEW_TYPE_NO_COMMENT;
                }
            }
            // Hot range: positions 1..hotSize map to hotComments.get(position - 1).
            if (position <= hotSize && hotSize > 0) {
                CommentItemModel commentItem = hotComments.get(position - 1);
                // A comment with at least one son_comments item becomes a reply row; a null
                // son_comments or an empty item list gives a plain comment row.
                reply = commentItem.getSon_comments() != null && !commentItem.getSon_comments().getItems().isEmpty();
                return reply ? VIEW_TYPE_REPLY : VIEW_TYPE_COMMENT;
            } else if (position < getItemCount()) {
                // Subtracting hotSize + 1 turns the first newer-comment row into index 0 of
                // dataList.
                CommentItemModel commentItem = dataList.get(position - hotSize - 1);
                reply = commentItem.getSon_comments() != null && !commentItem.getSon_comments().getItems().isEmpty();
                return reply ? VIEW_TYPE_REPLY : VIEW_TYPE_COMMENT;
            }
        } else {
            // With guess videos, positions 1 and 2 are the guess header and grid, and the
            // placeholder moves to position 3.
            if (position == 1 ) {
                return VIEW_TYPE_GUESS_TOP;
            } else if(position == 2){
                return VIEW_TYPE_GUESS;
            }

            if (hotSize == 0 && this.dataList.size() == 0) {
                if (position == 3) {
                    return VIEW_TYPE_NO_COMMENT;
                }
            }
            // Hot comments occupy positions 3..hotSize+2, so position - 2 <= hotSize tests that
            // range.
            if ((position - 2) <= hotSize && hotSize > 0) {
                CommentItemModel commentItem = hotComments.get(position - 3);
                reply = commentItem.getSon_comments() != null && !commentItem.getSon_comments().getItems().isEmpty();
                return reply ? VIEW_TYPE_REPLY : VIEW_TYPE_COMMENT;
            } else if (position < getItemCount()) {
                CommentItemModel commentItem = dataList.get(position - hotSize - 3);
                reply = commentItem.getSon_comments() != null && !commentItem.getSon_comments().getItems().isEmpty();
                return reply ? VIEW_TYPE_REPLY : VIEW_TYPE_COMMENT;
            }
        }
        // Reached only for positions at or past getItemCount, which fall back to the base
        // adapter's type.
        return super.getItemViewType(position);
    }

    @Override
    public long getHeaderId(int position) {
        if (videoItems.isEmpty()) {
            if (position == 0) {
                return -1;
            }
            int hotSize = hotComments.size();
            if (position <= hotSize) {
                return 1;
            }
        } else {
            if (position == 0 || position == 1 || position == 2) {
                return -1;
            }
            int hotSize = hotComments.size();
            if (position - 2 <= hotSize) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Every section header uses this one layout; onBindHeaderViewHolder switches its text and
        // icon by section.
        return new TopViewHolder(inflater.inflate(R.layout.item_comment_top, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopViewHolder finalHolder = (TopViewHolder) holder;
        long headerId = getHeaderId(position);
        // Rows with id -1 return before any view is touched, so their header keeps the state it
        // was inflated or last bound with.
        if (headerId == -1) {
            return;
        }
        // The sections are shown when either comment list has items. With both lists empty, the
        // header's views are hidden, so the placeholder appears without a section title.
        if (!this.dataList.isEmpty() && this.dataList.size() != 0 || !hotComments.isEmpty() && hotComments.size() != 0) {
            finalHolder.ictTextTitle.setVisibility(View.VISIBLE);
            finalHolder.ictTextTitle.setVisibility(View.VISIBLE);
            finalHolder.ictTextCommentNumber.setVisibility(View.VISIBLE);
            // The back-to-top text is set GONE in both sections. Its click listener passes the
            // section's list size plus one to backToTopListener.
            finalHolder.ictTextBacktotop.setVisibility(View.GONE);
            boolean hotSection = getHeaderId(position) == 1;
            if (hotSection) {
                finalHolder.ictTextBacktotop.setVisibility(View.GONE);
                // The shown number is hotCommentCount, not hotComments.size().
                finalHolder.ictTextCommentNumber.setText(String.valueOf(hotCommentCount));
                finalHolder.ictTextBacktotop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (backToTopListener != null) {
                            backToTopListener.onBackToTop(hotComments.size() + 1);
                        }
                    }
                });
            } else {
                finalHolder.ictTextCommentNumber.setText(String.valueOf(newCommentCount));
                finalHolder.ictTextBacktotop.setVisibility(View.GONE);
                finalHolder.ictTextBacktotop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (backToTopListener != null) {
                            backToTopListener.onBackToTop(dataList.size() + 1);
                        }
                    }
                });
            }
            // The title and icon pick the hot-comments or latest-comments label.
            finalHolder.ictTextTitle.setText(hotSection ? "热门评论" : "最新评论");
            finalHolder.ictImgSign.setImageResource(hotSection ? R.mipmap.img_oval_hot_comment :
                    R.mipmap.img_oval_new_comment);
        } else {
            finalHolder.ictTextTitle.setVisibility(View.GONE);
            finalHolder.ictImgSign.setVisibility(View.GONE);
            finalHolder.ictTextCommentNumber.setVisibility(View.GONE);
            finalHolder.ictTextBacktotop.setVisibility(View.GONE);
        }
    }

    public void setHotCommentCount(int hotCommentCount) {
        this.hotCommentCount = hotCommentCount;
    }

    public void setNewCommentCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    public void setBackToTopListener(BackToTopListener backToTopListener) {
        this.backToTopListener = backToTopListener;
    }

    public void setCommentLikeListener(CommentLikeListener commentLikeListener) {
        this.commentLikeListener = commentLikeListener;
    }

    public void setPositionLongClickListener(PositionLongClickListener positionLongClickListener) {
        this.positionLongClickListener = positionLongClickListener;
    }

    public void setPositionClickListener(PositionClickListener positionClickListener) {
        this.positionClickListener = positionClickListener;
    }

    public void setReplyItemListener(ReplyItemListener replyItemListener) {
        this.replyItemListener = replyItemListener;
    }

    public void setReplyViewListener(CommentReplyItemView.OnReplyClickListener replyViewListener) {
        this.replyViewListener = replyViewListener;
    }

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * 点赞后的回调
     */
    public interface CommentLikeListener {
        void onCommentLike(CommentItemModel commentItem);
    }

    public interface BackToTopListener {
        void onBackToTop(int position);
    }

    public interface PositionLongClickListener {
        void onPositionLongClick(int position);
    }

    public interface PositionClickListener {
        void onPositionClick(int position);
    }

    public interface ReplyItemListener {
        void onReplyItemClick(View view, CommentReplyItemModel model);
    }

    public interface CommentClickListener {
        void onCommentClick(CommentItemModel model);
    }

    /**
     * Handles a like on one row. The user must be logged in and the row must still have a
     * position; an already liked comment only gets a warning toast. Otherwise the model is marked
     * liked and its count is raised by one before the listener runs, so the listener receives the
     * updated model. Example: like_num "12" becomes "13".
     */
    class LikeClickListener implements View.OnClickListener {
        CommentViewHolder holder;

        public LikeClickListener(CommentViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // When not logged in, a login prompt is shown and nothing changes.
            if (!AppInfoUtil.isLoggedIn(context)) {
                ToastUtils.show(context.getApplicationContext(), "请先登录",
                        ToastUtils.ToastType.WARNING);
                return;
            }
            int position = holder.getAdapterPosition();
            // NO_POSITION means the row has no current adapter position, for example after
            // removal; the tap is ignored.
            if (position != RecyclerView.NO_POSITION) {
                CommentItemModel model = getCommentItem(position);
                if (model != null) {
                    int count = AppInfoUtil.parseInt(model.getLike_num());
                    if (model.getHas_like() != 0) {
                        ToastUtils.show(context.getApplicationContext(), "您已经赞过了",
                                ToastUtils.ToastType.WARNING);
                    } else {
                        // The model and the view are updated directly, without notifying the
                        // adapter.
                        model.setHas_like(1);
                        model.setLike_num(String.valueOf(++count));
                        holder.mIcommentTextAgree.setSelected(true);
                        holder.mIcommentTextAgree.setText(model.getLike_num());
                        if (commentLikeListener != null) {
                            commentLikeListener.onCommentLike(model);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holder for plain comment rows and base class for reply rows; its public fields are filled by
     * ButterKnife.bind in the constructor.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icomment_img_avatar)
        public CircleImageView mIcommentImgAvatar;
        @BindView(R.id.icomment_text_agree)
        public TextView mIcommentTextAgree;
        @BindView(R.id.icomment_text_count)
        public TextView mIcommentTextCount;
        @BindView(R.id.icomment_text_name)
        public TextView mIcommentTextName;
        @BindView(R.id.icomment_text_time)
        public TextView mIcommentTextTime;
        @BindView(R.id.icomment_text_location)
        public TextView mIcommentTextLocation;
        @BindView(R.id.icomment_text_comment)
        public TextView mIcommentTextComment;
        @BindView(R.id.icomment_text_is_good)
        public TextView mIcommentTextIsGood;

        public CommentViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            Context context = v.getContext();
            // Caps the location text at the screen width minus 235dp. For example, on a
            // 1080px-wide screen where 235dp is 705px, the cap is 375px.
            int screenWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 235.0F);
            mIcommentTextLocation.setMaxWidth(screenWidth);
        }
    }

    /**
     * Adds the nested reply view; the inherited constructor's ButterKnife.bind(this, v) runs on
     * the reply holder, so mIcfRecommentView is filled too.
     */
    public static class ReplyViewHolder extends CommentViewHolder {
        @BindView(R.id.icf_recomment_view)
        public ReCommentView mIcfRecommentView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class NoCommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.inc_img_main)
        ImageView incImgMain;
        @BindView(R.id.inc_text_desc)
        TextView incTextDesc;

        public NoCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class VideoInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivi_text_title)
        TextView iviTextTitle;
        @BindView(R.id.ivi_img_avatar)
        CircleImageView iviImgAvatar;
        @BindView(R.id.ivi_text_name)
        TextView iviTextName;
        @BindView(R.id.ivi_text_like)
        TextView iviTextLike;
        @BindView(R.id.ivi_text_time)
        TextView iviTextTime;

        public VideoInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class GuessYouLikeTopViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ibit_img_sign)
        ImageView ibitImgSign;
        @BindView(R.id.ibit_text_title)
        TextView ibitTextTitle;
        @BindView(R.id.ibit_text_change)
        TextView ibitTextChange;

        public GuessYouLikeTopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class GuessYouLikeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.inew_img_pic0)
        ImageView inewImgPic0;
        @BindView(R.id.inew_text_video_time0)
        TextView inewTextVideoTime0;
        @BindView(R.id.ibi_text_title0)
        TextView ibiTextTitle0;
        @BindView(R.id.inew_view_pic0)
        RelativeLayout inewViewPic0;
        @BindView(R.id.inew_img_pic1)
        ImageView inewImgPic1;
        @BindView(R.id.inew_text_video_time1)
        TextView inewTextVideoTime1;
        @BindView(R.id.ibi_text_title1)
        TextView ibiTextTitle1;
        @BindView(R.id.inew_view_pic1)
        RelativeLayout inewViewPic1;
        @BindView(R.id.inew_img_pic2)
        ImageView inewImgPic2;
        @BindView(R.id.inew_text_video_time2)
        TextView inewTextVideoTime2;
        @BindView(R.id.ibi_text_title2)
        TextView ibiTextTitle2;
        @BindView(R.id.inew_view_pic2)
        RelativeLayout inewViewPic2;
        @BindView(R.id.inew_lin_picture_set)
        LinearLayout inewLinPictureSet;

        public GuessYouLikeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The page is back in front (state 1): the video info row is bound again, so counts changed
     * on another screen show.
     */
    public void onActivityResume(int activityState) {
        // Any other state value, or a missing videoInfo, leaves the list untouched.
        if (activityState == 1 && videoInfo != null) {
            notifyItemChanged(0);
        }
    }

    /**
     * Rewrites the info row's like text and the model's collect_num in place, without a rebind,
     * and does nothing until the info row has been bound. Example: 42 is stored and shown as "42".
     */
    public void updateLikeCount(int like_num){
        if(videoInfoHolder != null){
            videoInfo.setCollect_num(like_num+"");
            videoInfoHolder.iviTextLike.setText(like_num+"");
        }
    }

    /**
     * Sticky section header holder, created by onCreateHeaderViewHolder and shared by all rows
     * with the same header id.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ict_img_sign)
        ImageView ictImgSign;
        @BindView(R.id.ict_text_title)
        TextView ictTextTitle;
        @BindView(R.id.ict_text_comment_number)
        TextView ictTextCommentNumber;
        @BindView(R.id.ict_text_backtotop)
        TextView ictTextBacktotop;

        public TopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
