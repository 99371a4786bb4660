/*
 * Shows a two-column grid that mixes video entries and banners supplied by a
 * SmallVideoTabPresenter, opens the detail screen or a web page on tap, and reports which video
 * entries became visible. onCreateView builds the view once, then runs restoreExtras, applyExtras
 * and createExtras in that order, because listeners can only be attached once the grid and replay
 * view are bound. The presenter pushes data back through showList and appendList. These fill
 * typeModels, the list the adapter renders, and replace videoItems, the flat play list handed to
 * the detail screen. Exposure reports come from ExposeHelper, fed by scroll state changes, and
 * from the grid's scroll-end callback, and both paths end in reportExposure.
 */
package com.lanmerio.veltezo.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lanmerio.veltezo.adapter.SmallVideoTabAdapter;
import com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity;
import com.lanmerio.veltezo.main.contract.SmallVideoListView;
import com.lanmerio.veltezo.main.contract.SmallVideoView;
import com.lanmerio.veltezo.main.presenter.SmallVideoTabPresenter;
import com.lanmerio.veltezo.view.base.BaseLifecycleFragment;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.MyGridLayoutManager;
import com.lanmerio.ypbasemodule.helper.ExposeHelper;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.helper.ViewVisibilityUtil;
import com.lanmerio.ypbasemodule.report.ReportCmd175;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoBannerModel;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoTypeModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoTabFragment extends BaseLifecycleFragment implements SmallVideoListView {
    private static final String TAG = "SmallVideoTabFragment";
    /**
     * Created in createExtras and fed the adapter's current position on scroll idle and drag; its
     * listener calls back into reportExposure.
     */
    ExposeHelper exposureHelper;
    @BindView(R.id.recycler_view_small_video)
    AdvancedRecyclerView mAdvRecyclerView;
    /**
     * Looked up in restoreExtras; a click on it calls presenter.showEmpty().
     */
    private TextView replayView;
    /**
     * Set only through attachPresenter, so listeners check it for null before use.
     */
    private SmallVideoView presenter;
    /**
     * Stays null until the first showList call with a non-empty type list creates it.
     */
    private SmallVideoTabAdapter adapter;
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.ll_video_no_net)
    LinearLayout noNetLayout;
    /**
     * Grid positions index this list directly, so click handling, updateState and appendList's
     * range notification all rely on it matching the adapter's order.
     */
    private List<SmallVideoTypeModel> typeModels = new ArrayList<>();
    /**
     * Replaced as a whole by every showList and appendList call, even when no new grid entries
     * arrive, and searched by id when a video entry is tapped.
     */
    private List<VideoItemModel> videoItems;
    /**
     * Starts at 0, so the first tap always passes the 1000 ms check.
     */
    private long lastClickTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // When the fragment is rebuilt with saved state and this instance already inflated a view,
        // that view is returned as is, so binding and listener setup are not repeated.
        if (savedInstanceState != null && rootView != null) {
            view = rootView;
            return view;
        }

        rootView = inflater.inflate(R.layout.fragment_small_video, container, false);
        AppLogger.debug(TAG, "onCreateView, this is:" + this);
        unbinder = ButterKnife.bind(this, rootView);
        // Order matters: restoreExtras sets up the grid and replayView, applyExtras installs the
        // presenter, and createExtras wires listeners that use both.
        restoreExtras();
        applyExtras();
        createExtras();
        view = rootView;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.debug(TAG, "onDestroyView, this is:" + this);
    }

    @Override
    public void onAttach(Activity activity) {
        AppLogger.debug(TAG, "onAttach");
        super.onAttach(activity);
        // Only refreshes an already bound grid; on a first attach the field is still null.
        if (mAdvRecyclerView != null) {
            mAdvRecyclerView.notifyDataSetChanged();
        }
    }

    @Override
    public boolean attachPresenter(ComponentMarker p) {
        // A null argument leaves the current presenter in place; the result is true either way.
        if(p != null) {
            presenter = (SmallVideoView) p;
        }
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLogger.debug(TAG, "setUserVisibleHint, flag:" + isVisibleToUser);
    }

    @Override
    public Context getViewContext() {
        // Null until onCreateView has run; showList also passes this value to the adapter it
        // creates.
        return rootView != null?rootView.getContext():null;
    }

    @Override
    public void showList(List<SmallVideoTypeModel> typeList, List<VideoItemModel> videos) {
        AppLogger.debug(TAG, "setAdapter");
        if (noNetLayout != null)
        noNetLayout.setVisibility(View.GONE);
        if (mAdvRecyclerView != null) {
            mAdvRecyclerView.setRefreshing(false);
            videoItems = videos;
            if(typeList != null && !typeList.isEmpty()) {
                typeModels.clear();
                typeModels.addAll(typeList);
                if(adapter == null) {
                    adapter = new SmallVideoTabAdapter(getViewContext(), typeModels);
                    mAdvRecyclerView.setAdapter(adapter);
                } else {
                    mAdvRecyclerView.notifyDataSetChanged();
                }
                showCount(0);
            } else if(typeModels.isEmpty()) {
                //提示无数据
                mAdvRecyclerView.showEmpty();
            }
            if(adapter != null) {
                // Cleared on every path so a pending load-more footer does not stay active after a
                // refresh.
                adapter.setLoadingMore(false);
            }
        }

    }

    @Override
    public void appendList(List<SmallVideoTypeModel> typeList, List<VideoItemModel> videos) {
        videoItems = videos;
        if(typeList != null && !typeList.isEmpty()) {
            int start = typeModels.size();
            typeModels.addAll(typeList);
            int count = typeList.size();
            if (mAdvRecyclerView != null) {
                mAdvRecyclerView.notifyItemRangeInserted(start, count);

            }
        }

        if(adapter != null) {
            adapter.setLoadingMore(false);
        }
    }

    @Override
    public void showCount(int count) {
        if (mAdvRecyclerView != null) {
            mAdvRecyclerView.getRecyclerView().scrollToPosition(count);
            MyGridLayoutManager layoutManager = (MyGridLayoutManager) mAdvRecyclerView.getRecyclerView().getLayoutManager();
            layoutManager.scrollToPositionWithOffset(count, 0);
        }
    }

    @Override
    public void updateState(boolean has_thumbs, int thumbs_num, int position) {
        if (typeModels.size() > position) {
            SmallVideoTypeModel typeModel = typeModels.get(position);
            VideoItemModel videoItem = typeModel.getVideoItemModel();
            if (videoItem != null) {
                videoItem.setHas_thumbs(has_thumbs);
                videoItem.setThumbs_num(thumbs_num);
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }


    @Override
    protected int getPageId() {
        return 61;
    }

    @Override
    public void saveExtras() {

        if (mAdvRecyclerView != null) {
            mAdvRecyclerView.setRefreshing(true);
        }
    }

    private void restoreExtras() {
        // Sets two columns before reading the layout manager, which the scroll-end listener
        // attaches to.
        mAdvRecyclerView.setGridItemCount(2);
        RecyclerView.LayoutManager lm = mAdvRecyclerView.getLayoutManager();
        if (lm instanceof MyGridLayoutManager) {
            ((MyGridLayoutManager) lm).setOnScrollEndListener(new MyGridLayoutManager.OnScrollEndListener() {

                @Override
                public void onScrollEnd() {
                   // Reaching the end reports exposure with kSDTail, which scans backward from the
                   // adapter's current position.
                   reportExposure(adapter.getCurrentPosition(), ExposeHelper.ExposeType.kSDTail);

                }
            });
        }
        replayView = (TextView) rootView.findViewById(R.id.img_video_no_net_replay);
    }

    private void applyExtras() {
        // The presenter is stored through attachPresenter, then given this fragment through
        // attachView so it can call showList and the other view methods.
        SmallVideoTabPresenter smallVideoTabPresenter = new SmallVideoTabPresenter();
        smallVideoTabPresenter.isActive();
        attachPresenter(smallVideoTabPresenter);
        smallVideoTabPresenter.attachView(this);

    }

    private void createExtras() {
        mAdvRecyclerView.setOnRefreshListener(new AdvancedRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
               if(presenter != null) {
                    // A pull-to-refresh calls presenter.showLoading().
                    presenter.showLoading();
               }
            }
        });

        mAdvRecyclerView.setOnLoadMoreListener(new AdvancedRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(presenter != null) {
                    // Marks the adapter as loading before the presenter call, then redraws the
                    // footer.
                    adapter.setLoadingMore(true);
                    presenter.hideLoading();
                    adapter.refreshFooter();
                }
            }
        });

        replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null) {
                    presenter.showEmpty();
                }
            }
        });

        mAdvRecyclerView.setOnItemClickListener(new AdvancedRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Ignores taps whose position no longer matches typeModels, such as taps made
                // during a refresh.
                if (typeModels == null || position < 0 || position >= typeModels.size()) {
                    return;
                }
                SmallVideoTypeModel data = typeModels.get(position);
                if (data != null) {
                    if (data.getType() == 1) {
                        if (System.currentTimeMillis() - lastClickTime > 1000) {
                            if (presenter != null) {
                                //点击item时进入短视频详情页
                                int detailPos = -1;
                                // Grid positions differ from play-list indexes because banners sit
                                // between videos, so the index is found by matching ids. An entry
                                // whose video model is null or has an empty id never matches,
                                // which keeps detailPos at -1 and skips navigation.
                                for (int i = 0; i < videoItems.size(); i++) {
                                    if (data.getVideoItemModel() != null && !TextUtils.isEmpty(data.getVideoItemModel().getId())
                                            && videoItems.get(i) != null && data.getVideoItemModel().getId().equals(videoItems.get(i).getId())) {
                                        detailPos = i;
                                        break;
                                    }
                                }
                                AppLogger.debug("SmallVideoTabPresenter", "mSmallVideoDetailDatas size:" + videoItems.size() + "detailPos:" + detailPos);
                                if (detailPos != -1) {
                                    // The whole play list and the chosen index are posted on
                                    // EventBus before the detail screen is opened at that same
                                    // index.
                                    EventBus.getDefault().post(new SmallVideoPlayListEvent(videoItems, detailPos));
                                    String image = videoItems.get(detailPos).getCover_image();
                                    // This child view of the tapped item serves as the shared
                                    // element for the scene transition.
                                    View itemView = view.findViewById(R.id.empty_view_wrapper);
                                    gotoSmallVideoDetail(itemView, image, detailPos);
                                }
                            }
                        }
                        lastClickTime = System.currentTimeMillis();
                        if (presenter != null && typeModels != null && typeModels.size() > position) {
                            // showType runs for every type-1 tap, including debounced ones and
                            // those that found no play-list index.
                            presenter.showType(typeModels.get(position));
                        }
                    } else if (data.getType() == 2) {
                        SmallVideoBannerModel bannerModel = data.getSmallVideoBannerModel();
                        if (bannerModel != null) {
                            String url = bannerModel.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                //通过url打开相应页面
                                ARouter.getInstance().build("/activity/webview")
                                        .withString("field_url", UrlUtils.buildUrl(getActivity(), url))
                                        .navigation(getActivity());

                            }
                        }
                        if (presenter != null && typeModels != null && typeModels.size() > position) {
                            // showBanner is called even when the banner model is null or has no
                            // URL.
                            presenter.showBanner(bannerModel);
                        }
                    }
                }

            }
        });
        exposureHelper = new ExposeHelper(200L);

        exposureHelper.setExposeListener(new ExposeHelper.ExposeListener() {

            @Override
            public void onExpose(ExposeHelper.ExposeType type) {
                //上报
                if (adapter != null) {
                    int currPos = adapter.getCurrentPosition();
                    reportExposure(currPos, type);
                }
            }
        });

        mAdvRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle and dragging states forward the adapter's current position to
                // exposureHelper; settling is only logged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AppLogger.debug(TAG, "scroll idle");
                    //开始滑动停止
                    if (exposureHelper != null && adapter != null) {
                        int currPos = adapter.getCurrentPosition();
                        exposureHelper.onScrollIdle(currPos);
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    AppLogger.debug(TAG, "scroll dragging");

                    //正在滑动
                    if (exposureHelper != null && adapter != null) {
                        int currPos = adapter.getCurrentPosition();
                        exposureHelper.onScrollDragging(currPos);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    AppLogger.debug(TAG, "scroll settling");
                }
            }
        });

    }

    //上报
    private void reportExposure(int currPos, ExposeHelper.ExposeType type) {
        if (adapter != null) {
            List<String> idList = new ArrayList<>();
            SmallVideoTypeModel singleData = null;
            RecyclerView.ViewHolder viewHolder = null;
            if (type == ExposeHelper.ExposeType.kSDTail) {
                for (int i = currPos; i > currPos - 6 && i >= 0; i--) {
                    viewHolder = mAdvRecyclerView.getRecyclerView().findViewHolderForLayoutPosition(i);
                    if (viewHolder != null) {
                        AppLogger.debug("effectiveExpose", "position=" + i + " viewHolder not null");
                        singleData = adapter.getTypeModel(i);
                        if (singleData != null && singleData.getVideoItemModel() != null && !singleData.getVideoItemModel().getExposed()
                                && checkExposed(viewHolder.itemView, singleData)) {
                            idList.add(singleData.getVideoItemModel() != null ? singleData.getVideoItemModel().getId() : "0");
                        }
                    }
                }
            } else {
                for (int i = currPos; i < currPos + 6; i++) {
                    viewHolder = mAdvRecyclerView.getRecyclerView().findViewHolderForLayoutPosition(i);
                    if (viewHolder != null) {
                        AppLogger.debug("effectiveExpose", "position=" + i + " viewHolder not null");
                        singleData = adapter.getTypeModel(i);
                        if (singleData != null && singleData.getVideoItemModel() != null && !singleData.getVideoItemModel().getExposed()
                                && checkExposed(viewHolder.itemView, singleData)) {
                            idList.add(singleData.getVideoItemModel() != null ? singleData.getVideoItemModel().getId() : "0");
                        }
                    }
                }
            }
            if (idList.size() > 0) {
                // List.toString gives "[11, 12]" for ids 11 and 12; stripping the brackets sends
                // "11, 12".
                String vids = idList.toString();
                if (vids.length() > 1) {
                    vids = vids.substring(1, vids.length() - 1);
                }
                new ReportCmd175("1", vids).reportImmediatelly();
            }
        }
    }


    /**
     * Passes 0.7f to ViewVisibilityUtil.isVisible. A visible item's video model is marked exposed
     * here, before any report is sent, so reportExposure skips it on later scans while that model
     * object is kept.
     */
    private boolean checkExposed(View itemView, SmallVideoTypeModel itemModel) {
        boolean exposed = false;
        if (itemView != null && itemModel != null) {
            exposed = ViewVisibilityUtil.isVisible(itemView, 0.7f);
            if (exposed && itemModel != null && itemModel.getVideoItemModel() != null) {
                itemModel.getVideoItemModel().setExposed(true);
            }
        }
        return exposed;
    }

    /**
     * Passes the play-list position, cover image, a tab-origin flag and the play source to the
     * detail route. On API 21 and above it uses a scene transition on itemView; below that it
     * overrides the transition with zoom_enter. Any exception is caught and logged, so a failed
     * navigation does not propagate out of the click handler.
     */
    public void gotoSmallVideoDetail(View itemView, String image, int position) {
        try {
            Intent intent = new Intent(getContext(), SmallVideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("key_video_position", position);
            bundle.putString("key_video_cover_image",image);
            //判断短视频播放的入口
            bundle.putBoolean("key_is_from_small_video_tab", true);
            // Passed as an ordinal, so reordering ENPlayFrom changes the value the detail screen
            // receives.
            bundle.putInt("key_video_play_from", ENPlayFrom.kPFVideoWaterFullList.ordinal());
            intent.putExtras(bundle);
            if(Build.VERSION.SDK_INT >= 21){
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), itemView, getString(R.string.small_video_transname));
                ARouter.getInstance().build("/activity/smallvideodetail")
                        .withOptionsCompat(options)
                        .with(bundle)
                        .navigation(getActivity());
            } else {
                ARouter.getInstance().build("/activity/smallvideodetail")
                        .with(bundle)
                        .navigation(getActivity());
                ((Activity)getContext()).overridePendingTransition(R.anim.zoom_enter,0);
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "gotoSmallVideoDetailActivity Exception:" + e.toString());
        }
    }
}
