/*
 * Shows the videos of one channel in a two-column staggered grid with pull-to-refresh, load-more,
 * a no-network layout with a reload button, and a tap that opens a detail screen. A
 * ChannelPresenter that observes this fragment's lifecycle drives the grid through the
 * VideoListView callbacks. The adapter is built once over videoList, so each update rewrites that
 * list in place and then refreshes the grid. Exposure is reported with ReportCmd175 once after the
 * first layout when this channel is selected, from ExposeHelper when scrolling starts and stops,
 * and from applyExtras. A model is marked exposed when reported, so it is sent at most once.
 */
package com.lanmerio.veltezo.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.adapter.ChannelFragmentAdapter;
import com.lanmerio.veltezo.main.business.CustomStaggeredGridLayoutManager;
import com.lanmerio.veltezo.main.contract.VideoListView;
import com.lanmerio.veltezo.main.presenter.ChannelPresenter;
import com.lanmerio.veltezo.view.base.BaseLifecycleFragment;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ExposeHelper;
import com.lanmerio.ypbasemodule.helper.ViewVisibilityUtil;
import com.lanmerio.ypbasemodule.report.ReportCmd175;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:频道Fragment
 */
public class ChannelFragment extends BaseLifecycleFragment implements VideoListView{

    private View rootView;
    /**
     * Passed to the adapter when it is created; updates clear and refill it instead of assigning a
     * new list.
     */
    private List<VideoItemModel> videoList = new ArrayList<>();
    private ChannelFragmentAdapter adapter;
    /**
     * Default kept when the arguments carry no key_channel_id.
     */
    private int channelId = 10; //频道id
    private Unbinder unbinder;
    private ChannelPresenter channelPresenter;
    /**
     * Looked up with findViewById in initRecyclerView, not bound, and wired in initListeners.
     */
    private TextView replayButton;    // 重新加载视频的按钮
    private ExposeHelper exposeHelper;
    @BindView(R.id.recycler_view_channel)
    AdvancedRecyclerView mAdvRecyclerView;
    @BindView(R.id.ll_video_no_net)
    LinearLayout mLlNoNet;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When state is being restored and this instance still holds its old view, that view is
        // returned as is and none of the setup below runs again.
        if(savedInstanceState != null && rootView != null){
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_channel, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // channelId must be read before initPresenter, which builds the presenter with it.
        if(getArguments() != null) {
            channelId = getArguments().getInt("key_channel_id", 10);
        }

        AppLogger.debug("ChannelFragment", "onCreateView, channelId:"+channelId);
        // Order matters: the layout manager must be set before initListeners inspects it, and
        // initPresenter must run before initListeners, which calls the presenter without a null
        // check.
        initRecyclerView();
        initPresenter();
        initListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        AppLogger.debug("ChannelFragment", "onDestroyView, channelId:"+channelId);
        super.onDestroyView();
    }

    @Override
    public boolean attachPresenter(ComponentMarker component) {
        return true;
    }


    @Override
    public Context getViewContext() {
        // Null before the view exists; openVideoDetail then ends in its catch.
        return rootView != null ? rootView.getContext() : null;
    }

    @Override
    public void showVideos(List<VideoItemModel> videos) {
        if (null == mAdvRecyclerView) {
            return;
        }
        if(mLlNoNet != null){
            mLlNoNet.setVisibility(View.GONE);
        }
        mAdvRecyclerView.setRefreshing(false);
        mAdvRecyclerView.setVisibility(View.VISIBLE);
        // A null list only swaps the no-network layout for the grid. Otherwise the adapter is
        // created on the first call, reattached when a recreated grid has none, and just notified
        // after that; the load-more footer is switched off each time.
        if(videos != null){
            videoList.clear();
            videoList.addAll(videos);

            if(adapter == null) {
                adapter = new ChannelFragmentAdapter(getViewContext(), videoList);
                adapter.setLoadMoreText(getActivity().getString(R.string.no_more_follow_videos));
                int color = getActivity().getResources().getColor(R.color.color_3C3E4D);
                adapter.setLoadMoreTextColor(color);
                mAdvRecyclerView.setAdapter(adapter);
            } else if (mAdvRecyclerView.getAdapter() == null) {
                mAdvRecyclerView.setAdapter(adapter);
            } else {
                mAdvRecyclerView.notifyDataChanged();
            }
            adapter.setFooterEnabled(false);
            adapter.hideLoading();
        }
    }

    @Override
    public void showLoading() {
        // Stops the refresh spinner, shows the no-network layout and hides the grid.
        if (null == mAdvRecyclerView) {
            return;
        }
        mAdvRecyclerView.setRefreshing(false);
        if (null != mLlNoNet) {
            mLlNoNet.setVisibility(View.VISIBLE);
        }
        mAdvRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshFinished() {
        // Ends both the refresh and the load-more state and brings the grid back in place of the
        // no-network layout.
        if (null == mAdvRecyclerView) {
            return;
        }
        mAdvRecyclerView.setRefreshing(false);
        mAdvRecyclerView.setVisibility(View.VISIBLE);
        mAdvRecyclerView.finishLoading();
        if(null != mLlNoNet) {
            mLlNoNet.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideosAt(List<VideoItemModel> videos, int position) {
        // Needs an adapter from an earlier showVideos; it replaces the contents, then
        // onItemRemoved scrolls so that position sits at the top.
        if (adapter == null || mAdvRecyclerView == null) {
            return;
        }

        videoList.clear();
        videoList.addAll(videos);

        mAdvRecyclerView.notifyDataChanged();
        onItemRemoved(position);
    }

    @Override
    public void onItemRemoved(int position) {
        // The cast holds because initRecyclerView installs a CustomStaggeredGridLayoutManager;
        // offset 0 aligns the item's top with the grid's top edge.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)mAdvRecyclerView.getLayoutManager();
        if(layoutManager == null){
            return;
        }

        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void saveExtras() {
        if (null != mAdvRecyclerView) {
            mAdvRecyclerView.setRefreshing(true);
        }
    }

    @Override
    public void restoreExtras() {
        if (null != mAdvRecyclerView) {
            mAdvRecyclerView.notifyDataChanged();
        }
    }

    @Override
    public void applyExtras() {
        if(adapter == null) {
            return;
        }
        AppLogger.debug("handleEffectiveExpose in report expose");
        // Reports the backward window that ends at the last bound item, the same way as the
        // first-layout hook.
        final int startPos = adapter.getLastBoundPosition();
        reportExposure(startPos, ExposeHelper.ExposeType.kSDTail);
    }

    /**
     * 初始化
     */
    private void initRecyclerView() {
        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps.
        CustomStaggeredGridLayoutManager layoutManager = new CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mAdvRecyclerView.setLayoutManager(layoutManager);
        replayButton = rootView.findViewById(R.id.img_video_no_net_replay);
    }

    private void initPresenter() {
        // An existing presenter is reused, but init, the lifecycle observer and attachView are
        // applied on every call.
        if (channelPresenter == null) {
            channelPresenter = new ChannelPresenter(channelId);
        }
        channelPresenter.init();
        getLifecycle().addObserver(channelPresenter);
        channelPresenter.attachView(this);
    }

    private void initListeners() {
        if (null != mAdvRecyclerView) {
            // Hides the empty view before asking the presenter for fresh data.
            mAdvRecyclerView.setOnRefreshListener(() -> {
                if (null != mAdvRecyclerView) {
                    mAdvRecyclerView.getViewEmpty().setVisibility(View.GONE);
                }

                if (null != channelPresenter) {
                    channelPresenter.refresh();
                }
            });

            mAdvRecyclerView.setOnLoadMoreListener(() -> {
                // Load-more requests closer together than ClickUtils.isFastClick allows with 500L
                // are dropped; after the next page is requested the footer is turned on.
                if (ClickUtils.isFastClick(0, 500L)) return;

                if (null != channelPresenter) {
                    channelPresenter.loadMore();
                    if (null != adapter) {
                        adapter.setFooterEnabled(true);
                        adapter.hideLoading();
                    }
                }
            });

            mAdvRecyclerView.setOnItemClickListener((position, view) -> {
                if (ClickUtils.isFastClick(0, 500L)) return;

                // The bounds check keeps the get call below from throwing.
                if (position < 0 || position >= videoList.size()) return;

                // 存入播放队列
                EventBus.getDefault().post(new SmallVideoPlayListEvent(videoList, position));
                // The item's empty_view_wrapper becomes the shared-element view for the transition
                // to the detail screen.
                String coverImage = videoList.get(position).getCover_image();
                openVideoDetail(view.findViewById(R.id.empty_view_wrapper), coverImage, position);
                if (null != channelPresenter) {
                    channelPresenter.onItemClick(position,view);
                }
            });

            // The first-layout exposure hook is installed only when this fragment's channel is the
            // presenter's selected one.
            int selectedChannelId = channelPresenter.getSelectedChannelId();
            if (selectedChannelId == channelId) {
                RecyclerView.LayoutManager layoutManager = mAdvRecyclerView.getLayoutManager();
                if (layoutManager instanceof StaggeredGridLayoutManager) {

                    // 首次布局完成后上报一次曝光, 然后移除监听
                    ((CustomStaggeredGridLayoutManager) layoutManager).setOnLayoutCompleteListener(new CustomStaggeredGridLayoutManager.OnLayoutCompleteListener() {
                        @Override
                        public void onLayoutComplete() {
                            AppLogger.debug("handleEffectiveExpose onLayoutComplete, mAdvRecyclerView is:" + mAdvRecyclerView + "this:" + this);
                            // Reports the backward window ending at the last bound item, then
                            // removes the listener so later layouts do not report again.
                            reportExposure(adapter.getLastBoundPosition(), ExposeHelper.ExposeType.kSDTail);
                            ((CustomStaggeredGridLayoutManager) layoutManager).removeOnLayoutCompleteListener();
                        }
                    });

                }
            }


            // ExposeHelper is built with 200L and calls onExpose with a type; reportExposure then
            // picks the forward or backward window from that type.
            exposeHelper = new ExposeHelper(200L);
            exposeHelper.setExposeListener(new ExposeHelper.ExposeListener() {
                @Override
                public void onExpose(ExposeHelper.ExposeType type) {
                    if (adapter != null) {
                        final int startPos = adapter.getLastBoundPosition();
                        AppLogger.debug("handleEffectiveExpose onScroll");
                        reportExposure(startPos, type);
                    }
                }
            });

            mAdvRecyclerView.addScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mAdvRecyclerView.getLayoutManager();
                    // Clears the cached item-to-column assignments on every scroll-state change,
                    // so the next layout places items afresh.
                    layoutManager.invalidateSpanAssignments();

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滑动停止
                        AppLogger.debug("ChannelFragment", "scroll idle");

                        if(exposeHelper != null) {
                            // Stopping passes the last bound position to onScrollIdle and starting
                            // a drag passes it to onScrollStart; ExposeHelper decides from these
                            // when onExpose fires.
                            final int startPos = adapter.getLastBoundPosition();

                            exposeHelper.onScrollIdle(startPos);
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // 用户拖拽开始
                        AppLogger.debug("ChannelFragment", "scroll dragging");
                        final int startPos = adapter.getLastBoundPosition();

                        if (exposeHelper != null) {
                            exposeHelper.onScrollStart(startPos);
                        }

                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        // 滑动过程中
                        AppLogger.debug("ChannelFragment", "scroll settling");
                    }
                }
            });
        }

        if(replayButton != null) {
            // The no-network layout's replay button asks the presenter to reload.
            replayButton.setOnClickListener(v -> {
                if(channelPresenter != null) {
                    channelPresenter.reload();
                }
            });
        }
    }


    /**
     * 进入视频详情页面
     * @param sourceView    source view
     * @param coverImage    视频封面图
     * @param position      数据position
     */
    private void openVideoDetail(View sourceView, String coverImage, int position) {
        // Packs the position, channel, cover image, a from-channel flag and the play-source
        // ordinal for the detail route. On Lollipop and later, the tapped view is shared under the
        // small_video_transname name; earlier versions navigate plainly and apply zoom_enter. Any
        // exception, such as from a null or non-Activity context, is logged and swallowed, so a
        // tap cannot crash the list.
        try {
            Context context = getViewContext();
            Bundle bundle = new Bundle();
            bundle.putInt("key_video_position", position);
            bundle.putInt("key_channel_id", channelId);
            bundle.putString("key_video_cover_image", coverImage);
            bundle.putBoolean("key_from_channel_tab", true);
            bundle.putInt("key_video_play_from", ENPlayFrom.kPFVideoWaterFullList.ordinal());
            // 5.0及以上版本使用transitionview跳转
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                        sourceView, context.getString(R.string.small_video_transname));
                ARouter.getInstance().build("/activity/smallvideodetail")
                        .withOptionsCompat(options)
                        .with(bundle)
                        .navigation(context);
            } else {
                ARouter.getInstance().build("/activity/smallvideodetail")
                        .with(bundle)
                        .navigation(context);
                ((Activity) context).overridePendingTransition(R.anim.zoom_enter, 0);
            }
        } catch (Exception exp) {
            AppLogger.debug("Exception is:"+exp);
        }
    }

    private boolean checkAndMarkExposed(View viewHolder, VideoItemModel videoItemModel) {
        if (viewHolder == null || videoItemModel == null) {
            return false;
        }

        // The model is marked exposed only when ViewVisibilityUtil accepts the view at threshold
        // 0.7f; once marked, reportExposure skips it through its getExposed check.
        boolean isVisible = ViewVisibilityUtil.isViewVisible(viewHolder, 0.7f);
        if (isVisible && videoItemModel != null) {
            videoItemModel.setExposed(true);
        }
        return isVisible;
    }

    private void reportExposure (int startPos, ExposeHelper.ExposeType exposeType) {
        AppLogger.debug("handleEffectiveExpose inner");
        if (adapter != null) {
            final List<String> exposeList = new ArrayList<>();
            // kSDTail scans backward from startPos over at most six positions and never below 0:
            // startPos 8 checks 8 down to 3, and startPos 2 checks 2, 1 and 0.
            if (exposeType == ExposeHelper.ExposeType.kSDTail) {
                for (int index = startPos; (index > startPos - 6) && (index >= 0) ; index--) {
                    RecyclerView.ViewHolder viewHolder = mAdvRecyclerView.getRecyclerView().findViewHolderForLayoutPosition(index);
                    if (viewHolder != null) {
                        AppLogger.debug("effectiveExpose", "position=" + index + " viewHolder not null");
                        VideoItemModel videoItemModel = adapter.getVideoItem(index);
                        if (videoItemModel != null && !videoItemModel.getExposed() && checkAndMarkExposed(viewHolder.itemView, videoItemModel)) {
                            String id = videoItemModel != null ? videoItemModel.getId() : "0";
                            exposeList.add(id);
                        }
                    }
                }
            } else {
                // Other types scan forward over six positions, so startPos 4 checks 4 to 9.
                // Positions with no laid-out ViewHolder are skipped.
                for (int index = startPos; index < startPos + 6; index++) {
                    RecyclerView.ViewHolder viewHolder = mAdvRecyclerView.getRecyclerView().findViewHolderForLayoutPosition(index);
                    if (viewHolder != null) {
                        AppLogger.debug("effectiveExpose", "position=" + index + " viewHolder not null");
                        VideoItemModel videoItemModel = adapter.getVideoItem(index);
                        if (videoItemModel != null && !videoItemModel.getExposed() && checkAndMarkExposed(viewHolder.itemView, videoItemModel)) {
                            String id = videoItemModel != null ? videoItemModel.getId() : "0";
                            exposeList.add(id);
                        }
                    }
                }
            }
            if (exposeList.size() > 0) {
                // List.toString gives a form like "[a, b]"; the substring strips the brackets to
                // "a, b" before the report is sent immediately.
                String idlist = exposeList.toString();
                if (idlist.length() > 1) {
                    idlist = idlist.substring(1, idlist.length() - 1);
                }
                ReportCmd175 reportCmd175 = new ReportCmd175("1", idlist);
                reportCmd175.reportImmediatelly();
            }
        }

    }


    @SuppressLint("WrongConstant")
    @Override
    protected int getPageId() {
        return 53;
    }

}
