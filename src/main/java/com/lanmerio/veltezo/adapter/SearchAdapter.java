/*
 * Feeds a search result list that may start with one header row of matching users, followed by one
 * row per video. View type 0 is the header and type 1 a video. The header exists only while
 * members is non-empty, and every position mapping shifts by one when it does. bindHeader hands up
 * to five members to a nested SearchHeaderAdapter in a five-column grid, while bindVideoItem fills
 * a cell from getVideoAt and requests a resized webp cover. Header taps go to the
 * SearchActionListener and video taps to the watch-history listener.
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

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.veltezo.widgets.recycleview.MyGridLayoutManager;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypcommondefinemodule.model.SearchMemberModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索适配器
 */

public class SearchAdapter extends BaseRecycleAdapter<VideoItemModel> {

    private Context       context;
    private LayoutInflater inflater;

    private List<SearchMemberModel> members;
    private String                  keyword;

    private SearchActionListener                   headerListener;
    private BaseWatchHistoryAdapter.BaseWatchHistoryActionListener itemListener;

    private int spacing     = 0;
    private int imageWidth  = 0;
    private int imageHeight = 0;

    public SearchAdapter(Context context, List<VideoItemModel> list, List<SearchMemberModel> members) {
        super(context, list);
        this.spacing = ScreenUtils.dp2px(context, 2.0F);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.members = members;
        // Half the screen width left after subtracting 15dp. Example: a 1080px screen at 3x
        // density gives (1080 - 45) / 2 = 517 with integer division.
        imageWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context,
                15.0F)) / 2;
    }

    /**
     * The header shows only when at least one member exists; setShowHeader(false) empties members
     * to hide it.
     */
    public boolean hasHeader() {
        return members != null && members.size() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 maps to -1 and becomes type 0, and every other position is a
        // video. Without a header no position yields -1, so every row is type 1.
        int offset = hasHeader() ? 1 : 0;
        position -= offset;
        return position == -1 ? 0 : 1;
    }

    @Override
    public int getDataCount() {
        // With no videos the list is just the header, or nothing. Example: 10 videos plus members
        // gives 11 rows.
        if (items == null || items.isEmpty())
            return hasHeader() ? 1 : 0;
        return hasHeader() ? items.size() + 1 : items.size();
    }

    /**
     * Maps an adapter position to a video by removing the header offset. Any out-of-range index,
     * or a null list, returns null instead of throwing.
     */
    public VideoItemModel getVideoItem(int position) {
        try {
            return hasHeader() ? items.get(position - 1) : items.get
                    (position);
        } catch (Exception e) {
            return null;

        }
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SearchHeaderHolder(inflater.inflate(R.layout
                        .view_search_header, parent, false));
            default:
                return new WaterFallViewHolder(inflater.inflate(R.layout.item_my_video2, parent, false));
        }
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindHeader((SearchHeaderHolder) holder);
                break;
            case 1:
                bindVideoItem((WaterFallViewHolder) holder, position);
                break;
        }
    }

    private void bindHeader(SearchHeaderHolder holder) {
        // Trims the shared members list in place to five, matching the five grid columns, so
        // getMembers also returns at most five afterwards.
        while (members.size() > 5) {
            members.remove(members.size() - 1);
        }

        // A new grid manager and nested adapter are built on every header bind, so the header
        // always reflects the current members list.
        MyGridLayoutManager manager = new MyGridLayoutManager(context, 5);
        holder.recyclerView.setLayoutManager(manager);
        SearchHeaderAdapter adapter = new SearchHeaderAdapter(context);
        holder.recyclerView.setAdapter(adapter);
        adapter.setMembers(members);
        adapter.setListener(headerListener);
        adapter.notifyDataSetChanged();

        holder.imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerListener != null) {
                    headerListener.onMoreClicked();
                }
            }
        });
    }

    private void bindVideoItem(WaterFallViewHolder holder, final int position) {
        VideoItemModel video = getVideoAt(position);
        if (video != null) {
            holder.tvTitle.setText(video.getTitle());
            // The cover URL gets a query asking the image server to resize to imageWidth by
            // imageHeight and serve webp.
            // The height is only sent once it is known, so the server otherwise keeps the aspect ratio.
            String heightPart = imageHeight > 0 ? ",h_" + imageHeight : "";
            ImageLoader2.loadImage(context, video.getCover_image() + "?x-oss-process=image/resize,w_" + imageWidth + heightPart + "/format,webp", holder.imgCover);
            holder.tvDuration.setText(video.getDuration());
            // Watch count and comment count, separated by two spaces.
            String state = video.getFormat_watch_num() + "  " + video.getFormatted_comment_num();
            holder.tvState.setText(state);
            holder.tvTime.setText(video.getFormatted_date());

            holder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // Reports the adapter position, which is one higher than the video index
                        // when a header is present; getVideoItem and getVideoAt remove that
                        // offset.
                        itemListener.onMoreClick(position);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }
                }
            });
        }
    }

    public VideoItemModel getVideoAt(int position) {
        int offset = hasHeader() ? 1 : 0;
        // Any position outside the video range, after removing the header offset, falls back to
        // index 0, and only an empty list yields null. Example: with a header, position 0 maps to
        // -1 and returns the first video.
        if ((position = position - offset) < 0 || position >= items.size()) {
            position = 0;
        }
        return items.size() == 0 ? null : items.get(position);
    }

    public List<SearchMemberModel> getMembers() {
        return members;
    }

    public void setMembers(List<SearchMemberModel> members) {
        this.members = members;
    }

    /**
     * Hiding swaps in a new empty list, which removes the header row. Passing true only refreshes,
     * so members must already be set via setMembers for the header to appear.
     */
    public void setShowHeader(boolean show) {
        if (!show) {
            members = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHeaderListener(SearchActionListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setItemListener(BaseWatchHistoryAdapter.BaseWatchHistoryActionListener listener) {
        this.itemListener = listener;
    }

    /**
     * onItemClicked receives the member's index within the header grid, not an adapter position of
     * this adapter.
     */
    public interface SearchActionListener {
        void onMoreClicked();

        void onItemClicked(int position);
    }

    static class SearchHeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_search_header_right)
        ImageView    imgRight;
        @BindView(R.id.recycler_search_header)
        RecyclerView recyclerView;

        public SearchHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class WaterFallViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_mv2_cover)
        ImageView imgCover;
        @BindView(R.id.tv_mv2_duration)
        TextView  tvDuration;
        @BindView(R.id.tv_mv2_title)
        TextView  tvTitle;
        @BindView(R.id.tv_mv2_state)
        TextView  tvState;
        @BindView(R.id.tv_mv2_time)
        TextView  tvTime;
        @BindView(R.id.img_mv2_more)
        ImageView imgMore;

        public WaterFallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
