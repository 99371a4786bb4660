/*
 * Groups watch history into two sticky sections, today and earlier, on top of the list held by
 * BaseWatchHistoryAdapter. The caller first runs splitItems, which fills todayItems and
 * earlierItems. getHeaderId then maps each position to header 0 (today) or 1 (earlier), using only
 * those two counts and the size of the base items list. So items must hold the same entries with
 * today's first. onCreateHeaderViewHolder and onBindHeaderViewHolder build and label the header
 * for each section.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WatchHistoryAdapter extends BaseWatchHistoryAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    public static class TopViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_wh2__title)
        public TextView mTextTitle;

        public TopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public WatchHistoryAdapter(Context context, List<VideoItemModel> items) {
        super(context, items);
    }

    /**
     * Filled only by splitItems; until it runs, both are empty and every position gets header 1.
     */
    private List<VideoItemModel> todayItems = new ArrayList<>();
    private List<VideoItemModel> earlierItems = new ArrayList<>();

    @Override
    public long getHeaderId(int i) {
        // With no today entries every row belongs to the earlier section, and with no earlier
        // entries every row belongs to today.
        if (todayItems.size() == 0) {
            return 1;
        }
        if (earlierItems.size() == 0) {
            return 0;
        }
        // For example, with 5 items of which 2 are earlier, positions 0 to 2 get id 0 and
        // positions 3 and 4 get id 1.
        return i < (items.size() - earlierItems.size()) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new TopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_watch_history_top, viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        TopViewHolder topViewHolder = (TopViewHolder) viewHolder;

        // Picks the label from the same id the sticky-header library uses to group this position.
        boolean isEarlier = getHeaderId(i) == 1;

        topViewHolder.mTextTitle.setText(isEarlier ? "\u66f4\u65e9" : "\u4eca\u65e5");

        // Hides the title when its section has no entries; nothing in this method sets it back to
        // VISIBLE.
        if (isEarlier && earlierItems.size() <= 0) {
            topViewHolder.mTextTitle.setVisibility(View.GONE);
        }

        if (!isEarlier && todayItems.size() <= 0) {
            topViewHolder.mTextTitle.setVisibility(View.GONE);
        }
    }

    /**
     *拆分历史记录
     * @param items 历史记录
     * @param check 检测 true：使用时间戳和当前时间判断；false：使用返回的是否是今天字段
     */
    public void splitItems(List<VideoItemModel> items, boolean check) {

        // Cleared first so that repeated calls replace the split instead of adding to it.
        todayItems.clear();
        earlierItems.clear();

        for (int i = 0; i < items.size(); i++) {
            VideoItemModel videoItemModel = items.get(i);
            boolean isToday;
            if (check) {
                // The timestamp is compared against the device's current date, while the other
                // branch trusts the is_today flag from the model.
                isToday = isToday(videoItemModel.getWatchTimeStamp());
            } else {
                isToday = videoItemModel.getIs_today() == 1;
            }
            if (isToday) {
                todayItems.add(videoItemModel);
            } else {
                earlierItems.add(videoItemModel);
            }
        }
    }

    /**
     * 时间戳是否是今天
     */
    private boolean isToday(long timeStamp) {

        // Zero or negative timestamps count as earlier, never as today.
        if (timeStamp <= 0) {
            return false;
        }

        // Both sides pass through the same formatter and pattern, so equal strings mean the same
        // calendar day. timeStamp is therefore taken in the same unit as System.currentTimeMillis.
        String time = DateUtils.formatDate(timeStamp, "yyyy-MM-dd");
        String today = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");

        return time.equals(today);
    }
}
