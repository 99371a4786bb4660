/*
 * Binds each ActiveModel row of a list: title, formatted video count and icon, plus a nested
 * horizontal list of the row's sub videos drawn by a fresh SubVideoListAdapter. BaseQuickAdapter
 * calls convert for each row, which hands off to bindActive, which in turn calls bindSubVideos.
 * Clicks on the title, on a sub video and on the optional "more" footer are passed to two listener
 * interfaces set through the setters. Every callback carries the row's layout position as captured
 * at bind time.
 */
package com.lanmerio.veltezo.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.widgets.recycleview.MyRecyclerView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.ActiveModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 活动列表适配器
 */
public class ActiveListAdapter extends BaseQuickAdapter<ActiveModel,BaseViewHolder>{

    private OnActiveClickListener activeClickListener;
    private OnSubVideoClickListener subVideoListener;
    /**
     * Sent to SubVideoListAdapter and also sets the footer threshold: a footer is added when the
     * list holds more than maxSubVideos - 1 items, so 7 sub videos (7 > 6) get one and 6 do not.
     */
    private int maxSubVideos = 7;

    public ActiveListAdapter(int layoutResId, List<ActiveModel> data) {
        super(layoutResId, data);
    }

    protected void bindActive(BaseViewHolder holder, final ActiveModel activeModel) {
        if (null == activeModel) {
            return;
        }
        // Captured once per bind and closed over by the listeners below, so a click reports the
        // position the row had when last bound.
        final int layoutPosition = holder.getLayoutPosition();
        holder.setText(R.id.tv_title, activeModel.getTitle() == null ? "" : activeModel.getTitle());
        holder.setText(R.id.tv_views, NumberFormatUtils.formatVideoCount(activeModel.getvideoCount()));
        // A fixed local icon is set before ImageLoader2 loads the remote one, so a recycled row
        // does not keep the previous row's image.
        holder.setImageResource(R.id.iv_icon, R.mipmap.activity_talk_icon);
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        LinearLayout ll_title = holder.getView(R.id.ll_title);

        ImageLoader2.load(ManagerHolder.getRegistry().getContext(), activeModel.getIcon(), iv_icon);

        bindSubVideos(holder, activeModel, layoutPosition);

        //是否显示分隔符
        if (null != mData && !mData.isEmpty()) {
            // Only the first row hides its divider line; every other row shows it.
            if (layoutPosition == 0) {
                holder.setVisible(R.id.line, false);
            } else {
                holder.setVisible(R.id.line, true);
            }
        }

        // With no listener set, a title click does nothing.
        ll_title.setOnClickListener(v -> {
            if (null != activeClickListener) {
                activeClickListener.onActiveClick(layoutPosition);
            }
        });
    }

    private void bindSubVideos(BaseViewHolder holder, final ActiveModel activeModel, final int layoutPosition) {
        // Each bind builds a new inner adapter and layout manager, so the nested list's state is
        // not carried over from a recycled row.
        MyRecyclerView recyclerView = holder.getView(R.id.recy_sub_video);
        List<VideoItemModel> subVideos = activeModel.getItems();
        SubVideoListAdapter subSubVideoListAdapter = new SubVideoListAdapter(R.layout.item_active_sub_video, subVideos,maxSubVideos);
        recyclerView.setAdapter(subSubVideoListAdapter);
        // Keeps the inner horizontal list out of nested scrolling with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // 0: 横向
        recyclerView.setLayoutManager(new LinearLayoutManager(ManagerHolder.getRegistry().getContext(), 0));

        if (subVideos != null && subVideos.size() > maxSubVideos - 1) {
            // The footer is inflated from the current activity; if ManagerHolder has none, the row
            // is shown without a footer.
            Activity activity = ManagerHolder.getActivity();
            if (activity != null) {
                View footerView = activity.getLayoutInflater().inflate(R.layout.item_active_sub_video_footer, null);
                subSubVideoListAdapter.setFooterView(footerView, subVideos.size(), LinearLayout.HORIZONTAL);
            }
        }

        subSubVideoListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (null != subVideoListener && null != adapter && adapter instanceof SubVideoListAdapter) {
                SubVideoListAdapter subSubAdapter = ((SubVideoListAdapter) adapter);
                // The listener gets a new ArrayList copied from the adapter's data, not the
                // adapter's own list.
                ArrayList<VideoItemModel> videos = new ArrayList<>(subSubAdapter.getData());
                subVideoListener.onSubVideoClick(videos, view, position, layoutPosition);
            }
        });

        // Null when no footer was added above, so the click handler is only attached when a footer
        // exists.
        LinearLayout footerview = subSubVideoListAdapter.getFooterLayout();
        if (null != footerview) {
            footerview.setOnClickListener(v -> {
                if (null != subVideoListener) {
                    subVideoListener.onFooterClick(layoutPosition);
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ActiveModel item) {
        bindActive(holder, item);
    }

    public void setActiveClickListener(OnActiveClickListener listener) {
        activeClickListener = listener;
    }

    public void setSubVideoListener(OnSubVideoClickListener listener) {
        subVideoListener = listener;
    }

    /**
     * Receives the row position when the row's title area is tapped.
     */
    public interface OnActiveClickListener{
        void onActiveClick(int layoutPosition);
    }

    /**
     * Receives footer taps with the row position, and sub video taps with a copy of the row's
     * videos, the tapped view, its index in the inner list and the row position.
     */
    public interface OnSubVideoClickListener {
        void onFooterClick(int layoutPosition);
        void onSubVideoClick(List<VideoItemModel> listVos, View view, int index, int layoutPosition);
    }
}
