/*
 * Runs a keyword search over videos and members. A submitted keyword is saved as a recent search,
 * the state is reset, and searchVideos asks for ten videos per page under request 23. onResponse
 * takes the member results of the first page after a reset as a header row, and replaces or
 * appends videos in videoList, the list the adapter displays. page, previousPage, requestFinished,
 * needRefresh and sortOrder carry state between requests: a refresh or new keyword starts over
 * from page 1 and redraws everything, while load-more asks for the next page and inserts only the
 * new rows. Results from the detail and share screens are written back into videoList, and a login
 * event reruns the search.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.BaseWatchHistoryAdapter;
import com.lanmerio.veltezo.adapter.SearchAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.view.activity.share.newShare.ShareActivity2;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.veltezo.widgets.SearchView;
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
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.model.SearchMemberModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, BaseWatchHistoryAdapter.BaseWatchHistoryActionListener,
        SearchAdapter.SearchActionListener, ClearEditText.OnClearEditAfterListener, SearchView.OnSearchListener,
        AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener, HttpRequest.HttpCallback {
    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Last page requested; previousPage holds the value before that request and is restored when
     * it fails or comes back empty.
     */
    private int page = 0;
    private int previousPage;
    private SearchAdapter adapter;
    private List<VideoItemModel> videoList;
    @BindView(R.id.recycleview_search_result)
    AdvancedRecyclerView recyclerViewSearchResult;
    @BindView(R.id.asearch_edt_search)
    ClearEditText mAsearchEdtSearch;
    @BindView(R.id.asearch_text_cancel)
    TextView mAsearchTextCancel;
    @BindView(R.id.view_search_hot)
    SearchView mSearch;
    /**
     * Set on any answer; while it is false and page is above 0, searchVideos ignores new page
     * requests.
     */
    private boolean requestFinished = false;
    /**
     * Index into videoList, header not counted, of the video whose detail or share screen was
     * opened last.
     */
    private int clickedPosition;
    private String keyword;
    private VideoListModel videoListModel;
    private List<SearchMemberModel> memberList;
    /**
     * Adapter item count before the latest append; it is the first position passed to
     * notifyItemRangeInserted.
     */
    private int previousCount;
    /**
     * desc for a fresh search or refresh, which redraws everything; asc for load-more, which
     * inserts only the new rows.
     */
    private String sortOrder = "desc";
    private boolean needRefresh;
    /**
     * True until the first non-empty page is shown; if that first answer is asc it still gets a
     * full redraw instead of a range insert.
     */
    private boolean isFirstLoad;
    /**
     * videoList size, plus one when the adapter shows the member header.
     */
    private int itemCount;
    private boolean touchBlocked = false;

    @Override
    public void initData() {
        super.initData();
        // Pairs with unregister in onDestroy; it lets onEventMainThread receive LoginEvent.
        EventBus.getDefault().register(this);
        isFirstLoad = true;
    }

    @Override
    public void initListener() {
        super.initListener();
        mAsearchEdtSearch.setOnClearEditAfterListener(this);
        mAsearchTextCancel.setOnClickListener(this);
        mAsearchEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only the search key, submits the current text; returning
                // true consumes it.
                onKeywordSelected(AppInfoUtil.getText(v));
                return true;
            }
        });

        recyclerViewSearchResult.setOnRefreshListener(this);
        recyclerViewSearchResult.setOnLoadMoreListener(this);
        recyclerViewSearchResult.setSwipeEnable(false);

        recyclerViewSearchResult.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true to consume touches while resetSearch has blocked them, until the
                // next answer arrives.
                return touchBlocked;
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Reruns the current search after a login; EventBus delivers onEventMainThread on the main
     * thread.
     */
    public void onEventMainThread(LoginEvent event) {
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {

            try {
                // 101 comes from onItemClick: a deleted video is removed from videoList and the
                // removal is notified one position later when the member header sits at position
                // 0.
                if (requestCode == 101) {
                    boolean isVideoDelete = data.getExtras().getBoolean("key_video_is_delete", false);
                    if (isVideoDelete) {
                        videoList.remove(clickedPosition);
                        recyclerViewSearchResult.notifyItemRemoved(adapter.hasHeader() ? clickedPosition + 1 : clickedPosition);
                    }
                } else if (requestCode == 133
                        && resultCode == 134) {

                    // 133/134 comes back from the screen opened by goToShareVideo, carrying the
                    // video's updated thumbs, like, follow state and thumb count.
                    ShareVideoStatusModel shareVideoStatusModel = (ShareVideoStatusModel) data.getSerializableExtra("key_share_result");
                    if (shareVideoStatusModel == null) {
                        return;
                    }
                    VideoItemModel modelDeal = videoList.get(clickedPosition);
                    //这里如果在详情页中返回了数据，则替换掉原来的数据
                    modelDeal.setHas_thumbs(shareVideoStatusModel.isDz());
                    modelDeal.setHasLike(shareVideoStatusModel.isFav());
                    modelDeal.setHasFollow(shareVideoStatusModel.isAttentionAuthor());
                    modelDeal.setThumbs_num(shareVideoStatusModel.getDzNum());
                    videoList.set(clickedPosition, modelDeal);
                    String memberId = modelDeal.getMember().getId();
                    // Following belongs to the author, so the new follow state is copied to every
                    // other listed video whose member id matches.
                    for (int i = 0; i < videoList.size(); i++) {
                        if (i != clickedPosition) {
                            VideoItemModel videoItemModel = videoList.get(i);
                            String id = videoItemModel.getMember().getId();
                            if (memberId.equals(id)) {
                                videoItemModel.setHasFollow(shareVideoStatusModel.isAttentionAuthor());
                                videoList.set(i, videoItemModel);
                            }
                        }
                    }


                    syncVideoItem(modelDeal);
                }
            }catch (Exception e){
                LogUtils.debug(TAG,"onActivityResult exception:"+e.toString());
            }
        }

    }

    @Override
    public void onClearEditAfter() {

        // Clearing the text drops all results and returns to the recent-searches view.
        resetSearch();
        recyclerViewSearchResult.setVisibility(View.GONE);
        mSearch.noSearchResultText.setVisibility(View.GONE);
        mSearch.recentlySearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void doAfterInit() {
        mSearch.setOnSearchListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewSearchResult.setLayoutManager(layoutManager);
        videoList = new ArrayList<>();
        memberList = new ArrayList<>();



        adapter = new SearchAdapter(this, videoList, memberList);
        adapter.setItemListener(this);
        adapter.setHeaderListener(this);
        recyclerViewSearchResult.setAdapter(adapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    private void searchVideos(String keyword) {

        // A page request is dropped while the previous one is still out, unless page is 0 after a
        // reset. Example: after a reset previousPage becomes 0 and page 1; the next load-more
        // gives previousPage 1 and page 2.
        if (page > 0 && !requestFinished) {
            return;
        }
        requestFinished = false;
        this.keyword = keyword;
        previousPage = page;
        page += 1;
        adapter.setKeyword(keyword);
        HttpRequest.request(SearchActivity.this, 23,
                RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getAppContext2()))
                        .put("keyword", keyword).put("page", page)
                        .put("page_size", 10).build(), this);
    }


    @Override
    public void onResponse(boolean success, int resultCode, int requestCode, String info, Object result) {
        // These two flags are cleared for an answer of any request code.
        requestFinished = true;
        touchBlocked = false;
        if (requestCode == 23) {
            recyclerViewSearchResult.setRefreshing(false);
            if (success && resultCode == 0) {
                boolean isEmpty = videoList.isEmpty();
                videoListModel = (VideoListModel) result;

                List<VideoItemModel> items = videoListModel.getItems();
                // resetSearch gives the adapter an empty member list, so only the first successful
                // answer after a reset sets the members and header; later pages leave them alone.
                // memberList is replaced here by the answer's list, which may be null.
                if (adapter.getMembers() == null || adapter.getMembers().size() == 0) {
                    memberList = videoListModel.getMember();
                    if (hasMemberResults()) {
                        adapter.setMembers(memberList);
                        adapter.setShowHeader(true);
                    } else {
                        adapter.setMembers(memberList == null ? new ArrayList<SearchMemberModel>() : memberList);
                        adapter.setShowHeader(false);
                    }
                }
                LogUtils.debug(TAG,"currentKeyWord"+keyword);
                LogUtils.debug(TAG,memberList == null ? "memberModelList == null"
                        : "memberModelList.size " + memberList.size());

                if (items != null && !items.isEmpty()) {
                    // needRefresh marks the first page after a reset, which replaces videoList;
                    // any other page is appended, and the old count is kept for the range insert.
                    if (needRefresh) {

                        videoList.clear();
                        videoList.addAll(items);
                        recyclerViewSearchResult.onRefreshComplete();
                        needRefresh = false;
                    } else {
                        previousCount = itemCount;
                        videoList.addAll(items);
                    }

                    recyclerViewSearchResult.setVisibility(View.VISIBLE);
                    mAsearchEdtSearch.setCursorVisible(false);
                    // Example: with the header and 10 videos itemCount is 11; a load-more of 10
                    // more sets previousCount 11 and itemCount 21, and rows are inserted from
                    // position 11.
                    if (!adapter.hasHeader()) {
                        itemCount = videoList.size();
                    } else {
                        itemCount = videoList.size() + 1;
                    }

                    if (isEmpty) {
                        recyclerViewSearchResult.showContent();
                    }
                    if (sortOrder.equals("asc")) {
                        if (isFirstLoad) {
                            recyclerViewSearchResult.notifyDataSetChanged();
                            isFirstLoad = false;
                        } else {
                            recyclerViewSearchResult.notifyItemRangeInserted(previousCount);
                        }
                    } else {
                        isFirstLoad = false;
                        recyclerViewSearchResult.notifyDataSetChanged();
                    }
                } else {
                    //数据为空
                    LogUtils.debug(TAG, "data == null || data.isEmpty()");
                    handleLoadFailure();
                }

            } else {
                // A failed request shows the no-result view and rolls page back so the same page
                // is asked for again.
                showSearchView();
                page = previousPage;
                needRefresh = false;
            }

        }
    }

    private void showSearchView() {
        recyclerViewSearchResult.setVisibility(View.GONE);
        mSearch.noSearchResultText.setVisibility(View.VISIBLE);
        mSearch.recentlySearchLayout.setVisibility(View.GONE);
    }


    /**
     * An empty answer for the first page, or while nothing is listed, shows the no-result view; a
     * later empty page marks the end of the list unless a refresh is pending. Either way page
     * returns to previousPage.
     */
    private void handleLoadFailure() {
        if (videoList.isEmpty() || page <= 1) { //搜索为空情况处理

            showSearchView();

        } else {
            if (!needRefresh) {
                recyclerViewSearchResult.showNoMore();
            }

        }
        page = previousPage;
        needRefresh = false;
    }

    private void resetSearch() {
        try {
            // Blocks touches until the next answer. page 0 lets the next searchVideos call
            // through, needRefresh makes its answer replace the list, and sortOrder desc makes it
            // redraw everything.
            touchBlocked = true;
            adapter.setMembers(new ArrayList<SearchMemberModel>());
            videoListModel = null;
            videoList.clear();
            if (memberList != null) {
                memberList.clear();
            }
            page = 0;
            previousPage = 0;
            needRefresh = true;
            sortOrder = "desc";
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asearch_text_cancel:
                ScreenUtils.hideSoftInput(this, mAsearchEdtSearch);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // Empty keywords are ignored; otherwise the keyboard is hidden, the keyword is stored as
        // recent and shown in the field, and page 1 is fetched.
        if (!TextUtils.isEmpty(keyword)) {
            ScreenUtils.hideSoftInput(this, mAsearchEdtSearch);
            mSearch.addRecentKeyword(keyword);
            mAsearchEdtSearch.setText(keyword);
            resetSearch();
            searchVideos(keyword);
        }


    }

    @Override
    public void onLoadMore() {

        LogUtils.debug(TAG, "onLoadMore");
        // asc makes the answer insert only the new rows.
        sortOrder = "asc";
        searchVideos(keyword);
    }

    @Override
    public void onRefresh() {
        LogUtils.debug(TAG, "onRefresh");
        // Starts over from page 1 with the same keyword.
        sortOrder = "desc";
        resetSearch();
        searchVideos(keyword);
    }

    public boolean hasMemberResults() {

        return memberList != null&&memberList.size()>0;
    }

    @Override
    public void onItemClicked(int itemPosition) {

        // itemPosition indexes memberList directly; out-of-range taps are ignored.
        if (itemPosition >= memberList.size() || itemPosition < 0) {
            return;
        }
        SearchMemberModel member = memberList.get(itemPosition);
        if (member != null) {
            ARouter.getInstance().build("/activity/othercenter")
                    .withString("key_other_center_member_id", member.getId())
                    .withString("key_other_center_nickname", member.getNickname())
                    .withString("key_other_center_header_img", member.getAvatar())
                    .withString("key_other_sign", member.getIdiograph())
                    .navigation(SearchActivity.this);
        }
    }

    @Override
    public void onMoreClicked() {
        // Passes the keyword under key_search_keyword, the extra
        // SearchAboutUserActivity.doAfterInit requires to stay open.
        ARouter.getInstance().build("/activity/seach_about_user")
                .withString("key_search_keyword", keyword)
                .navigation(SearchActivity.this);
    }

    @Override
    public void onItemClick(int itemPosition) {
        // Repeated quick taps are ignored.
        if (ClickUtils.isFastClick(itemPosition)) {
            return;
        }
        // Position 0 is the member header when members exist, so it opens nothing.
        if (itemPosition == 0 && hasMemberResults()) {
            return;
        }

        // Turns the adapter position into a videoList index. Example: with the header shown, a tap
        // at position 3 opens videoList[2].
        clickedPosition = adapter.hasHeader() ? itemPosition - 1 : itemPosition;
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_from_search", true);
        bundle.putInt("key_video_position", clickedPosition);
        bundle.putSerializable("field_video_item", videoList.get(clickedPosition));
        // Request code 101 brings the deletion flag back to onActivityResult.
        ARouter.getInstance().build("/activity/new_detail_activity").with(bundle).navigation(this, 101);
    }

    @Override
    public void onMoreClick(int itemPosition) {
        VideoItemModel videoItem = adapter.getVideoItem(itemPosition);
        if (videoItem != null) {
            // clickedPosition comes from indexOf, so it is -1 when the item is not in videoList;
            // with a null item it keeps its old value and nothing opens.
            clickedPosition = videoList.indexOf(videoItem);
        }
        goToShareVideo(videoItem);
    }

    @Override
    public void onDeleteClick(int itemPosition) {

    }


    public void goToShareVideo(VideoItemModel itemModel) {
        if (itemModel != null) {
            try {
                Intent intent = new Intent(SearchActivity.this, ShareActivity2.class);
                // The nickname falls back to an empty string in the share text. Any exception
                // while building the model is logged and nothing opens.
                String name = "";
                if (itemModel.getMember() != null && itemModel.getMember().getNickname() != null) {
                    name = itemModel.getMember().getNickname();
                }
                ShareVideoStatusModel shareVideoStatusModel = new ShareVideoStatusModel(itemModel.hasThumbs(),
                        itemModel.hasLike(), itemModel.hasFollow());
                ShareModel shareModel = new ShareModel(itemModel.getFile_id(),
                        itemModel.getTitle(), getString(R.string.share_dersc,name, ActivityStackManager.getInstance().getAppName()),
                        itemModel.getCover_image(), itemModel.getShare_url(),
                        itemModel.getInform_url(), itemModel.getId(),itemModel.getMember().getId(), itemModel.getShare_config(), shareVideoStatusModel);
                // Request code 133 sends the updated status back to onActivityResult.
                ARouter.getInstance().build("/activity/new_detail_activity").withSerializable("key_share", shareModel)
                        .navigation(SearchActivity.this, 133);

            }catch (Exception e){
                LogUtils.debug(TAG,"goToShareVideo Exception:"+e.toString());
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
