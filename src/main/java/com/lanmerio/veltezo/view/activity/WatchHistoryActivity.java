/*
 * Shows the locally saved watch history as a two-column staggered grid and lets the user open,
 * remove or clear entries. loadHistory appends the stored list to historyList and switches between
 * the grid, with a visible clear button, and the empty view. Tapping a video records its position
 * and opens the detail screen with request code 100. onActivityResult uses that position to drop
 * the entry when a deletion or cancelled favourite comes back, then writes the list back. Clearing
 * goes through a confirmation dialog and saves an empty list, and the empty view's link opens
 * MainActivity on its home tab.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tendcloud.tenddata.TCAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.FindAdapter;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.veltezo.view.dialog.SecondaryConfirmationDialog;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WatchHistoryActivity extends BaseActivity implements AdvancedRecyclerView.OnItemClickListener {

    @BindView(R.id.awh_text_confirm)
    TextView awhTextConfirm;
    @BindView(R.id.awh_recycle_view)
    AdvancedRecyclerView awhRecycleView;
    private FindAdapter adapter;
    private List<VideoItemModel> historyList;
    private List<FindBannerItemModel> bannerList;
    private String sortOrder = "desc";
    private VideoItemModel selectedItem;
    private int selectedPosition;
    private int pendingPosition;
    private int pendingCount;
    private TextView noHistoryText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_history;

    }

    @Override
    public void initView() {
        // GAP_HANDLING_NONE keeps items where they were laid out rather than letting the manager
        // move them to close gaps between the two columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        awhRecycleView.setLayoutManager(staggeredGridLayoutManager);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The spacing is 2.5 dp converted to pixels; SpacingItemDecoration doubles it for the top
        // and outer edges.
        awhRecycleView.getRecyclerView().addItemDecoration(new SpacingItemDecoration(DensityUtils.dip2px(this, 2.5f)));
        awhRecycleView.setSwipeEnable(false);
        adapter = new FindAdapter(this, historyList, bannerList);
        awhRecycleView.setAdapter(adapter);
        View empty = LayoutInflater.from(this).inflate(R.layout.view_no_watch_history, awhRecycleView.getViewEmpty());
        noHistoryText = (TextView) empty.findViewById(R.id.vnwh_text_watch);
        noHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("field_target_tab", MainActivity.TAB_HOME);
                openActivity(MainActivity.class,bundle);
            }
        });
    }

    @Override
    public void initData() {
        bannerList = new ArrayList<>();
        historyList = new ArrayList<>();
    }

    @Override
    public void loadHistory() {
        // addAll appends, so historyList must be empty before this runs or every stored entry is
        // listed twice.
        List<VideoItemModel> tempList = AppInfoUtil.getWatchHistory(WatchHistoryActivity.this);
        historyList.addAll(tempList);
        adapter.setShowBanner(false);
        // The clear button is hidden whenever the empty view is shown, because there is nothing to
        // clear.
        if (historyList.isEmpty()) {
            awhTextConfirm.setVisibility(View.GONE);
            awhRecycleView.showEmptyView();
        } else {
            awhTextConfirm.setVisibility(View.VISIBLE);
            awhRecycleView.showContent();
        }
        awhRecycleView.finishLoad();

    }

    @Override
    public void setListeners() {
        awhRecycleView.setOnItemClickListener(this);
        // Adapter-level clicks open the member's profile page, passing the id, nickname, avatar
        // and signature of historyList[position], so position must index historyList directly.
        adapter.setItemClickListener(new FindAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(WatchHistoryActivity.this, OtherCenterActivity.class);
                intent.putExtra("key_other_center_member_id", historyList.get(position).getMember().getId());
                intent.putExtra("key_other_center_nickname", historyList.get(position).getMember().getNickname());
                intent.putExtra("key_other_center_header_img", historyList.get(position).getMember().getAvatar());
                intent.putExtra("key_other_sign", historyList.get(position).getMember().getIdiograph());
                startActivity(intent);
            }
        });
    }

    /**
     * Only the dialog's confirm callback changes the list or the stored history.
     */
    @OnClick(R.id.awh_text_confirm)
    public void onClick() {
        SecondaryConfirmationDialog dialog = new SecondaryConfirmationDialog(this);
        dialog.setOnConfirmListener(new SecondaryConfirmationDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                historyList.removeAll(historyList);
                awhRecycleView.showEmptyView();
                awhRecycleView.notifyDataChanged();
                awhTextConfirm.setVisibility(View.GONE);
                // The stored copy is overwritten last, so a later loadHistory also finds nothing.
                AppInfoUtil.saveWatchHistory(WatchHistoryActivity.this, new ArrayList<VideoItemModel>());
            }
        });
        dialog.setMessage("是否清空观看记录？");
        dialog.show();
    }

    private long lastClickTime = 0;

    @Override
    public void onItemClick(int postion, View view) {
        // lastClickTime starts at 0, so the first tap always passes. It is updated even for
        // ignored taps, so taps 0.6 s apart keep being ignored after the first one, since each is
        // measured from the tap before it.
        long nowTime = System.currentTimeMillis();
        long intervalTime = nowTime - lastClickTime;
        lastClickTime = nowTime;
        // Ignore clicks within one second of the previous one
        if (intervalTime >= 1000) {
            selectedItem = adapter.getItem(postion);
            // onActivityResult later removes this index, so it must still match the entry's place
            // in historyList when the detail screen returns.
            selectedPosition = postion;

            TCAgent.onEvent(this, "观看记录视频点击");
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_is_from_watch_history", true);
            bundle.putInt("key_video_position", postion);
            bundle.putSerializable("field_video_item", historyList.get(postion));
            // Request code 100 must match the check in onActivityResult.
            openActivityForResult(NewVideoDetailActivity.class, 100,bundle);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // A null result changes nothing. Otherwise the list is saved back even when neither
            // flag removed an entry.
            if (data == null) {
                return;
            }
            boolean isDelete = data.getExtras().getBoolean("key_video_is_delete", false);
            // Either flag removes the entry at selectedPosition and animates only that row out
            // instead of refreshing the whole grid.
            if (isDelete) {
                historyList.remove(selectedPosition);
                awhRecycleView.notifyItemRemoved(selectedPosition);
            }
            boolean cancels = data.getExtras().getBoolean("cancel_fav");
            if (cancels){
                historyList.remove(selectedPosition);
                awhRecycleView.notifyItemRemoved(selectedPosition);
            }

            AppInfoUtil.saveWatchHistory(WatchHistoryActivity.this,historyList);
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gives each cell a top margin of twice the spacing, 2x on its outer side and 1x on its inner
     * side. The gap between the two columns (1x + 1x) then equals the outer margins.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int column;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // column holds the adapter position, and its parity picks the sides. NO_POSITION (-1)
            // gives -1 % 2 == -1 in Java, so neither branch sets left or right.
            column = parent.getChildAdapterPosition(view);
            outRect.top = spacing * 2;

            // The header flags decide which parity gets the wide left margin: with exactly one of
            // the two headers, odd positions do; with both or neither, even positions do. Example
            // with spacing 5 px and no headers: position 0 gets top 10, left 10, right 5, and
            // position 1 gets left 5, right 10.
            if (adapter.hasBannerHeader()) {

                if (adapter.hasSignOrLoginHeader()) {

                    if (column % 2 == 0) {
                        outRect.left = spacing * 2;
                        outRect.right = spacing;
                    }
                    if (column % 2 == 1) {
                        outRect.left = spacing;
                        outRect.right = spacing * 2;
                    }
                } else {
                    if (column % 2 == 1) {
                        outRect.left = spacing * 2;
                        outRect.right = spacing;
                    }
                    if (column % 2 == 0) {
                        outRect.left = spacing;
                        outRect.right = spacing * 2;
                    }
                }

            } else {

                if (adapter.hasSignOrLoginHeader()) {

                    if (column % 2 == 1) {
                        outRect.left = spacing * 2;
                        outRect.right = spacing;
                    }
                    if (column % 2 == 0) {
                        outRect.left = spacing;
                        outRect.right = spacing * 2;
                    }
                } else {
                    if (column % 2 == 0) {
                        outRect.left = spacing * 2;
                        outRect.right = spacing;
                    }
                    if (column % 2 == 1) {
                        outRect.left = spacing;
                        outRect.right = spacing * 2;
                    }
                }

            }

        }
    }

}
