/*
 * Shows a paged list of videos with pull-to-refresh, load-more, error and empty views, fetched
 * with request type 43 and the user's token. onRefresh resets paging and blocks touches, then
 * loadVideos sends the request. handleVideoListResult either restores the page counter on failure
 * or fills videoItems, the list handed to HomeTabAdapter. Item taps store selectedPosition and
 * open the detail, share or author screen with startActivityForResult. onActivityResult and
 * onThumbsResult later patch the item at that position and copy follow state to other items by the
 * same author.
 */
package com.lanmerio.veltezo.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tendcloud.tenddata.TCAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.HomeTabAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.view.activity.FindFriendActivity;
import com.lanmerio.veltezo.view.activity.NewVideoDetailActivity;
import com.lanmerio.veltezo.view.activity.OtherCenterActivity;
import com.lanmerio.veltezo.view.activity.ReadContactActivity;
import com.lanmerio.veltezo.view.activity.share.newShare.ShareActivity2;
import com.lanmerio.veltezo.view.fragment.refresh.PersonFragmentListener;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends BaseHomeFragment implements HomeTabAdapter.VideoActionListener, HttpRequest.HttpCallback, PersonFragmentListener, AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener {
    private Unbinder unbinder;
    private static final String TAG = AttentionFragment.class.getSimpleName();

    /**
     * Request code for the detail screen; both item taps and onActivityResult use it.
     */
    private static final int REQUEST_VIDEO_DETAIL = 101;

    @BindView(R.id.fattention_recycler_view)
    AdvancedRecyclerView fattentionRecyclerView;
    @BindView(R.id.fattention_img_add)
    ImageView fattentionImgAdd;
    private HomeTabAdapter videoAdapter;
    /**
     * True from prepareRefresh until a result is handled; it makes the next successful page
     * replace the list instead of being appended to it.
     */
    private boolean isRefreshing;
    private VideoListModel videoListModel;
    private List<FindBannerItemModel> bannerItems;

    private List<VideoItemModel> videoItems;

    private long lastRequestTime;
    /**
     * Returned by the list's touch listener, so while it is true the list consumes and ignores
     * touches.
     */
    private boolean touchBlocked = false;
    /**
     * Index of the item last tapped. The activity results and thumbs result apply their changes to
     * this index.
     */
    private int selectedPosition;
    private int listCapacity;

    private String sortOrder = "desc";

    private TextView retryText;
    /**
     * Created in initViews from the empty-state layout and given click handlers in bindListeners.
     */
    private TextView maybeText, interestText;
    /**
     * The like count text and icon of the tapped row, captured by onShareClick and onDzClick and
     * updated when their results arrive.
     */
    private TextView thumbsText;
    private ImageView thumbsIcon;
    /**
     * Number of pages loaded so far; the next request asks for currentPage + 1.
     */
    private int currentPage;
    /**
     * Value of currentPage before a request, restored when the request fails or returns no items.
     */
    private int savedPage;
    private int pageLimit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: lists exist before the adapter is built on videoItems, and views
        // exist before listeners are attached to retryText, maybeText and interestText.
        View view = inflater.inflate(R.layout.fragment_attention, null);
        unbinder = ButterKnife.bind(this, view);
        initLists();
        initViews();
        bindListeners();
        initAttentionData();
        return view;
    }

    private void initLists() {
        bannerItems = new ArrayList<>();
        videoItems = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return only when nothing is loaded and the fragment is visible.
        if (videoItems.isEmpty() && !isHidden()) {
            onRefresh();
        }
    }

    private void initAttentionData() {
        initData();
    }

    @Override
    public void onNetworkChanged(boolean isVisibleToUser) {
        super.onNetworkChanged(isVisibleToUser);
        // Retries only when the error view is showing and the fragment is visible.
        if (fattentionRecyclerView.getViewError().isShown() && isVisibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void onLoginChanged() {
        super.onLoginChanged();
        // Retries only after a failed load, and only when the stored member id is not "0".
        if (fattentionRecyclerView.getViewError().isShown() && !"0".equals(AppUtils.getMemberId(getContext()))) {
            onRefresh();
        }
    }

    @Override
    public void refresh() {
        // Does nothing before the view is bound; otherwise it shows the spinner, jumps to the top
        // and reloads.
        if (fattentionRecyclerView != null) {
            fattentionRecyclerView.setRefreshing(true);
            fattentionRecyclerView.getRecyclerView().scrollToPosition(0);
            onRefresh();
        }
    }

    private void loadVideos() {
        // Saves the page counter so a failed or empty response can roll it back. Example:
        // currentPage 2 requests page 3; on failure currentPage returns to 2.
        savedPage = currentPage;
        String token = AppUtils.getToken(getContext());
        // With no token no request is sent, so the load is ended here as a failed one, which
        // clears the refresh state set by prepareRefresh.
        if (!TextUtils.isEmpty(token)) {
            RequestParams params = RequestParams.create()
                    .put("page", currentPage + 1)
                    .put("token", token);
            // The response comes back through onResponse, which passes only request type 43 on to
            // handleVideoListResult.
            HttpRequest.request(getContext(), 43, params.build(), this);
        } else {
            handleVideoListResult(false, 0, null);
        }
    }

    private void bindListeners() {
        // videoAdapter and the empty and error views are created in initViews, so that method must
        // run first.
        videoAdapter.setOnVideoActionListener(this);
        fattentionRecyclerView.setOnRefreshListener(this);
        fattentionRecyclerView.setOnLoadMoreListener(this);
        View.OnClickListener findtFriendListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(FindFriendActivity.class);
            }
        };
        maybeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ReadContactActivity.class);
            }
        });
        interestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(FindFriendActivity.class);
            }
        });
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        //刷新期间屏蔽列表触摸
        fattentionRecyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });
        // The add button and the "interest" text both open FindFriendActivity; the "maybe" text
        // opens ReadContactActivity instead.
        fattentionImgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(FindFriendActivity.class);
            }
        });
    }

    private void initViews() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        fattentionRecyclerView.setLayoutManager(lm);
        videoAdapter = new HomeTabAdapter(getContext(), videoItems);
        fattentionRecyclerView.setAdapter(videoAdapter);
        // The error and empty layouts are inflated into the recycler's own error and empty
        // containers, which showError and showEmpty later reveal.
        View viewError = LayoutInflater.from(getContext()).inflate(R.layout.view_news_error, fattentionRecyclerView.getViewError());
        retryText = (TextView) viewError.findViewById(R.id.vne_text_retry);
        View viewEmpty = LayoutInflater.from(getContext()).inflate(R.layout.view_no_attention, fattentionRecyclerView.getViewEmpty());
        maybeText = (TextView) viewEmpty.findViewById(R.id.vna_text_maybe);
        interestText = (TextView) viewEmpty.findViewById(R.id.vna_text_interest);
    }

    @Override
    public void onResponse(boolean success, int errCode, int requestType, String errMsg, Object data) {
        super.onResponse(success, errCode, requestType, errMsg, data);
        if (requestType == 43) {
            // data is cast straight to VideoListModel, so request 43 is expected to deliver that
            // type or null.
            handleVideoListResult(success, errCode, (VideoListModel) data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Any exception while reading the result, such as missing extras or a stale index, is
        // caught and printed, and the list is left as it is.
        try {
            //视频播放页面点赞 收藏 关注
            if (requestCode == REQUEST_VIDEO_DETAIL) {
                if (data.getExtras().getBoolean("key_video_is_delete", false)) {
                    // Deletion removes the row at selectedPosition, while an update replaces the
                    // row at the position the detail screen returns, which defaults to 0.
                    videoItems.remove(selectedPosition);
                    fattentionRecyclerView.notifyItemRemoved(selectedPosition);
                } else {
                int videoPosition = data.getExtras().getInt("key_video_position", 0);
                VideoItemModel currentItem = (VideoItemModel) data.getExtras().getSerializable("field_video_item");
                videoItems.set(videoPosition, currentItem);
                }
                fattentionRecyclerView.notifyDataSetChanged();
                PushHelper.setAlias(getContext(), AppUtils.getToken(getContext()));
            }
            if (requestCode == 133 && resultCode == 134) {
                ShareVideoStatusModel status = (ShareVideoStatusModel) data.getSerializableExtra("key_share_result");
                if (status != null) {
                    // The like icon and text here are the ones captured by onShareClick for this
                    // same row.
                    VideoItemModel videoItemModel = videoItems.get(selectedPosition);
                    thumbsIcon.setSelected(status.isDz());
                    thumbsText.setText(formatCount(status.getDzNum()));
                    videoItemModel.setThumbs_num(status.getDzNum());
                    videoItemModel.setHas_thumbs(status.isDz());
                    videoItemModel.setHasLike(status.isFav());
                    videoItemModel.setHasFollow(status.isAttentionAuthor());
                    videoItems.set(selectedPosition, videoItemModel);
                    //同步作者被关注状态
                    String currentAuthorId = videoItemModel.getMember().getId();
                    // Copies the new follow state to every other row whose author id matches.
                    // Example: rows 1 and 4 by the same author, row 1 shared, so row 4's follow
                    // flag is updated too.
                    for (int i = 0; i < videoItems.size(); i++) {
                        if(i != selectedPosition){
                            VideoItemModel otherItem = videoItems.get(i);
                            String otherAuthorId = otherItem.getMember().getId();
                            if (currentAuthorId.equals(otherAuthorId)) {
                                otherItem.setHasFollow(status.isAttentionAuthor());
                                videoItems.set(i, otherItem);
                            }
                        }
                    }
                }
            } else if (requestCode == 66 && resultCode == 67) {
                //关注／取消关注
                boolean isFollow = data.getExtras().getBoolean("key_other_result_selected");
                // The author screen returns a single follow flag, applied to the tapped row and
                // then passed to syncVideoItem.
                VideoItemModel videoItemModel = videoItems.get(selectedPosition);
                videoItemModel.setHasFollow(isFollow);
                videoItems.set(selectedPosition, videoItemModel);
                syncVideoItem(videoItemModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleVideoListResult(boolean success, int errCode, VideoListModel data) {
        // A response that arrives after the view has been unbound touches nothing.
        if (fattentionRecyclerView == null) {
            return;
        }

        // The spinner, touch block and disabled items set by prepareRefresh are cleared on every
        // outcome, including failure.
        fattentionRecyclerView.setRefreshing(false);
        touchBlocked = false;
        videoAdapter.setItemsEnabled(true);
        if (!success || errCode != 0) {
            if (fattentionRecyclerView != null) {
                fattentionRecyclerView.showError();
            }
            // On failure the page counter returns to its saved value, so the same page is
            // requested again next time.
            currentPage = savedPage;
            isRefreshing = false;
            return;
        }

        // Counts this page as loaded. Example: a refresh sets currentPage to 0, requests page 1,
        // and this makes it 1.
        currentPage++;
        if (bannerItems.isEmpty() || bannerItems.size() == 0) {
            videoAdapter.setShowBanner(false);
        }
        // Taken before the list changes, so the content view is switched in only when the list was
        // empty or the error view was showing.
        boolean isEmpty = videoItems.isEmpty() || fattentionRecyclerView.getViewError().isShown();
        videoListModel = data;
        List<VideoItemModel> list = videoListModel.getItems();
        if (list == null || list.isEmpty()) {
            // An empty first page clears old rows, so onNoData sees an empty list and shows the
            // empty view.
            if (currentPage == 1) {
                videoItems.clear();
            }
            onNoData();
            return;
        }
        // A refresh replaces all rows and resets load-more; a load-more appends the new page.
        if (isRefreshing) {
            videoItems.clear();
            videoItems.addAll(list);
            fattentionRecyclerView.resetLoadMore();
            isRefreshing = false;
        } else {
            if (list != null && list.isEmpty()) {
                fattentionRecyclerView.showNoMore();
                return;
            }
            videoItems.addAll(list);
        }

        // With 7 or fewer rows the next page is requested right away. onLoadMore skips
        // prepareRefresh, so that page is appended.
        if (videoItems.size() <= 7) {
            onLoadMore();
        }
        if (isEmpty) {
            fattentionRecyclerView.showContent();
        }
        videoAdapter.setLoadEnabled(true);
        fattentionRecyclerView.notifyDataSetChanged();
    }

    /**
     * With rows already shown, a load-more that returns nothing shows "no more" and a refresh
     * shows the empty view; with no rows the empty view is shown. Either way the page counter is
     * rolled back.
     */
    private void onNoData() {
        if (!videoItems.isEmpty()) {
            if (!isRefreshing) {
                fattentionRecyclerView.showNoMore();
            } else {
                fattentionRecyclerView.showEmpty();
            }
        } else {
            fattentionRecyclerView.showEmpty();
        }
        currentPage = savedPage;
        isRefreshing = false;
    }

    private void prepareRefresh() {
        // Disables the rows and blocks touches until handleVideoListResult clears both, so taps
        // cannot use indexes into a list that is about to be replaced.
        videoAdapter.setItemsEnabled(false);
        touchBlocked = true;
        videoListModel = null;
        // loadVideos overwrites savedPage again right after this with the value 0 set below.
        savedPage = currentPage;
        currentPage = 0;
        isRefreshing = true;
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Records an analytics event before resetting paging and loading the first page.
        TCAgent.onEvent(getContext(), "关注页下拉刷新");
        sortOrder = "desc";
        prepareRefresh();
        loadVideos();
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Unlike onRefresh, paging is not reset, so the next page is requested and appended.
        TCAgent.onEvent(getContext(), "关注页上拉加载更多");
        sortOrder = "asc";
        loadVideos();
    }

    private boolean isInvalidPosition(int position) {
        // True for a null or empty list or a position at or past the end; taps that fail this
        // check are ignored.
        return videoItems == null || videoItems.isEmpty() || position >= videoItems.size();
    }

    @Override
    public void onItemClick(int position) {
        // Double taps caught by ClickUtils and stale positions are dropped; the stored position
        // and item go to the detail screen, whose result is handled in onActivityResult.
        if (ClickUtils.isFastClick(0, 500L) || isInvalidPosition(position)) {
            return;
        }
        selectedPosition = position;
        VideoItemModel item = videoItems.get(position);
        TCAgent.onEvent(getContext(), "关注页列表点击");
        Intent intent = new Intent(getContext(), NewVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_from_attention", true);
        bundle.putInt("key_video_position", position);
        bundle.putSerializable("field_video_item", item);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_VIDEO_DETAIL);
    }

    @Override
    public void onCommentClick(int position) {
        // Opens the same detail screen with the same extras as a row tap; only the analytics event
        // differs.
        if (ClickUtils.isFastClick(0, 500L) || isInvalidPosition(position)) {
            return;
        }
        selectedPosition = position;
        VideoItemModel item = videoItems.get(position);
        TCAgent.onEvent(getContext(), "关注页列表评论点击");
        Intent intent = new Intent(getContext(), NewVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_from_attention", true);
        bundle.putInt("key_video_position", position);
        bundle.putSerializable("field_video_item", item);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_VIDEO_DETAIL);
    }

    @Override
    public void onShareClick(int position, TextView textView, ImageView imageView) {
        if (ClickUtils.isFastClick(0, 500L) || isInvalidPosition(position)) {
            return;
        }
        // Keeps the row's like views so that the share result (133/134) can update them directly.
        selectedPosition = position;
        thumbsText = textView;
        thumbsIcon = imageView;
        VideoItemModel model = videoItems.get(position);
        shareVideo(model);
    }

    @Override
    public void onDzClick(int position, TextView textView, ImageView imageView) {
        // Asks for the opposite of the current like state on this video id; the saved position and
        // views are used by onThumbsResult.
        if (isInvalidPosition(position) || ClickUtils.isFastClick(0, 500L)) {
            return;
        }
        selectedPosition = position;
        thumbsText = textView;
        thumbsIcon = imageView;
        VideoItemModel model = videoItems.get(position);
        requestThumbs(!model.hasThumbs(), model.getId());
    }

    @Override
    public void onTopicClick(int position) {
    }

    @Override
    public void onAvatarClick(int position, int viewType, int modelId, String page) {
        if (ClickUtils.isFastClick(0, 500L) || isInvalidPosition(position)) {
            return;
        }
        // Opens the author's page with request code 66; a result code of 67 is read in
        // onActivityResult as a follow change.
        selectedPosition = position;
        VideoItemModel model = videoItems.get(position);
        if (model != null && model.getMember() != null) {
            Intent intent = new Intent(getContext(), OtherCenterActivity.class);
            intent.putExtra("key_other_center_member_id", model.getMember().getId());
            intent.putExtra("key_other_center_nickname", model.getMember().getNickname());
            intent.putExtra("key_other_center_header_img", model.getMember().getAvatar());
            intent.putExtra("key_other_sign", model.getMember().getIdiograph());
            startActivityForResult(intent, 66);
        }
    }

    @Override
    public void onFollowStateChanged(int position, int state) {
    }

    @Override
    protected void onThumbsResult(boolean success, int errCode,int code) {
        if (success && errCode == 0) {
            try {
                // Code 68 selects the icon and adds one like, any other code removes one. Example:
                // 10 likes with code 68 becomes 11, otherwise 9. Errors are logged and the row is
                // left unchanged.
                thumbsIcon.setSelected(code == 68);
                VideoItemModel item = videoItems.get(selectedPosition);
                item.setHas_thumbs(thumbsIcon.isSelected());
                item.setThumbs_num(item.getThumbs_num() - (code == 68 ? -1 : 1));
                thumbsText.setText(formatCount(item.getThumbs_num()));
                videoItems.set(selectedPosition, item);
                syncVideoItem(item);
            } catch (Exception e) {
                LogUtils.e(TAG, "dealDz exception:" + e.toString());
            }
        }
    }

    public void shareVideo(VideoItemModel model) {
        if(model == null){
            return;
        }
        try {
            Intent intent = new Intent(getContext(), ShareActivity2.class);
            // The nickname falls back to empty when the member or nickname is missing; any
            // exception while building the share data is logged and no screen opens.
            String nickname = "";
            if (model.getMember() != null && model.getMember().getNickname() != null) {
                nickname = model.getMember().getNickname();
            }
            ShareVideoStatusModel videoStatusModel = new ShareVideoStatusModel(model.hasThumbs(), model.hasLike(), model.hasFollow(), model.getThumbs_num());
            ShareModel shareModel = new ShareModel(model.getFile_id(), model.getTitle(), getString(R.string.share_dersc, nickname, YPApp.getInstance().getAppName()), model.getCover_image(), model.getShare_url(), model.getInform_url(), model.getId(), model.getMember().getId(), model.getShare_config(), videoStatusModel);
            intent.putExtra("key_share", shareModel);
            // The share screen's result comes back under request code 133 and is applied when its
            // result code is 134.
            startActivityForResult(intent, 133);
        } catch (Exception e) {
            LogUtils.e(TAG, "goToShareVideo Exception:" + e.toString());
        }
    }

    public void syncVideoStatus(VideoItemModel item) {
        try {
            if (videoItems == null || item == null) {
                return;
            }
            // A row with the same file id gets all of the like, favourite and follow state, and
            // its holder is redrawn if it is on screen. Other rows by the same author get only the
            // follow state.
            for (int i = 0; i < videoItems.size(); i++) {
                VideoItemModel videoItem = videoItems.get(i);
                if (item.getFile_id().equals(videoItem.getFile_id())) {
                    HomeTabAdapter.ViewHolder viewHolder = (HomeTabAdapter.ViewHolder) fattentionRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        viewHolder.imgDz.setSelected(item.hasThumbs());
                        viewHolder.tvDz.setText(formatCount(item.getThumbs_num()));
                    }
                    videoItem.setHasFollow(item.hasFollow());
                    videoItem.setHas_thumbs(item.hasThumbs());
                    videoItem.setHasLike(item.hasLike());
                    videoItem.setThumbs_num(item.getThumbs_num());
                    videoItems.set(i, videoItem);
                } else if (item.getMember().getId().equals(videoItem.getMember().getId())) {
                    videoItem.setHasFollow(item.hasFollow());
                    videoItems.set(i, videoItem);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "syncVideo exception:" + e.toString());
        }
    }
}
