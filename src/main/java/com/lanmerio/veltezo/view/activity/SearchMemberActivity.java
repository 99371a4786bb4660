/*
 * Searches members by keyword as the user types, pages the results into a recycler list and opens
 * a member's profile on tap. Every non-empty text change resets paging and increments
 * searchGeneration. searchMembers then sends a request with code 50 whose callback is passed to
 * onResponse only if no newer search has started since. handleResult merges each page into
 * members, the list handed to the adapter, and advances currentPage. It keeps requesting pages
 * while seven or fewer members are listed. A page with no items goes through updateEmptyState,
 * which restores the page counter saved before the request.
 */
package com.lanmerio.veltezo.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.SearchMemberAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypcommondefinemodule.model.UserListModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
    TextView.OnEditorActionListener, ClearEditText.OnClearEditAfterListener,
    AdvancedRecyclerView.OnItemClickListener, AdvancedRecyclerView.OnRefreshListener,
    AdvancedRecyclerView.OnLoadMoreListener, HttpRequest.HttpCallback {

    @BindView(R.id.asm_edt_search)
    ClearEditText asmEdtSearch;
    @BindView(R.id.asm_text_cancel)
    TextView asmTextCancel;
    @BindView(R.id.asm_recycler_view)
    AdvancedRecyclerView asmRecyclerView;
    private TextView errorRetryText;
    /**
     * Backing list given to the adapter; it is cleared on each text change and filled by
     * handleResult, so notifyDataChanged must follow any change.
     */
    private List<UserModel> members;
    /**
     * Number of result pages already loaded; requests ask for currentPage + 1, so a fresh search
     * with 0 asks for page 1.
     */
    private int currentPage;
    /**
     * Value of currentPage taken just before a request, put back by updateEmptyState when that
     * request returns no items.
     */
    private int previousPage;
    private SearchMemberAdapter searchAdapter;
    /**
     * True from a text change until the first page of that search is handled; it makes
     * handleResult replace members instead of appending.
     */
    private boolean isNewSearch;
    /**
     * Incremented on each non-empty text change and captured by each request's callback, so
     * responses from superseded keywords are dropped.
     */
    private int searchGeneration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_member;
    }

    @Override
    public void initData() {
        members = new ArrayList<>();
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        asmRecyclerView.setLayoutManager(layoutManager);
        searchAdapter = new SearchMemberAdapter(this, members);
        asmRecyclerView.setAdapter(searchAdapter);
        View errorView =
            LayoutInflater.from(this).inflate(R.layout.view_news_error, asmRecyclerView.getViewError());
        // The retry text inside the error view is kept so bindListeners can route its clicks to
        // onRefresh.
        errorRetryText = errorView.findViewById(R.id.vne_text_retry);
    }

    @Override
    public void initWidgets() {
        asmRecyclerView.setSwipeEnable(false);
    }

    @Override
    public void bindListeners() {

        // 设置刷新 加载更多
        asmRecyclerView.setOnItemClickListener(this);
        asmRecyclerView.setOnRefreshListener(this);
        asmRecyclerView.setOnLoadMoreListener(this);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        };
        // Tapping the empty view or the retry text both go through onRefresh.
        asmRecyclerView.getViewEmpty().setOnClickListener(onClickListener);
        errorRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        asmEdtSearch.addTextChangedListener(this);
        asmEdtSearch.setOnClearEditAfterListener(this);
        asmEdtSearch.setOnEditorActionListener(this);
        asmTextCancel.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position, View view) {
        // getItem may give null for a position with no member, so navigation is skipped in that
        // case.
        UserModel member = searchAdapter.getItem(position);
        if (member != null) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/activity/othercenter")
                .withString("key_other_center_member_id", member.getId())
                .navigation(SearchMemberActivity.this);
            ScreenUtils.hideSoftInput(this, asmEdtSearch);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Loads the next page for whatever text the field holds now; searchMembers ignores it when
        // the field is empty.
        searchMembers(asmEdtSearch.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any non-empty text starts a new search from page 1; clearing the text just hides the
        // list and empties members.
        if (charSequence.length() > 0) {
            members.clear();
            previousPage = currentPage;
            currentPage = 0;
            isNewSearch = true;
            searchGeneration++;
            searchMembers(charSequence.toString());
        } else {
            asmRecyclerView.setVisibility(View.GONE);
            members.clear();
        }
    }

    private void searchMembers(String keywords) {

        asmRecyclerView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(keywords)) {
            previousPage = currentPage;
            final int generation = searchGeneration;
            // Request code 50 is what onResponse checks before handling the result.
            HttpRequest.request(SearchMemberActivity.this, 50,
                RequestParams.create().add("token", NetworkUtils.getToken(YPApp.getInstance()))
                    .add("keyword", keywords).add("page", currentPage + 1).build(), new HttpRequest.HttpCallback() {
                    @Override
                    public void onResponse(boolean success, int code, int requestCode, String s, Object o) {
                        // Compares the generation captured when the request was sent with the
                        // current one; a mismatch means the user typed since, so the response is
                        // discarded.
                        if (generation == searchGeneration) {
                            SearchMemberActivity.this.onResponse(success, code, requestCode, s, o);
                        }
                    }
                });
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClearEditAfter() {
        asmRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only hides the keyboard and returns true to consume the action; searching is driven by
        // text changes, not by the IME action.
        ScreenUtils.hideSoftInput(this, asmEdtSearch);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asm_text_cancel:
                ScreenUtils.hideSoftInput(this, asmEdtSearch);
                finish();
                break;
        }
    }

    // HttpRequest.HttpCallback
    @Override
    public void onResponse(boolean success, int code, int requestCode, String s, Object o) {
        if (requestCode == 50) {
            handleResult(success, code, (UserListModel)o);
        }
    }

    private void handleResult(boolean success, int error, UserListModel userListModel) {
        // A failed request or non-zero error code leaves members, currentPage and the view state
        // untouched.
        if (success && error == 0) {

            // Incremented before the items are checked; if the page proves empty, updateEmptyState
            // rolls it back to previousPage.
            currentPage++;
            // Captured before merging so showContent runs only when the list goes from empty to
            // having items.
            boolean isEmpty = members.isEmpty();
            List<UserModel> userModels = userListModel.getItems();
            if (userModels != null && !userModels.isEmpty()) {
                // Drops results already listed, so overlapping pages do not duplicate rows.
                userModels.removeAll(members);

                if (isNewSearch) {
                    members.clear();
                    members.addAll(userModels);
                    asmRecyclerView.finishRefresh();
                    isNewSearch = false;
                } else {
                    // When a follow-up page held only members already listed, removeAll leaves it
                    // empty and the list shows no more.
                    if (userModels != null && userModels.isEmpty()) {
                        asmRecyclerView.showNoMore();
                        return;
                    } else {
                        members.addAll(userModels);
                    }
                }

                // Keeps fetching while the list is short; for example 5 items after page 1 trigger
                // an immediate request for page 2.
                if (members.size() <= 7) {
                    onLoadMore();
                }

                if (isEmpty) {
                    asmRecyclerView.showContent();
                }
                asmRecyclerView.notifyDataChanged();
            } else {
                updateEmptyState();
            }
        }
    }

    private void updateEmptyState() {
        if (members.isEmpty()) {
            asmRecyclerView.showEmpty();
        } else {
            if (!isNewSearch) {
                asmRecyclerView.showNoMore();
            }
        }
        currentPage = previousPage;
        isNewSearch = false;
    }
}
