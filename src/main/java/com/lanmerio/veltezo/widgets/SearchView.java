/*
 * Shows a search panel with two keyword lists: hot keywords in a three-column grid, and up to five
 * recent keywords. The hot keywords are fetched from the server with request id 22 as soon as the
 * view is built. The recent keywords are kept as a JSON string list in preferences under
 * "key_title_search_history". initView inflates the layout, wires both lists and then starts the
 * hot-keyword request, whose reply arrives in onResponse. The recent list is read once at
 * construction and held in recentKeywords; addRecentKeyword, onClearClick and clearRecentHistory
 * edit it and write it back to preferences after each change. A tap on either list hands the
 * keyword to the OnSearchListener, so setOnSearchListener must be called before the user can tap.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.SearchHotAdapter;
import com.lanmerio.veltezo.adapter.SearchRecentlyAdapter;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.veltezo.widgets.recycleview.MyGridLayoutManager;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.SearchHotkeyModel;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends FrameLayout implements View.OnClickListener, SearchRecentlyAdapter.OnKeywordActionListener, AdvancedRecyclerView.OnItemClickListener, HttpRequest.HttpCallback {

    private static final String TAG = SearchView.class.getSimpleName();

    private RecyclerView hotSearchRecycler;
    private RecyclerView recentlySearchRecycler;

    private RecyclerView.LayoutManager hotLayoutManager;
    private RecyclerView.LayoutManager recentlyLayoutManager;

    private SearchHotAdapter hotAdapter;
    private SearchRecentlyAdapter recentlyAdapter;

    public View recentlyTopLine;
    public LinearLayout hotSearchLayout;
    public LinearLayout recentlySearchLayout;
    private TextView clearHistoryText;

    public TextView noSearchResultText;

    /**
     * Replaced wholesale by each successful hot-keyword response; the hot-grid click handler
     * indexes it by adapter position.
     */
    private List<String> hotItems = new ArrayList<>();
    /**
     * Newest first; this order is the order the recent list is shown in, so adapter positions
     * index it directly.
     */
    private List<String> recentKeywords = new ArrayList<>();

    private Context context;

    private OnSearchListener searchListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // With this view as the root, inflate attaches the layout to this view and returns this
        // view, so rootView lookups and the plain findViewById used for the clear-history text
        // search the same tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_search, this);
        noSearchResultText = (TextView) rootView.findViewById(R.id.txt_no_search_result);
        initHotSearch(rootView);
        initRecentlySearch(rootView);
        // The request is sent from the constructor, so every new SearchView issues one hot-keyword
        // request.
        getSearchHot();
    }

    private void initHotSearch(View rootView) {
        hotSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_hot_search);
        hotSearchRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_hot_search);
        hotLayoutManager = new MyGridLayoutManager(context, 3);
        hotSearchRecycler.setLayoutManager(hotLayoutManager);
        hotAdapter = new SearchHotAdapter(context);
        hotSearchRecycler.setAdapter(hotAdapter);
        hotAdapter.setListener(this);
    }

    private void initRecentlySearch(View rootView) {
        recentlyTopLine = rootView.findViewById(R.id.line_recently_top);
        recentlySearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_recently_search);
        recentlySearchRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_recently_search);

        clearHistoryText = (TextView) findViewById(R.id.txt_clear_search_history_key);
        clearHistoryText.setOnClickListener(this);

        recentlyLayoutManager = new LinearLayoutManager(context);
        recentlySearchRecycler.setLayoutManager(recentlyLayoutManager);
        recentlyAdapter = new SearchRecentlyAdapter(context);
        recentlyAdapter.setListener(this);
        recentlySearchRecycler.setAdapter(recentlyAdapter);

        // An empty stored value means no history, so parsing is skipped and the list stays the
        // empty ArrayList from the field initializer.
        String searchHistoryKeyString = (String) PreferenceUtil.get(context, "key_title_search_history", "");
        if (!TextUtils.isEmpty(searchHistoryKeyString)) {
            recentKeywords = JsonUtils.parseList(searchHistoryKeyString, String.class);
        }
        //初始隐藏历史记录框和清除历史按键
        if (recentKeywords == null || recentKeywords.isEmpty()) {
            this.setRecentVisibility(View.GONE);
        } else {
            this.setRecentVisibility(View.VISIBLE);
        }
        // The adapter is given this list here; later edits only call notifyDataSetChanged without
        // passing the list again.
        recentlyAdapter.setKeywords(recentKeywords);
        recentlyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(boolean isSuccess, int responseCode, int requestId, String message, Object data) {
        // 22: hot search keywords request
        if (requestId == 22) {
            // Only a successful call with response code 0 updates the grid; any other outcome is
            // just logged and the hot keywords already shown stay.
            if (isSuccess && responseCode == 0) {
                SearchHotkeyModel searchHotkeyModel = (SearchHotkeyModel) data;
                if (null == searchHotkeyModel) {
                    LogUtils.debug(TAG, "searchHotkeyModel is null");
                } else {
                    hotItems = searchHotkeyModel.getItems();
                    for (String tag : hotItems) {
                        LogUtils.debug(TAG, "标签" + tag);
                    }
                    if (hotAdapter == null) {
                        hotAdapter = new SearchHotAdapter(context);
                        hotSearchRecycler.setAdapter(hotAdapter);
                    }
                    hotAdapter.setTags(hotItems);
                    hotAdapter.notifyDataSetChanged();
                }
            } else {
                LogUtils.debug(TAG, "isSuccess:" + isSuccess);
                LogUtils.debug(TAG, "resCode:" + responseCode);
            }
        }
    }

    private void getSearchHot() {
        RequestParams build = RequestParams.create();
        HttpRequest.request(context, 22, build.build(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_clear_search_history_key:
                clearRecentHistory();
                break;
        }
    }

    public void addRecentKeyword(String s) {
        //如果本地已存该关键词则先删除
        if (recentKeywords.contains(s)) {
            recentKeywords.remove(s);
        }
        //如果本地关键字数目已到达5个，则删除最早的一个关键字
        if (recentKeywords.size() >= 5) {
            // New keywords go to index 0, so the last index holds the oldest. Example: with [e, d,
            // c, b, a], adding f drops a and gives [f, e, d, c, b]. Adding c instead first removes
            // the existing c, leaving four items, so nothing is evicted and the result is [c, e,
            // d, b, a].
            recentKeywords.remove(recentKeywords.size() - 1);
        }
        //插入当前关键字，刷新视图
        recentKeywords.add(0, s);
        recentlyAdapter.notifyDataSetChanged();
        this.setRecentVisibility(View.VISIBLE);
        //最近搜索关键字转换成字符串存入文件
        PreferenceUtil.put(context, "key_title_search_history", JsonUtils.toJson(recentKeywords));
    }

    public void clearRecentHistory() {
        recentKeywords.clear();
        // Stored as an empty value rather than an empty JSON array, which initRecentlySearch
        // treats as no history on the next start.
        PreferenceUtil.put(context, "key_title_search_history", "");
        recentlyAdapter.notifyDataSetChanged();
        this.setRecentVisibility(View.GONE);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Handles taps on the recent list; the position is used directly as an index into
        // recentKeywords.
        String recetlyKey = recentKeywords.get(position);
        searchListener.onKeywordSelected(recetlyKey);
    }

    @Override
    public void onClearClick(RecyclerView.ViewHolder holder, int position) {
        //删除单个历史记录
        recentKeywords.remove(position);
        recentlyAdapter.notifyDataSetChanged();
        // The section is hidden once the last keyword is removed, and the preference is then
        // rewritten with the JSON of the empty list.
        if (recentKeywords.isEmpty()) {
            this.setRecentVisibility(View.GONE);
        }
        PreferenceUtil.put(context, "key_title_search_history", JsonUtils.toJson(recentKeywords));
    }

    private void setRecentVisibility(int visibility) {
        // The top line, the clear-history text and the list container always change together, so
        // the recent section shows or hides as one.
        recentlyTopLine.setVisibility(visibility);
        clearHistoryText.setVisibility(visibility);
        recentlySearchLayout.setVisibility(visibility);
    }

    public interface OnSearchListener {
        void onKeywordSelected(String keyword);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Handles taps on the hot grid; position indexes hotItems, the list last received in
        // onResponse.
        String hotKeywords = hotItems.get(position);
        searchListener.onKeywordSelected(hotKeywords);
    }
}
