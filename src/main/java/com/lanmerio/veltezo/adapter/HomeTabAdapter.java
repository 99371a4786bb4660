/*
 * Feeds the home feed RecyclerView from a list that can mix single video entries with small-video
 * groups. getItemViewType wraps each entry through asItemV3 and picks type 0 for a video row or
 * type 1 for a horizontal small-video strip. onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder dispatches by holder class to bindVideoItem or bindSmallVideos. Row taps go to
 * an ItemActionListener; setOnVideoActionListener installs a bridge listener that forwards them to
 * a VideoActionListener only while itemsEnabled holds. Screen-derived sizes are measured once in
 * the constructor and reused on every bind.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.HomeItemPlayer;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModelV3;

import java.util.List;

public class HomeTabAdapter extends BaseRecycleAdapter<Object> {

    /**
     * Measured once in the constructor. Every video row passes screenWidth and playerHeight to its
     * player and sets the player's height to playerHeight.
     */
    private int screenWidth;
    private int playerHeight;
    /**
     * Pixel size of the god-comment icon, converted from 57 by 44 dp and written into the resize
     * parameters of the icon URL.
     */
    private int godCommentIconWidth;
    private int godCommentIconHeight;
    /**
     * Written onto each bound video model through setCategory_id before the player is bound; the
     * followed-feed constructor passes 0.
     */
    private int categoryId;

    public HomeTabAdapter(Context context, List<Object> items, int categoryId) {
        super(context, items);
        screenWidth = ScreenUtils.getScreenWidth(context);
        playerHeight = ScreenUtils.getVideoHeight(context);
        godCommentIconWidth = ScreenUtils.dp2px(context, 57.0F);
        godCommentIconHeight = ScreenUtils.dp2px(context, 44.0F);
        this.categoryId = categoryId;
    }

    /**
     * The followed feed: its rows are plain VideoItemModel entries, shown as video rows.
     */
    @SuppressWarnings("unchecked")
    public HomeTabAdapter(Context context, List<VideoItemModel> items) {
        // The raw cast lets the same list object back this adapter without a copy.
        this(context, (List) items, 0);
    }

    /**
     * The callbacks fired in this file receive the pos captured when the row was bound.
     */
    public interface ItemActionListener {

        void onPlayerAction(int position, int action);

        void onCommentReply(int position, int replyId, int parentId, String nickname);

        void onCommentClick(int position);

        void onLikeClick(int position, TextView tvDz, ImageView imgDz);

        void onGodCommentClick(int position);

        void onGodCommentLongClick(int position);

        void onMoreClick(int position, TextView tvDz, ImageView imgDz);
    }


    /**
     * Null until set. Every click handler checks it at tap time, so taps before a listener exists
     * do nothing.
     */
    private ItemActionListener listener;


    public void setItemActionListener(ItemActionListener l) {
        listener = l;
    }

    /**
     * Callbacks of the followed feed (AttentionFragment).
     */
    public interface VideoActionListener {

        void onItemClick(int position);

        void onCommentClick(int position);

        void onShareClick(int position, TextView textView, ImageView imageView);

        void onDzClick(int position, TextView textView, ImageView imageView);

        void onTopicClick(int position);

        void onAvatarClick(int position, int viewType, int modelId, String page);

        void onFollowStateChanged(int position, int state);
    }

    private VideoActionListener videoActionListener;

    /**
     * The row's comment, like and more buttons reach this listener as comment, thumbs and share
     * taps; while itemsEnabled is false they are ignored.
     */
    public void setOnVideoActionListener(VideoActionListener l) {
        videoActionListener = l;
        // Replaces any ItemActionListener set earlier, and a later setItemActionListener call
        // would replace this bridge.
        setItemActionListener(new ItemActionListener() {
            // Player actions, comment replies and god-comment long presses are dropped by this
            // bridge.
            @Override
            public void onPlayerAction(int position, int action) {
            }

            @Override
            public void onCommentReply(int position, int replyId, int parentId, String nickname) {
            }

            @Override
            public void onCommentClick(int position) {
                // itemsEnabled is read at tap time, so toggling it also affects rows that are
                // already bound.
                if (itemsEnabled) videoActionListener.onCommentClick(position);
            }

            @Override
            public void onLikeClick(int position, TextView tvDz, ImageView imgDz) {
                if (itemsEnabled) videoActionListener.onDzClick(position, tvDz, imgDz);
            }

            @Override
            public void onGodCommentClick(int position) {
                // A tap on the god comment leads to the same comment action as the comment button.
                if (itemsEnabled) videoActionListener.onCommentClick(position);
            }

            @Override
            public void onGodCommentLongClick(int position) {
            }

            @Override
            public void onMoreClick(int position, TextView tvDz, ImageView imgDz) {
                // The more button is reported as a share tap, with the like views passed along as
                // its views.
                if (itemsEnabled) videoActionListener.onShareClick(position, tvDz, imgDz);
            }
        });
    }

    /**
     * The feed rows carry no banner.
     */
    public void setShowBanner(boolean showBanner) {
    }

    /**
     * A plain VideoItemModel entry (the followed feed) is shown as a video row.
     */
    private VideoItemModelV3 asItemV3(Object item) {
        // Each call builds a fresh wrapper, so getItemViewType and bindVideoItem get different
        // wrapper objects for the same entry.
        if (item instanceof VideoItemModel) {
            VideoItemModelV3 itemV3 = new VideoItemModelV3();
            itemV3.setData((VideoItemModel) item);
            return itemV3;
        }
        // Any other entry must already be a VideoItemModelV3, or the cast throws a
        // ClassCastException; a null entry passes through as null.
        return (VideoItemModelV3) item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 1 gets the small-video strip layout, while 0 and any other type get the video row
        // layout.
        if (type == 0)
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_tab, viewGroup, false));
        else if (type == 1)
            return new SmallVideosHolder(LayoutInflater.from(context).inflate(R.layout.item_home_tab_small_video, viewGroup, false));
        else
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_tab, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Dispatch goes by holder class rather than view type, matching the two holders
        // onCreateViewHolder can return.
        if (viewHolder instanceof ViewHolder) {
            bindVideoItem((ViewHolder) viewHolder, pos);
        } else if (viewHolder instanceof SmallVideosHolder) {
            bindSmallVideos((SmallVideosHolder) viewHolder, pos);
        }
    }

    private void bindVideoItem(final ViewHolder viewHolder, final int pos) {
        // A negative position, such as RecyclerView.NO_POSITION, leaves the row untouched.
        if (pos < 0)
            return;
        VideoItemModelV3 entity1 = asItemV3(items.get(pos));
        // A null entry, null data or null member clears the row before returning, so a recycled row
        // does not keep its previous content.
        if (entity1 == null) {
            clearVideoRow(viewHolder);
            return;
        }
        VideoItemModel entity = entity1.getData();
        if (entity == null || entity.getMember() == null) {
            clearVideoRow(viewHolder);
            return;
        }
        // The adapter's category is written onto the model returned by getData before the player
        // sees it.
        entity.setCategory_id(categoryId);

        // head
        String headUrl = entity.getMember().getAvatar();
        // Appends image-processing parameters that ask for a 36 by 36 webp version of the avatar.
        headUrl += "?x-oss-process=image/resize,w_36,h_36/format,webp";
        ImageLoader2.load(context, headUrl, viewHolder.imgHead);

        // player
        viewHolder.homeItemPlayer.setVisibility(View.VISIBLE);
        // The player receives the same listener and bind position as the row's buttons. The
        // visibility line just above undoes the GONE that clearVideoRow sets on a recycled row.
        viewHolder.homeItemPlayer.bindVideo(entity, screenWidth, playerHeight, listener, pos);

        // player 高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.homeItemPlayer.getLayoutParams();
        // The cast assumes the player's parent is a LinearLayout; the height is reapplied on every
        // bind.
        lp.height = playerHeight;
        viewHolder.homeItemPlayer.setLayoutParams(lp);

        // nickname
        viewHolder.tvNickname.setText(entity.getMember().getNickname());

        // dz
        viewHolder.imgDz.setSelected(entity.hasThumbs());
        // A count of zero shows an empty label rather than 0, and other counts go through
        // formatCount. The comment count below is a string, so either an empty value or "0" blanks
        // it.
        viewHolder.tvDz.setText(entity.getThumbs_num() == 0 ? "" : NumberFormatUtils.formatCount(entity.getThumbs_num()));

        // comment
        viewHolder.tvComment.setText(TextUtils.isEmpty(entity.getComment_num()) || "0".equals(entity.getComment_num()) ? "" : NumberFormatUtils.formatCount(entity.getComment_num()));

        // click
        // 评论
        viewHolder.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the position captured at bind time, and the listener field is read only
                // when the row is tapped.
                if (listener != null) {
                    listener.onCommentClick(pos);
                }
            }
        });

        // 点赞
        viewHolder.llDz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both like views go along with the position, so the callback works directly
                    // on this row's views.
                    listener.onLikeClick(pos, viewHolder.tvDz, viewHolder.imgDz);
                }
            }
        });
        viewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The more button passes the like views, not its own view.
                    listener.onMoreClick(pos, viewHolder.tvDz, viewHolder.imgDz);
                }
            }
        });

        // Row and avatar taps are wired only when a VideoActionListener exists, and each still
        // checks itemsEnabled at tap time.
        if (videoActionListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemsEnabled) videoActionListener.onItemClick(pos);
                }
            });
            viewHolder.imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is meaningful here: viewType and modelId are passed as 0,
                    // and page as null.
                    if (itemsEnabled) videoActionListener.onAvatarClick(pos, 0, 0, null);
                }
            });
        }

        // god comment
        if (entity.getGod_comments() != null && entity.getGod_comments().size() > 0) {
            // Only the first god comment is shown.
            VideoItemModel.GodComment godComment = entity.getGod_comments().get(0);
            String url = godComment.getIcon();
            // The icon URL carries the pixel size computed in the constructor, so a denser screen
            // asks for a larger image.
            url = url + "?x-oss-process=image/resize,w_" + godCommentIconWidth + ",h_" + godCommentIconHeight + "/format,webp";
            ImageLoader2.load(context, url, viewHolder.imgGodComment);
            // Missing content becomes an empty string, and a missing member or nickname leaves
            // just "--".
            String text = TextUtils.isEmpty(godComment.getContent()) ? "" : godComment.getContent();
            String text1 = godComment.getMember() != null && !TextUtils.isEmpty(godComment.getMember().getNickname()) ? "--" + godComment.getMember().getNickname() : "--";
            // Example: content "Nice" and nickname "Amy" give "Nice     --Amy". indexOf finds
            // "--Amy" at 9 and the length is 14, so characters 9 to 14 turn gray; indexOf takes
            // the first match in the text.
            text += "     " + text1;
            int index = text.indexOf(text1);
            int index2 = text.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // EXCLUSIVE_EXCLUSIVE keeps the gray from spreading onto text inserted at either edge
            // of the span.
            builder.setSpan(new ForegroundColorSpan(Color.GRAY), index, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvGodComment.setText(builder);
            viewHolder.rlGodComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlGodComment.setVisibility(View.GONE);
        }

        // These listeners are set whether or not the entry has a god comment.
        viewHolder.tvGodComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGodCommentClick(pos);
                }
            }
        });
        viewHolder.tvGodComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onGodCommentLongClick(pos);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Empties the views, removes the listeners that bindVideoItem sets, and hides the player and
     * the god-comment box, so a recycled row shows no stale data and its buttons do nothing.
     */
    private void clearVideoRow(ViewHolder viewHolder) {
        viewHolder.homeItemPlayer.setVisibility(View.GONE);
        viewHolder.imgHead.setImageDrawable(null);
        viewHolder.tvNickname.setText("");
        viewHolder.imgDz.setSelected(false);
        viewHolder.tvDz.setText("");
        viewHolder.tvComment.setText("");
        viewHolder.rlGodComment.setVisibility(View.GONE);
        viewHolder.llComment.setOnClickListener(null);
        viewHolder.llDz.setOnClickListener(null);
        viewHolder.imgMore.setOnClickListener(null);
        viewHolder.itemView.setOnClickListener(null);
        viewHolder.imgHead.setOnClickListener(null);
        viewHolder.tvGodComment.setOnClickListener(null);
        viewHolder.tvGodComment.setOnLongClickListener(null);
    }

    private void bindSmallVideos(final SmallVideosHolder viewHolder, final int pos) {
        // Each bind replaces the strip's layout manager and adapter with new ones.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recySmallVideo.setLayoutManager(manager);

        // Reads the entry with a direct cast instead of asItemV3, so a small-video row needs a
        // VideoItemModelV3 entry.
        VideoItemModelV3 entity2 = (VideoItemModelV3) items.get(pos);
        if (entity2 == null)
            return;
        // The group's video list is handed to the inner adapter as its data.
        List<VideoItemModel> list = entity2.getData_array();

        HomeTabSmallVideoAdapter adapter = new HomeTabSmallVideoAdapter(context, list);

        viewHolder.recySmallVideo.setAdapter(adapter);
    }

    @Override
    public int getItemViewType(int pos) {
        VideoItemModelV3 entity3 = asItemV3(items.get(pos));
        // A video takes precedence over a small-video list, and an entry that is neither still
        // gets type 0, the video row.
        return entity3.isVideo() ? 0 : entity3.isSmallVideoList() ? 1 : 0;
    }

    /**
     * Holds one video row's views; the player, comment-count and like fields are public and can be
     * reached from outside the package.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fl_hometab_player)
        public HomeItemPlayer homeItemPlayer;
        @BindView(R.id.rl_hometab_god_comment)
        RelativeLayout rlGodComment;
        @BindView(R.id.tv_hometab_god_comment)
        TextView tvGodComment;
        @BindView(R.id.img_hometab_god_comment)
        ImageView imgGodComment;
        @BindView(R.id.img_hometab_head)
        CircleImageView imgHead;
        @BindView(R.id.tv_hometab_nickname)
        TextView tvNickname;
        @BindView(R.id.ll_hometab_comment)
        LinearLayout llComment;
        @BindView(R.id.img_hometab_comment)
        ImageView imgComment;
        @BindView(R.id.tv_hometab_comment)
        public TextView tvComment;
        @BindView(R.id.img_hometab_dz)
        public ImageView imgDz;
        @BindView(R.id.tv_hometab_dz)
        public TextView tvDz;
        @BindView(R.id.img_hometab_more)
        ImageView imgMore;
        @BindView(R.id.ll_hometab_dz)
        LinearLayout llDz;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the nested RecyclerView that shows a group's small videos as a horizontal strip.
     */
    public static class SmallVideosHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recy_hometab_small_video)
        RecyclerView recySmallVideo;

        public SmallVideosHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
