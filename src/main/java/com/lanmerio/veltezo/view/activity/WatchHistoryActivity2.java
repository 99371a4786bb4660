/*
 * Shows the locally stored watch history in a sticky-header list, with an edit mode for deleting
 * single items or clearing everything. Items come from AppInfoUtil.getWatchHistory into
 * videoItems, are grouped by the adapter via splitItems, and each change is written back with
 * saveWatchHistory. Tapping an item opens the detail screen (request 101), and "more" opens the
 * share screen (request 133). selectedPosition records which item was opened so onActivityResult
 * can update it, persist the list, and for shares post a SyncVideoEvent. The header shows back and
 * edit in normal mode, and clear and complete in edit mode.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.BaseWatchHistoryAdapter;
import com.lanmerio.veltezo.adapter.WatchHistoryAdapter;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.view.activity.share.newShare.ShareActivity2;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypcommondefinemodule.event.SyncVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WatchHistoryActivity2 extends BaseActivity implements View.OnClickListener, BaseWatchHistoryAdapter.BaseWatchHistoryActionListener {
    private static final String TAG = WatchHistoryActivity2.class.toString();
    @BindView(R.id.v_wh2_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_wh2_clear)
    TextView tvClear;
    @BindView(R.id.img_wh2_edit)
    ImageView imgEdit;
    @BindView(R.id.tv_wh2_complete)
    TextView tvComplete;
    @BindView(R.id.awh_recycle_wh2)
    AdvancedRecyclerView awhRecycleView;

    /**
     * The list that the adapter is built with and that every load, delete, clear and result
     * handler changes in place; it is created in initData, before initViews passes it to the
     * adapter.
     */
    private List<VideoItemModel> videoItems;
    private WatchHistoryAdapter adapter;
    private Dialog moreDialog;
    /**
     * Index into videoItems of the item last sent to the detail or share screen; the result
     * handlers read it back, so it must be set before navigating.
     */
    private int selectedPosition;
    private LinearLayout emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_history2;
    }

    @Override
    public void initData() {
        videoItems = new ArrayList<>();
    }

    @Override
    public void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        awhRecycleView.setLayoutManager(linearLayoutManager);
        awhRecycleView.setSwipeEnable(false);
        adapter = new WatchHistoryAdapter(this, videoItems);
        adapter.setListener(this);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);

        awhRecycleView.getRecyclerView().addItemDecoration(headersDecor);

        // The sticky header decoration caches its header views, so they are rebuilt on each full
        // data change; only onChanged is covered, which matches the notifyDataSetChanged calls in
        // this class.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        awhRecycleView.setAdapter(adapter);

        // Inflating with the recycler's empty container as root attaches the layout there and
        // returns that container, so the clickable view is looked up inside it; tapping it opens
        // the main screen on the video tab.
        emptyView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_no_watch_history2, awhRecycleView.getViewEmpty()).findViewById(R.id.ll_wh2_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/activity/main")
                        .withInt("field_target_tab", MainActivityEx.TAB_VIDEO).navigation(WatchHistoryActivity2.this);
            }
        });

    }

    @Override
    public void loadData() {
        // Appends to videoItems rather than replacing it, so this assumes the list is still empty
        // when loading starts.
        videoItems.addAll(AppInfoUtil.getWatchHistory(this));
        if (videoItems.isEmpty()) {
            awhRecycleView.showEmptyView();
            imgEdit.setVisibility(View.GONE);
        } else {
            adapter.splitItems(videoItems, true);
            awhRecycleView.notifyDataChanged();
            imgEdit.setVisibility(View.VISIBLE);
        }

        // Called on both branches so the recycler leaves its loading state even when there is no
        // history.
        awhRecycleView.completeLoading();
    }

    @Override
    protected void onPostInit() {

    }

    @OnClick({R.id.tv_wh2_clear, R.id.img_wh2_edit, R.id.tv_wh2_complete})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wh2_clear:
                // Clearing empties the list, saves an empty history and returns the header to
                // normal mode with the edit icon hidden, since nothing is left to edit.
                showMoreDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.cancel();
                        videoItems.clear();
                        awhRecycleView.notifyDataChanged();
                        awhRecycleView.showEmptyView();
                        rlBack.setVisibility(View.VISIBLE);
                        tvClear.setVisibility(View.GONE);
                        imgEdit.setVisibility(View.GONE);
                        tvComplete.setVisibility(View.GONE);

                        AppInfoUtil.saveWatchHistory(WatchHistoryActivity2.this, new ArrayList<VideoItemModel>());

                    }
                }, "清空所有历史记录");
                break;
            // Entering edit mode swaps back/edit for clear/complete and redraws every row in edit
            // mode.
            case R.id.img_wh2_edit:
                rlBack.setVisibility(View.GONE);
                tvClear.setVisibility(View.VISIBLE);
                imgEdit.setVisibility(View.GONE);
                tvComplete.setVisibility(View.VISIBLE);

                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_wh2_complete:
                rlBack.setVisibility(View.VISIBLE);
                tvClear.setVisibility(View.GONE);
                // Leaving edit mode shows the edit icon again only if items remain; deletes may
                // have emptied the list.
                if (videoItems.isEmpty()) {
                    imgEdit.setVisibility(View.GONE);
                } else {
                    imgEdit.setVisibility(View.VISIBLE);
                }
                tvComplete.setVisibility(View.GONE);

                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Reuses the share/more dialog layout but hides share, republish and their divider lines, so
     * only the delete action (labelled with delMsg) and cancel remain.
     */
    private void showMoreDialog(View.OnClickListener listener, String delMsg) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mv2_more, null);
        TextView tvShare = (TextView) dialogView.findViewById(R.id.tv_mv2_more_share);
        TextView tvRepublish = (TextView) dialogView.findViewById(R.id.tv_mv2_more_republish);
        TextView tvDelete = (TextView) dialogView.findViewById(R.id.tv_mv2_more_delete);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_mv2_more_cancel);
        View viewShare = dialogView.findViewById(R.id.line_mv2_more_share);
        View viewRepublish = dialogView.findViewById(R.id.line_mv2_more_republish);
        tvShare.setVisibility(View.GONE);
        tvRepublish.setVisibility(View.GONE);
        viewShare.setVisibility(View.GONE);
        viewRepublish.setVisibility(View.GONE);

        tvDelete.setText(delMsg);
        // The dialog is created on first use and kept in moreDialog for later calls and for
        // cancelling in onDestroy.
        if (moreDialog == null) {
            moreDialog = createMoreDialog(this, dialogView);
        }
        tvDelete.setOnClickListener(listener);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.cancel();
            }
        });
        moreDialog.show();
    }

    private Dialog createMoreDialog(Context context, View view) {
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.o_center_show_more);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Sets a vertical offset equal to the display height and makes the window full width and
        // wrap-content high.
        wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onItemClick(int pos) {
        // Rows are not opened while editing, so taps there only act through the row's own delete
        // control.
        if (adapter.isEditMode()) {
            return;
        }

        // goto video details page
        VideoItemModel videoItem = videoItems.get(pos);
        // The same index is sent as "key_video_position" and kept for the request-101 result.
        selectedPosition = pos;
        ARouter.getInstance().build("/activity/new_detail_activity")
                .withBoolean("key_is_from_watch_history", true)
                .withInt("key_video_position", pos)
                .withSerializable("field_video_item", videoItem)
                .navigation(this, 101);

    }

    @Override
    public void onMoreClick(int pos) {
        VideoItemModel item = videoItems.get(pos);
        shareVideo(item);

        // Set after shareVideo starts the share screen; its result only arrives later, so the
        // request-133 handler still sees this index.
        selectedPosition = pos;
    }

    @Override
    public void onDeleteClick(int pos) {
        videoItems.remove(pos);
        adapter.splitItems(videoItems, true);
        adapter.notifyDataSetChanged();
        if (videoItems.isEmpty()) {
            awhRecycleView.showEmptyView();
            rlBack.setVisibility(View.VISIBLE);
            tvClear.setVisibility(View.GONE);
            imgEdit.setVisibility(View.GONE);
            tvComplete.setVisibility(View.GONE);
        }

        AppInfoUtil.saveWatchHistory(this, videoItems);
    }

    public void shareVideo(VideoItemModel videoItemModel) {
        if (videoItemModel == null) {
            return;
        }
        try {
            Intent intent = new Intent(this, ShareActivity2.class);
            // Falls back to an empty name when the member or its nickname is null, so the share
            // description is still built.
            String username = "";
            if (videoItemModel.getMember() != null) {
                if (videoItemModel.getMember().getNickname() != null) {
                    username = videoItemModel.getMember().getNickname();
                }
            }
            ShareVideoStatusModel shareVideoStatusModel = new ShareVideoStatusModel(videoItemModel.hasThumbs(), videoItemModel.hasLike(), videoItemModel.hasFollow());
            ShareModel shareModel = new ShareModel(videoItemModel.getFile_id(),
                    videoItemModel.getTitle(),
                    getString(R.string.share_dersc, username, ActivityStackManager.getInstance().getShareDescExtra()),
                    videoItemModel.getCover_image(),
                    videoItemModel.getShare_url(),
                    videoItemModel.getInform_url(),
                    videoItemModel.getId(),
                    videoItemModel.getMember().getId(),
                    videoItemModel.getShare_config(),
                    shareVideoStatusModel);
            ARouter.getInstance().build("/activity/share_activity_2")
                    .withSerializable("key_share", shareModel).navigation(this, 133);
        } catch (Exception e) {
            LogUtils.log(TAG, "goToShareVideo Exception:" + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // A detail screen closed without result data causes no refresh at all.
            if (data == null) {
                return;
            }

            try {
                // When the detail screen reports the favourite was removed, the stored item is
                // marked unliked and saved before the reload below.
                if (data.getBooleanExtra("cancel_fav", false)) {
                    VideoItemModel videoItem = videoItems.get(selectedPosition);
                    videoItem.setHasLike(false);
                    videoItems.set(selectedPosition, videoItem);
                    AppInfoUtil.saveWatchHistory(this, videoItems);
                }

                // Always reloads from storage rather than trusting the in-memory list, so changes
                // the detail screen saved itself also show up.
                videoItems.clear();
                videoItems.addAll(AppInfoUtil.getWatchHistory(this));
                adapter.splitItems(videoItems, true);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                LogUtils.log(TAG, "onActivityResult exception:" + e.toString());
            }
        } else if (requestCode == 133) {
            // Only result code 134 from the share screen carries state; other results leave the
            // list untouched.
            if (resultCode != 134) {
                return;
            }
            if (data == null) {
                return;
            }
            try {
                ShareVideoStatusModel item = (ShareVideoStatusModel) data.getSerializableExtra("key_share_result");
                if (item != null) {
                    VideoItemModel videoItem = videoItems.get(selectedPosition);
                    videoItem.setHas_thumbs(item.isDz());
                    videoItem.setHasLike(item.isFav());
                    videoItem.setHasFollow(item.isAttentionAuthor());
                    videoItem.setThumbs_num(item.getDzNum());
                    videoItems.set(selectedPosition, videoItem);
                    // apply the new follow state to every other video of the same author
                    String userId = videoItem.getMember().getId();
                    // Example: items 0 and 2 by the same member id with selectedPosition 0 and
                    // attentionAuthor true, so item 2 also becomes followed; item 0 is skipped
                    // because it was updated above.
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (i == selectedPosition) {
                            continue;
                        }
                        VideoItemModel temp = videoItems.get(i);
                        if (userId.equals(temp.getMember().getId())) {
                            temp.setHasFollow(item.isAttentionAuthor());
                            videoItems.set(i, temp);
                        }
                    }
                    AppInfoUtil.saveWatchHistory(this, videoItems);
                    // Other screens listening on EventBus get the updated item so their copies
                    // match the saved history.
                    EventBus.getDefault().post(new SyncVideoEvent(videoItem));
                }
            } catch (Exception e) {
                LogUtils.log(TAG, "onActivityResult exception:" + e.toString());
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is cancelled here so its window is not left attached after the activity is
        // destroyed.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.cancel();
        }
    }

}
