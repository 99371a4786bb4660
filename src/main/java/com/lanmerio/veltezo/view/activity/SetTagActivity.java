/*
 * Edits a list of tags. The user adds tags by tapping entries in a history tag view or in a
 * three-column grid of suggestions loaded from a string-array resource, and both paths skip a tag
 * that is already in the input view. On confirm or back, collectInputTags copies the input view's
 * tags, plus any pending extra tag, into inputTags and passes them to onTagsUpdated.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.SearchHotAdapter;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.widgets.EditTagsView;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.recycleview.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SetTagActivity extends BaseActivity implements View.OnClickListener, EditTagsView.OnTagClickListener,
    EditTagsView.TagListener, AdvancedRecyclerView.OnItemClickListener {

    @BindView(R.id.ast_text_confirm)
    TextView astTextConfirm;
    @BindView(R.id.ast_edttags_input)
    EditTagsView astEdttagsInput;
    @BindView(R.id.ast_edttags_history)
    EditTagsView astEdttagsHistory;
    @BindView(R.id.ast_lin_history)
    LinearLayout astLinHistory;
    @BindView(R.id.activity_set_tag)
    LinearLayout activitySetTag;
    @BindView(R.id.recycler_suggest_tags)
    RecyclerView mSuggestRecyclerView;

    private List<String> historyTags;
    private List<String> inputTags;
    /**
     * Backs the suggestion grid; onItemClick indexes it by adapter position, so it must keep the
     * same order as the list given to the adapter.
     */
    private List<String> suggestTags;
    private SearchHotAdapter suggestAdapter;

    @Override
    public void initData() {
        historyTags = new ArrayList<>();
        inputTags = new ArrayList<>();
        suggestTags = loadSuggestTags();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_tag;
    }

    @Override
    public void initViews() {
        // Tags in the input view can be deleted; history tags (set below) cannot.
        astEdttagsInput.setIsDelete(true);

        // The history section is shown only when there are history tags; otherwise GONE removes it
        // from the layout so it takes no space.
        if (historyTags != null && historyTags.size() > 0) {
            astLinHistory.setVisibility(View.VISIBLE);
            astEdttagsHistory.setIsDelete(false);
            astEdttagsHistory.reset();
            astEdttagsHistory.setTags(historyTags);
        } else {
            astLinHistory.setVisibility(View.GONE);
        }

        astEdttagsInput.setTags(inputTags);
        // Three columns per row.
        mSuggestRecyclerView.setLayoutManager(new MyGridLayoutManager(this, 3));
        suggestAdapter = new SearchHotAdapter(this);
        suggestAdapter.setTags(suggestTags);
        mSuggestRecyclerView.setAdapter(suggestAdapter);
        suggestAdapter.setListener(this);
    }

    @Override
    public void initListeners() {
        astTextConfirm.setOnClickListener(this);
        astEdttagsHistory.setOnTagClickListener(this);
        astEdttagsInput.setTagListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ast_text_confirm:
                collectInputTags();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back also collects the tags, so leaving by back yields the same result as confirm.
     */
    @Override
    public void onBack(View v) {
        collectInputTags();
        super.onBack(v);
    }

    /**
     * Example: the input view holds ["a","b"] with pending extra tag "c", giving ["a","b","c"].
     * The list is cleared first so repeated calls don't accumulate tags.
     */
    private void collectInputTags() {
        List<String> lastInputTags = astEdttagsInput.getTags();
        // Recreated if missing so clear and addAll never dereference null.
        if (inputTags == null) {
            inputTags = new ArrayList<>();
        }
        inputTags.clear();
        inputTags.addAll(lastInputTags);
        // A null extra tag means nothing is pending; otherwise it is appended after the committed
        // tags.
        if (astEdttagsInput.getExtraTag() != null) {
            inputTags.add(astEdttagsInput.getExtraTag());
        }
        onTagsUpdated(inputTags);
    }

    private void onTagsUpdated(List<String> inputTags) {}

    @Override
    public void onTagClick(String tagName) {
        // Exact, case-sensitive match by equals; a tag already present makes the tap a no-op.
        for (int i = 0; i < astEdttagsInput.getTags().size(); i++) {
            if (tagName.equals(astEdttagsInput.getTags()
                                              .get(i))) {
                return;
            }
        }
        astEdttagsInput.addTag(tagName);
    }

    @Override
    public void onTagChanged(String tagName) {

    }

    @Override
    public void onTagEvent(EditTagsView.TagListener.TagEvent event) {

    }

    /**
     * Insertion at index i is the same as appending, so the array order is kept; an empty array
     * gives an empty list.
     */
    private List<String> loadSuggestTags() {
        List<String> tags = new ArrayList<>();
        String[] tagArray = getResources().getStringArray(R.array.suggest_tag_array);
        for (int i = 0; i < tagArray.length; i++) {
            tags.add(i, tagArray[i]);

        }

        return tags;
    }

    @Override
    public void onItemClick(int position, View view) {
        // The position indexes suggestTags directly, matching the list handed to the adapter in
        // initViews.
        String tagName = suggestTags.get(position);
        for (int i = 0; i < astEdttagsInput.getTags().size(); i++) {
            if (tagName.equals(astEdttagsInput.getTags()
                                              .get(i))) {
                return;
            }
        }
        astEdttagsInput.addTag(tagName);
    }
}
