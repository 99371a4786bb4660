/*
 * Shows another member's profile: a header row plus a paged list of that member's videos, with
 * follow, wake, share and report actions. setupContent builds the adapter and requests the header
 * (code 38). handleHeaderResult then starts the video list (code 39), and each list response adds
 * items, recomputes itemOffset and may request the next page. currentPage, lastPage, forceReload,
 * refreshing and firstLoad are shared by these callbacks, and a LoginEvent resets them together.
 * Follow state is mirrored among headerModel, the top-right icon, the list's follow button and the
 * loaded items, and it goes back to the caller with result code 67 on back.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.BaseWatchHistoryAdapter;
import com.lanmerio.veltezo.adapter.OtherCenterAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.view.activity.share.newShare.ShareActivity2;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.model.OtherCenterHeaderModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * TA的视频中心
 */
public class OtherCenterActivity extends BaseActivity implements View.OnClickListener, BaseWatchHistoryAdapter
        .BaseWatchHistoryActionListener, OtherCenterAdapter.ActionListener, AdvancedRecyclerView.OnRefreshListener,
        AdvancedRecyclerView.OnLoadMoreListener {
    private static final String TAG = OtherCenterActivity.class.getSimpleName();

    /**
     * The id of the member being shown. The injector overwrites these four defaults with intent
     * extras, and an empty memberId makes the list request fall back to loginMemberId.
     */
    public String memberId = "";

    public String nickname = "";

    public String headerImg = "";

    public String sign = "";
    @BindView(R.id.txt_o_center_title)
    TextView title;
    @BindView(R.id.img_o_center_top_right_follow)
    ImageView imgFollow;
    @BindView(R.id.view_o_center_line)
    View line;
    @BindView(R.id.recy_o_center)
    AdvancedRecyclerView recyclerView;
    private OtherCenterAdapter adapter;
    private OtherCenterHeaderModel headerModel;
    private VideoListModel videoListModel;
    /**
     * True after a LoginEvent until the next list or empty result; while set, a new page is
     * inserted at the front of videoItems instead of appended.
     */
    private boolean refreshing;
    private List<VideoItemModel> videoItems;

    @BindView(R.id.img_right_more)
    ImageView rightMore;

    private ImageView clickedFollowView;  //列表中的关注按钮
    private boolean firstLoad;//第一次加载
    /**
     * Adapter position just past the last video: the list size, plus one when the adapter shows a
     * header row.
     */
    private int itemOffset;
    /**
     * The value itemOffset had before the latest append, which is the adapter position of the
     * first newly added item; it is used for the ranged insert notification.
     */
    private int previousOffset;
    /**
     * Page number of the last request, counting from 1 once a request is sent. lastPage keeps the
     * previous value so that failures and empty pages can roll currentPage back.
     */
    private int currentPage = 0;
    private int lastPage;

    /**
     * Scroll distance over which the title and divider fade in; it is set from 110 dp in
     * initFields.
     */
    private float titleFadeDistance;

    /**
     * 点击视频列表的位置
     */
    private int videoPosition;
    /**
     * 点击视频地址列表的偏移量
     */
    private int clickPosition;
    /**
     * 是否需要滑动到列表顶部
     */
    private boolean needScrollTop;

    @Override
    public void initFields() {
        // Registers this activity so that onEventMainThread receives LoginEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        titleFadeDistance = ScreenUtils.dpToPx(this, 110.0F);
        firstLoad = true;
        // The adapter is handed this same list, and later code changes it in place, so it must not
        // be replaced.
        videoItems = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_center;
    }

    @Override
    public void setupContent() {
        // The adapter must exist before the header response arrives, because handleHeaderResult
        // passes the header to it.
        setupRecyclerView();
        requestHeader();
    }

    @Override
    protected void onReady() {
    }

    /**
     * After a login, everything starts over: paging state and items are cleared, the refresh
     * spinner is shown and the header is requested again. refreshing puts the first page at the
     * front, and needScrollTop scrolls back to position 0 once a list response has been handled.
     */
    public void onEventMainThread(LoginEvent event) {
        needScrollTop = true;
        videoListModel = null;
        lastPage = 0;
        currentPage = 0;
        refreshing = true;
        firstLoad = true;
        videoItems.clear();
        recyclerView.notifyDataSetChanged();
        recyclerView.setRefreshing(true);
        requestHeader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When the logged-in member owns this profile, the header is marked as self and the
            // follow button is hidden, in the list if one was tapped and otherwise through the
            // adapter. Any exception is ignored.
            if (isLoggedIn && null != headerModel && !TextUtils.isEmpty(loginMemberId)
                    && !TextUtils.isEmpty(headerModel.getId())
                    && loginMemberId.equals(headerModel.getId())) {
                headerModel.setIs_self("1");
                if (null != clickedFollowView)
                    clickedFollowView.setVisibility(View.GONE);
                else
                    adapter.setFollowVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void bindListeners() {
        recyclerView.setOnLoadMoreListener(this);
        imgFollow.setOnClickListener(this);
        rightMore.setOnClickListener(this);
        // Item listeners are attached only if the adapter has already been created by
        // setupContent.
        if (null != adapter) {
            adapter.setItemListener(this);
            adapter.setListener(this);
        }
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each scroll recomputes the title fade.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTitleAlpha();
            }
        });
        // headerModel is still null at this point; the real header arrives later through
        // setHeaderModel.
        adapter = new OtherCenterAdapter(this, videoItems, headerModel);
        recyclerView.setAdapter(adapter);
        recyclerView.setSwipeEnable(false);
        title.setText(nickname);
    }

    /**
     * Fades the title and divider in as the header row scrolls away, only when viewing someone
     * else or before the header loads. Alpha is |top of item 0| / titleFadeDistance: with a
     * distance of 330 px and item 0's top at -165 px, the alpha is 0.5. Past that distance, or
     * once item 0 is no longer first, the title is fully opaque.
     */
    private void updateTitleAlpha() {
        if (null == headerModel || !headerModel.is_self()) {
            if (recyclerView.getRecyclerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
                final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)
                        recyclerView.getRecyclerView()
                                .getLayoutManager();
                int[] firstCompletelyVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstCompletelyVisibleItemPositions);
                // Runs once per span. A span whose first fully visible item is not 0 forces full
                // opacity only when more than three videos are loaded.
                for (int i = 0; i < firstCompletelyVisibleItemPositions.length; i++) {
                    if (firstCompletelyVisibleItemPositions[i] == 0) {
                        int offset = Math.abs(staggeredGridLayoutManager.getDecoratedTop(staggeredGridLayoutManager.findViewByPosition(0)));
                        if (offset <= titleFadeDistance) {
                            float alpha = offset / titleFadeDistance;
                            title.setAlpha(alpha);
                            line.setAlpha(alpha);
                        } else {
                            // Only the title is reset here; the divider keeps its last alpha.
                            title.setAlpha(1.0f);
                        }
                    } else if (null != videoItems && videoItems.size() > 3) {
                        title.setAlpha(1.0f);
                    }
                }
            } else if (recyclerView.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getRecyclerView()
                        .getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                View view = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                // view is used only when position 0 is the first visible item, so here it is item
                // 0.
                if (firstVisibleItemPosition == 0) {
                    int offset = Math.abs(linearLayoutManager.getDecoratedTop(view));
                    if (offset <= titleFadeDistance) {
                        float alpha = offset / titleFadeDistance;
                        title.setAlpha(alpha);
                        line.setAlpha(alpha);
                    } else {
                        title.setAlpha(1.0f);
                    }
                } else {
                    title.setAlpha(1.0f);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        LogUtils.d(TAG, "onLoadMore");
        // Switches sortOrder to "asc" for good, so later responses use ranged insert
        // notifications. requestVideoList may ignore this call while a page request is pending.
        sortOrder = "asc";
        requestVideoList();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResponse(boolean isSuccess, int statuesCode, int requestCode, String retString, Object
            resultEntity) {
        super.onResponse(isSuccess, statuesCode, requestCode, retString, resultEntity);
        // Dispatches by request code: 38 is the header, 39 the video list and 49 the wake action.
        // Each cast relies on the response type for that code.
        if (requestCode == 38) {
            // 用户信息
            handleHeaderResult(isSuccess, statuesCode, (OtherCenterHeaderModel) resultEntity);
        } else if (requestCode == 39) {
            // 视频列表
            handleVideoListResult(isSuccess, statuesCode, (VideoListModel) resultEntity);
        } else if (requestCode == 49) {
            // 唤醒
            showMessage(isSuccess, statuesCode, requestCode, (String) resultEntity);
        }
    }

    private void requestHeader() {
        // The response goes to handleHeaderResult, which in turn starts the video list.
        HttpRequest.get(this, 38, RequestParams.create().put("token", NetworkUtils
                .getToken(YPApp.getInstance())).put("member_id", memberId).build(), this);
    }

    private void handleHeaderResult(boolean isSuccess, int statusCode, OtherCenterHeaderModel entity) {
        try {
            if (isSuccess && statusCode == 0) {
                headerModel = entity;
            } else {
                // On failure, a fallback header is built from the intent extras with zero counts
                // and no follow, so the page still shows and the list request still goes out.
                headerModel = new OtherCenterHeaderModel(memberId, nickname, headerImg, "0", "0", "0", "0", "0",
                        false, false, sign);
            }
            imgFollow.setSelected(headerModel.istHas_follow());
            adapter.setHeaderModel(headerModel);
            adapter.setShowHeader(true);
            requestVideoList();
        } catch (Exception e) {
            // An exception here is logged and also skips the list request.
            LogUtils.d(TAG, "dealMemberCenter Exception:" + e.toString());
        }
    }

    /**
     * 视频列表数据请求
     */

    private boolean forceReload = false;
    /**
     * Starts as "desc" and is switched to "asc" by onLoadMore; it decides between a full redraw
     * and a ranged insert in handleVideoListResult.
     */
    private String sortOrder = "desc";

    /**
     * The first page is sent unconditionally; after that a request goes out only once a list
     * response has set forceReload. Example: the first call sends page 1 with lastPage 0, a second
     * call before the response is dropped, and after the response the next call sends page 2 with
     * lastPage 1.
     */
    private void requestVideoList() {
        if (currentPage <= 0 || forceReload) {
            forceReload = false;
            lastPage = currentPage;
            currentPage += 1;

            // Pages hold 20 items; an empty memberId falls back to the logged-in member's id.
            HttpRequest.get(this, 39, RequestParams.create().put("token",
                    NetworkUtils.getToken(YPApp.getInstance())).put("member_id", TextUtils.isEmpty(memberId) ? loginMemberId :
                    memberId).put("page",
                    currentPage).put("page_size", 20).build(), this);
        }
    }

    private void handleVideoListResult(boolean isSuccess, int statusCode, VideoListModel entity) {
        try {
            // Set first so that even the early return below re-enables paging.
            forceReload = true;
            if (null == recyclerView) return;
            recyclerView.setRefreshing(false);
            if (isSuccess && statusCode == 0) {
                // Captured before any items are added; it is true when this response fills an
                // empty list, which then switches the view to its content state.
                boolean refreshIfNeeded = videoItems.isEmpty();
                videoListModel = entity;
                List<VideoItemModel> data = videoListModel.getItems();
                LogUtils.d(TAG, "data:" + (null == data ? 0 : data.size()));
                // With no items, finishEmptyLoad rolls the page back and shows the empty state if
                // nothing is loaded.
                if (null == data || data.isEmpty()) {
                    finishEmptyLoad();
                    return;
                }
                // Drops items equal to ones already listed, so a repeated page adds nothing.
                data.removeAll(videoItems);
                if (refreshing) {
                    videoItems.addAll(0, data);
                    refreshing = false;
                } else {
                    // A page made up only of already-loaded items stops load-more without
                    // redrawing.
                    if (null != data && data.isEmpty()) {
                        recyclerView.stopLoadMore();
                        return;
                    }
                    previousOffset = itemOffset;
                    videoItems.addAll(data);
                }
                /**
                 * 加载更多
                 */
                if (videoItems.size() <= 7) {
                    // With seven or fewer items the next page is requested at once; forceReload is
                    // already true, so the request goes out before this response finishes
                    // redrawing.
                    onLoadMore();
                }


                // With the header shown and 20 items, itemOffset is 21; the next page of 20 is
                // then notified from 21, and itemOffset becomes 41.
                if (!adapter.hasHeader()) {
                    itemOffset = videoItems.size();
                } else {
                    itemOffset = videoItems.size() + 1;
                }
                if (refreshIfNeeded)
                    recyclerView.showContent();
                // "desc" (before any load-more) always redraws everything. "asc" redraws on the
                // first load and then notifies only the inserted range. The return on the first
                // "asc" load skips the scroll-to-top step below.
                if (sortOrder.equals("asc")) {
                    if (firstLoad) {
                        recyclerView.notifyDataSetChanged();
                        firstLoad = false;
                        return;
                    } else {
                        recyclerView.notifyItemsInsertedFrom(previousOffset);
                    }
                } else {
                    firstLoad = false;
                    recyclerView.notifyDataSetChanged();
                }
            } else {
                // On failure, the header is flagged for its error state, the previous page number
                // is restored so the same page is asked for again, and the list is redrawn.
                headerModel.setError(true);
                headerModel.setEmpty(false);
                recyclerView.stopLoadMore();
                currentPage = lastPage;
                refreshing = false;
                recyclerView.notifyDataSetChanged();
            }
            // Set by LoginEvent and cleared by the first list response that reaches this point.
            if (needScrollTop) {
                needScrollTop = false;
                recyclerView.getRecyclerView().scrollToPosition(0);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Example: page 3 comes back empty with lastPage 2, so currentPage returns to 2 and the next
     * load-more asks for page 3 again. If items are loaded, only load-more stops, and not during a
     * refresh; if none are loaded, the header switches to its empty state.
     */
    private void finishEmptyLoad() {
        if (!videoItems.isEmpty()) {
            if (!refreshing)
                recyclerView.stopLoadMore();
        } else {
            headerModel.setEmpty(true);
            headerModel.setError(false);
            recyclerView.stopLoadMore();
            recyclerView.notifyDataSetChanged();
        }
        currentPage = lastPage;
        refreshing = false;
    }


    @Override
    protected void onFollowResult(boolean isSuccess, int statusCode, int requestCode) {
        // Request code 40 is a follow, and any other code counts as an unfollow. The success toast
        // appears only for follows started from the more dialog, where showFollowToast is set.
        if (isSuccess && statusCode == 0) {
            try {
                headerModel.setHas_follow(requestCode == 40 ? "1" : "0");
                imgFollow.setSelected(headerModel.istHas_follow());
                if (null != clickedFollowView)
                    clickedFollowView.setSelected(headerModel.istHas_follow());
                else
                    adapter.setFollowSelected(headerModel.istHas_follow());
                if (requestCode == 40 && showFollowToast)
                    ToastUtils.show(getString(R.string.follow_success));
                // Every loaded item takes the top icon's state, and the first item goes to
                // syncVideoItem; on an empty list get(0) throws and the exception is logged.
                if (null != videoItems) {
                    for (int i = 0; i < videoItems.size(); i++) {
                        videoItems.get(i).setHasFollow(imgFollow.isSelected());
                    }
                }
                syncVideoItem(videoItems.get(0));
            } catch (Exception e) {
                LogUtils.d(TAG, "dealFollow exception:" + e.toString());
            }

        }
    }

    private void requestFollow() {
        // Sends the wake request (code 49) only when AppInfoUtil.canRequest allows it and the id
        // is non-empty. parseInt throws if memberId is not a number.
        if (AppInfoUtil.canRequest(this) && !TextUtils.isEmpty(memberId)) {
            HttpRequest.post(this, 49, RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getInstance()))
                    .put
                            ("member_id", Integer.parseInt(memberId)).build(), this);
        }
    }

    private void showMessage(boolean isSuccess, int statusCode, int requestCode, String msg) {
        // On success the wake response text is shown as a toast.
        if (isSuccess && statusCode == 0) ToastUtils.show(msg);
    }

    @Override
    public void onFollowClick(ImageView followSelected) {
        // Keeping the tapped list view lets follow results and activity results update it directly
        // instead of through the adapter. Follows started here show no toast.
        clickedFollowView = followSelected;
        if (followSelected.isSelected())
            unfollow(memberId);
        else {
            showFollowToast = false;
            followUser(true, memberId);
        }
    }

    private boolean showFollowToast;//是否显示关注成功的toast

    @Override
    public void onWakeClick() {
        requestFollow();
    }

    /**
     * Bottom sheet with wake, follow, share, report and cancel; on the user's own profile only
     * share and cancel stay visible. The follow label and action depend on the top icon's selected
     * state.
     */
    public void showMoreDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_o_center_more, null);
        TextView txtWake = (TextView) contentView.findViewById(R.id.txt_o_center_more_wake);
        View lineWake = contentView.findViewById(R.id.line_o_center_more_wake);
        TextView txtFollow = (TextView) contentView.findViewById(R.id.txt_o_center_more_follow);
        View lineFollow = contentView.findViewById(R.id.line_o_center_more_follow);
        TextView txtShare = (TextView) contentView.findViewById(R.id.txt_o_center_more_share);
        View lineReport = contentView.findViewById(R.id.line_o_center_more_report);
        TextView txtReport = (TextView) contentView.findViewById(R.id.txt_o_center_more_report);
        TextView txtCancel = (TextView) contentView.findViewById(R.id.txt_o_center_more_cancel);
        Dialog dialog = createBottomDialog(this, contentView);
        if (null != headerModel && headerModel.is_self()) {
            txtWake.setVisibility(View.GONE);
            lineWake.setVisibility(View.GONE);
            txtFollow.setVisibility(View.GONE);
            lineFollow.setVisibility(View.GONE);
            txtReport.setVisibility(View.GONE);
            lineReport.setVisibility(View.GONE);
        } else {
            txtWake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    requestFollow();
                }
            });
            txtFollow.setText(imgFollow.isSelected() ? getString(R.string.followed) : getString(R.string.follow));
            txtFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    if (imgFollow.isSelected())
                        unfollow(memberId);
                    else {
                        showFollowToast = true;
                        followUser(true, memberId);
                    }
                }
            });
            txtReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // The report page opens only when the header carries a non-empty report url.
                    if (headerModel != null && !TextUtils.isEmpty(headerModel.getUser_inform_url())) {
                        String url = headerModel.getUser_inform_url();
                        ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl
                                (OtherCenterActivity.this, url))
                                .navigation(OtherCenterActivity.this);
                    }
                }
            });
        }
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                shareProfile();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Stops if no member-center url is configured. The intent nickname is used over the header's
     * when it is non-empty.
     */
    private void shareProfile() {
        if (null != headerModel) {
            Bundle bundle = new Bundle();
            String url;
            if (TextUtils.isEmpty(url = UrlUtils.getUrl(this, UrlUtils
                    .UrlType.MEMBER_CENTER, false))) {
                return;
            }
            // member_id is appended with & if the url already has a query, so base?x=1 becomes
            // base?x=1&member_id=7, and base becomes base?member_id=7.
            if (url.contains("?")) {
                url += "&member_id=" + memberId;
            } else {
                url += "?member_id=" + memberId;
            }
            bundle.putSerializable("key_share", new ShareModel("", getString(R.string.other_center_share_title,
                    !TextUtils.isEmpty
                            (nickname) ? nickname : headerModel.getNickname()), getString(R.string
                    .other_center_share_desc, TextUtils
                    .isEmpty
                            (nickname) ? headerModel.getNickname() : nickname, headerModel.getVideo_num()),
                    UrlUtils.getUrl(this, UrlUtils
                            .UrlType.SUGGEST_FRIEND_COVER), url, "", ""));
            ARouter.getInstance().build("/activity/share_suggest_friend").with(bundle)
                    .navigation(this);
        }
    }

    /**
     * 底部弹窗
     */
    private Dialog createBottomDialog(Context context, View view) {
        // context must be an Activity, since the window position is read from its display.
        Dialog dia = new Dialog(context, R.style.transparentFrameWindowStyle);
        dia.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        Window win = dia.getWindow();
        win.setWindowAnimations(R.style.o_center_show_more);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        // x 0, full width and y equal to the display height pin the dialog to the bottom edge.
        lp.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the edited attributes to the dialog window.
        dia.onWindowAttributesChanged(lp);
        dia.setCanceledOnTouchOutside(true);
        return dia;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks repeated too quickly on the same id are dropped.
        if (ClickUtils.isFastClick(id)) return;
        switch (id) {
            case R.id.img_o_center_top_right_follow:
                if (imgFollow.isSelected())
                    unfollow(memberId);
                else {
                    showFollowToast = false;
                    followUser(true, memberId);
                }
                break;

            case R.id.img_right_more:
                showMoreDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            try {
                // 101 means a return from video detail. videoPosition indexes videoItems, while
                // clickPosition is the adapter position that counts the header row.
                if (requestCode == 101) {
                    boolean isDelete = data.getExtras().getBoolean("key_video_is_delete", false);
                    if (isDelete) {
                        videoItems.remove(videoPosition);
                        recyclerView.notifyItemRemoved(clickPosition);
                    }
                    boolean isFollow = data.getExtras().getBoolean("key_other_result_selected");
                    // The follow state from detail overwrites the header, the top icon and the
                    // list button; a missing extra counts as not followed.
                    headerModel.setHas_follow(isFollow ? "1" : "0");
                    imgFollow.setSelected(headerModel.istHas_follow());
                    if (null != clickedFollowView)
                        clickedFollowView.setSelected(headerModel.istHas_follow());
                    else
                        adapter.setFollowSelected(headerModel.istHas_follow());
                    VideoItemModel videoItemModel = (VideoItemModel) data.getExtras().getSerializable(
                            "field_video_item");

                    // If the video was not deleted, the returned item replaces the old one; on
                    // delete, the returned item is still passed to syncVideoItem.
                    if (!isDelete)
                        videoItems.set(videoPosition, videoItemModel);
                    recyclerView.notifyDataSetChanged();
                    syncVideoItem(videoItemModel);
                } else if (requestCode == 133 && resultCode == 134) {
                    //分享返回
                    ShareVideoStatusModel statusModel = (ShareVideoStatusModel) data.getSerializableExtra(
                            "key_share_result");
                    // 133 with result 134 means sharing returned like, favourite and follow state
                    // for the tapped video.
                    if (null != statusModel) {
                        headerModel.setHas_follow(statusModel.isAttentionAuthor() ? "1" : "0");
                        imgFollow.setSelected(headerModel.istHas_follow());
                        if (null != clickedFollowView)
                            clickedFollowView.setSelected(headerModel.istHas_follow());
                        else
                            adapter.setFollowSelected(headerModel.istHas_follow());
                        VideoItemModel videoItemModel = videoItems.get(videoPosition);

                        videoItemModel.setHas_thumbs(statusModel.isDz());
                        videoItemModel.setHasLike(statusModel.isFav());
                        videoItemModel.setHasFollow(statusModel.isAttentionAuthor());
                        videoItemModel.setThumbs_num(statusModel.getDzNum());

                        videoItems.set(videoPosition, videoItemModel);
                        // This local memberId shadows the field and holds the shared video's
                        // author.
                        String memberId = videoItemModel.getMember().getId();
                        int j = 0;
                        // Copies the follow state to each loaded item by that author.
                        for (int i = 0; i < videoItems.size(); i++, j++) {
                            if (itemOffset != j) {
                                VideoItemModel otherModel = videoItems.get(j);
                                if (memberId.equals(otherModel.getMember().getId())) {
                                    otherModel.setHasFollow(statusModel.isAttentionAuthor());
                                    videoItems.set(j, otherModel);
                                }
                            }
                        }
                        syncVideoItem(videoItemModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "onActivityResult exception:" + e.toString());
            }

        }
    }

    @Override
    public void onBack(View v) {
        finishWithResult();
    }

    /**
     * Returns the top icon's follow state with result code 67; both the toolbar back button and
     * the hardware back key end here.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("key_other_result_selected", imgFollow.isSelected());
        setResult(67, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed here so that the result is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoItems)
            videoItems.clear();
        // Matches the register call in initFields.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemClick(int position) {
        if (ClickUtils.isFastClick(position)) return;
        VideoItemModel model = adapter.getItemOrNull(position);
        if (null != model) {
            this.clickPosition = position;
            // When headerModel is set, the header is adapter row 0, so tapping position 3 maps to
            // videos index 2; both positions are kept for onActivityResult.
            videoPosition = (null != headerModel ? (position - 1) : position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("field_video_item", model);
            bundle.putBoolean("key_is_from_othercenter", true);
            bundle.putInt("key_video_position", videoPosition);
            ARouter.getInstance().build("/activity/new_detail_activity").with(bundle)
                    .navigation
                            (this);
        }
    }

    @Override
    public void onMoreClick(int position) {
        VideoItemModel videoItemModel = adapter.getItemOrNull(position);
        // Shares the tapped video; a null item does nothing.
        shareVideo(videoItemModel);
    }

    @Override
    public void onDeleteClick(int position) {
    }

    /**
     * Builds a ShareModel with the video's current like, favourite and follow flags. The nickname
     * defaults to empty, but a null member still throws at getMember().getId(), and that exception
     * is logged.
     */
    public void shareVideo(VideoItemModel model) {
        if (null != model) {
            try {
                Intent intent = new Intent(this, ShareActivity2.class);
                String nickName = (model.getMember() != null && model.getMember().getNickname() != null ? model
                        .getMember().getNickname() : "");
                ShareVideoStatusModel statusModel = new ShareVideoStatusModel(model
                        .hasThumbs()
                        , model.hasLike(), model.hasFollow());
                ShareModel shareModel = new ShareModel(model.getFile_id(), model.getTitle(), getString(R.string
                        .share_dersc, nickName,
                        ActivityStackManager.getInstance().getAppName()), model.getCover_image(), model.getShare_url(),
                        model.getInform_url(), model.getId(), model.getMember().getId(), model
                        .getShare_config()
                        , statusModel);
                ARouter.getInstance().build("/activity/share_activity_2").withSerializable("key_share",
                        shareModel).navigation(this);
            } catch (Exception e) {
                LogUtils.d(TAG, "goToShareVideo Exception:" + e.toString());
            }
        }
    }


}
