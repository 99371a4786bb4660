/*
 * Shows a paged list of members matching a search keyword, which doAfterInit reads from the
 * launching intent before loading the first page. onRefresh and onLoadMore both go through
 * loadNextPage, which sends request 51 for twenty members per page. The answer flows back through
 * onResponse into dealAboutUserData, which appends new members to memberList, the list handed to
 * the adapter. page, lastPage, requestFinished and needRefresh carry state between these steps, so
 * only one page request runs at a time and a failed or empty page is asked for again. Taps from
 * the adapter open a member's profile, follow a member or open a video, and onActivityResult
 * writes the returned follow state back into the list.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.SearchAboutUserAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.SearchAboutUserModel;
import com.lanmerio.ypcommondefinemodule.model.SearchMemberModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchAboutUserActivity extends BaseActivity implements SearchAboutUserAdapter.UserActionListener,
        AdvancedRecyclerView.OnRefreshListener, AdvancedRecyclerView.OnLoadMoreListener {

    @BindView(R.id.recycleview_search_user_result)
    AdvancedRecyclerView recyclerView;

    private static final String TAG = SearchAboutUserActivity.class.getSimpleName();
    private String keyword;
    private SearchAboutUserAdapter adapter;
    /**
     * Number of the page last requested, counting from 1; 0 means nothing has been requested since
     * the last reset.
     */
    private int page = 0;
    /**
     * Value of page before the latest request, restored when that page fails or comes back empty
     * so the same page number is requested again.
     */
    private int lastPage;
    /**
     * Set when an answer arrives; while it is false, load-more calls are ignored so two pages are
     * never in flight at once, though a refresh (page 0) still goes through.
     */
    private boolean requestFinished = false;
    /**
     * Set by resetList so the next successful answer is treated as the first page of a new list.
     */
    private boolean needRefresh;
    /**
     * While true, the touch listener consumes every event on the list, so it cannot be scrolled or
     * tapped during a refresh.
     */
    private boolean touchBlocked = false;
    /**
     * Raised by each refresh; an answer to a request sent before the latest refresh is dropped.
     */
    private int listGeneration;
    private TextView retryText;
    private List<SearchMemberModel> memberList;
    private SearchAboutUserModel dataModel;
    /**
     * Row whose profile or video was opened last; onActivityResult writes the returned follow
     * state into this row.
     */
    private int selectedPosition;
    /**
     * Row and icon of the last follow tap, kept for onFollowResult.
     */
    private int followPosition;
    private ImageView followImageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_about_user;
    }

    @Override
    public void initListener() {
        adapter.setListener(this);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        recyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });
    }


    @Override
    public void initData() {
        memberList = new ArrayList<>();
    }

    @Override
    public void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built on memberList, so memberList must already exist (initData creates
        // it).
        adapter = new SearchAboutUserAdapter(this, memberList);
        recyclerView.setAdapter(adapter);

        // Inflates the error layout into the list's error container; its retry text starts a full
        // refresh.
        View view = LayoutInflater.from(this).inflate(R.layout.view_news_error, recyclerView.getViewError());
        retryText = (TextView) view.findViewById(R.id.vne_text_retry);
    }

    @Override
    public void doAfterInit() {
        // Without a keyword there is nothing to search, so the screen closes at once.
        if (getIntent() == null || !getIntent().hasExtra("key_search_keyword")) {
            finish();
            return;
        }
        keyword = getIntent().getStringExtra("key_search_keyword");
        onRefresh();
    }

    private void loadNextPage() {
        // A refresh resets page to 0, so the first call goes through even while an older request
        // is still out; after that a call goes through only once the previous answer arrived.
        // Example: a refresh gives lastPage 0 and page 1; a later load-more gives lastPage 1 and
        // page 2.
        if (page <= 0 || requestFinished) {
            requestFinished = false;
            lastPage = page;
            page++;
            // Captures the list generation at send time. Example: a refresh raises it from 3 to 4
            // while page 2, sent under 3, is still loading; when that answer arrives it is
            // dropped, so its rows are not appended to the new list.
            final int generation = listGeneration;

            HttpRequest.request(SearchAboutUserActivity.this, 51,
                    RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getAppContext2()))
                            .put("keyword", keyword).put("page", page)
                            .put("page_size", 20).build(), new HttpRequest.HttpCallback() {
                        @Override
                        public void onResponse(boolean success, int resultCode, int requestId, String info, Object result) {
                            if (generation == listGeneration) {
                                SearchAboutUserActivity.this.onResponse(success, resultCode, requestId, info, result);
                            }
                        }
                    });
        }
    }

    @Override
    public void onResponse(boolean success, int resultCode, int requestId, String info, Object result) {
        super.onResponse(success, resultCode, requestId, info, result);
        // Every answer is passed to the base class first; only request 51 is turned into list
        // rows.
        if (requestId == 51) {
            dealAboutUserData(success, resultCode, (SearchAboutUserModel) result);
        }
    }

    private void dealAboutUserData(boolean success, int resultCode, SearchAboutUserModel dataModel) {

        // Marks the request done before any early return, so later load-more calls are not blocked
        // even when the view is gone.
        requestFinished = true;
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRefreshing(false);
        touchBlocked = false;
        if (success && resultCode == 0) {
            LogUtils.debug(TAG, "dealAboutUserData");
            boolean isEmpty = memberList.isEmpty();
            this.dataModel = dataModel;
            List<SearchMemberModel> items = this.dataModel.getItems();
            if (items != null && !items.isEmpty()) {

                // Drops members already shown, compared with SearchMemberModel.equals, so
                // overlapping pages do not produce duplicate rows.
                items.removeAll(memberList);

                if (needRefresh) {
                    memberList.addAll(items);
                    needRefresh = false;
                } else {
                    // A load-more page made only of members already shown is treated as the end of
                    // the list.
                    if (items != null && items.isEmpty()) {
                        recyclerView.showNoMore();
                        return;
                    }
                    memberList.addAll(items);
                }
                // Switches from the empty or error view to the list only when this answer filled a
                // list that was empty before.
                if (isEmpty) {
                    recyclerView.showContent();
                }
                recyclerView.notifyDataSetChanged();
            } else {
                // An answer with no items at all ends paging.
                showEmptyOrError();
            }
        } else {
            LogUtils.debug(TAG, "fail");
            recyclerView.showError();
            // Rolls page back so the next load-more asks for the failed page again.
            page = lastPage;
            needRefresh = false;
        }
    }

    /**
     * Handles a page with no items: with rows already shown it marks the end of the list unless a
     * refresh is pending, and with none it shows the empty view. Either way page returns to
     * lastPage, so the same page number is requested next time.
     */
    private void showEmptyOrError() {
        if (!memberList.isEmpty()) {
            if (!needRefresh) {
                recyclerView.showNoMore();
            }
        } else {
            if (memberList.isEmpty()) {
                recyclerView.showEmpty();
            }
            recyclerView.showNoMore();
        }
        page = lastPage;
        needRefresh = false;
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onRefresh() {
        // Blocks touches, then raises the generation before clearing so any answer still in flight
        // is ignored, then loads page 1.
        touchBlocked = true;
        listGeneration++;
        resetList();
        loadNextPage();
    }

    private void resetList() {
        memberList.clear();
        dataModel = null;
        page = 0;
        lastPage = 0;
        needRefresh = true;
    }

    @Override
    protected void onFollowResult(boolean success, int resultCode, int requestCode) {

        // Updates the icon and row only for a successful answer and only while followPosition is
        // still inside the list. requestCode 40 leaves the icon selected and the row marked 1; any
        // other code clears both, marking the row 0.
        if (success && resultCode == 0) {
            if (memberList != null && memberList.size() > followPosition) {
                followImageView.setSelected(requestCode == 40);
                memberList.get(followPosition).setHas_follow(followImageView.isSelected() ? 1 : 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Both the 66/67 result and the video detail opened with code 101 in onVideoClicked
            // carry the follow state for the member at selectedPosition. Any exception, for
            // example when selectedPosition is no longer in the list after a refresh, is caught
            // and ignored.
            if (requestCode == 66 && resultCode == 67) {
                //关注结果返回
                if (data != null && data.hasExtra("key_other_result_selected")) {
                    Bundle bundle = data.getExtras();
                    boolean isFollow = bundle.getBoolean("key_other_result_selected");
                    memberList.get(selectedPosition).setHas_follow(isFollow ? 1 : 0);
                    adapter.updateItem(selectedPosition, memberList.get(selectedPosition));

                }
            }else if(requestCode == 101){
                if (data != null && data.hasExtra("key_other_result_selected")) {
                    Bundle bundle = data.getExtras();
                    boolean isFollow = bundle.getBoolean("key_other_result_selected");
                    memberList.get(selectedPosition).setHas_follow(isFollow ? 1 : 0);
                    adapter.updateItem(selectedPosition, memberList.get(selectedPosition));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onUserClicked(int position) {

        // Ignores positions outside memberList.
        if (position >= memberList.size() || position < 0) {
            return;
        }
        SearchMemberModel member = memberList.get(position);
        if (member != null) {
            // Remembered so the follow state returned in onActivityResult lands on this row.
            selectedPosition = position;
            openOtherCenter(member.getId(), member.getNickname(), member.getAvatar(), member.getIdiograph());
        }
    }

    @Override
    public void onFollowClicked(int position, ImageView imageView) {


        if (position >= memberList.size() || position < 0) {
            return;
        }
        SearchMemberModel member = memberList.get(position);
        if (member != null) {

            followImageView = imageView;
            followPosition = position;
            // An unselected icon sends a follow request; a selected one does not unfollow but
            // opens the member's profile.
            if (!imageView.isSelected()) {
                followUser(true, member.getId());
            } else {
                onUserClicked(position);
            }
        }
    }

    @Override
    public void onVideoClicked(String flag, int position, int userPosition) {
        // Points onActivityResult at the member that owns the video; position indexes that
        // member's video_list, not memberList.
        selectedPosition = userPosition;
        Bundle bundle = new Bundle();
        bundle.putInt("key_video_position", position);
        bundle.putBoolean("key_is_from_search_about_user", true);
        bundle.putSerializable("field_video_item", (Serializable) memberList.get(userPosition).getVideo_list().get(position));
        // Request code 101 routes the detail screen's result to the follow-state update in
        // onActivityResult.
        ARouter.getInstance().build("/activity/new_detail_activity").with(bundle).navigation(this, 101);
    }
}
