/*
 * Shows a vertical list of categories read from saved preferences, lets the user toggle one of
 * them, and on the Next button hands the chosen category to an EditorActivity2 host through
 * onClassifyChosen. initView inflates the layout, parses the JSON stored under
 * "key_categories_list" into CategoriesModel rows, appends a String footer row and gives the list
 * to ChooseClassifyAdapter. The adapter reports taps through onCategorySelected, which updates
 * selectedPosition and hasSelection. onClick later reads those two fields, so Next only acts after
 * a category tap has set them.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.ChooseClassifyAdapter;
import com.lanmerio.ypcommondefinemodule.model.CategoriesModel;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.veltezo.view.activity.BaseActivity;
import com.lanmerio.veltezo.view.activity.EditorActivity2;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassifyView extends LinearLayout implements View.OnClickListener, ChooseClassifyAdapter.OnCategoryClickListener {

    private static final String TAG = ChooseClassifyView.class.getSimpleName();
    RecyclerView recyclerView;
    TextView nextButton;
    /**
     * Mixes category rows with one trailing String footer; any code that casts an entry to
     * CategoriesModel relies on the position being a category row.
     */
    List<Object> items;
    private Context context;
    private LinearLayoutManager layoutManager;
    private ChooseClassifyAdapter adapter;
    /**
     * Starts at 0, so before any tap Next looks at the first row; when the parsed list is empty
     * that row is the footer String, and the instanceof check makes Next do nothing.
     */
    private int selectedPosition;
    private boolean hasSelection;

    public ChooseClassifyView(Context context) {
        this(context, null);
    }

    public ChooseClassifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LogUtils.d(TAG, "initView");
        View root = LayoutInflater.from(context).inflate(R.layout.view_choose_classify, this, true);
        recyclerView = (RecyclerView) root.findViewById(R.id.recy_choose_classify);
        nextButton = (TextView) root.findViewById(R.id.txt_classify_next);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        String categories = (String) PreferenceUtil.get(context, "key_categories_list", "");
        items = new ArrayList<Object>();
        items.addAll(JsonUtils.parseList(categories, CategoriesModel.class));
        items.add("choose_classify_footer");
        adapter = new ChooseClassifyAdapter(context, items);
        adapter.setOnCategoryClickListener(this);
        recyclerView.setAdapter(adapter);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Taps on the same view id that ClickUtils.isFastClick flags within the 1500 window are
        // dropped, so the host is not notified twice.
        if (ClickUtils.isFastClick(id, 1500)) {
            return;
        }

        switch (id) {
            case R.id.txt_classify_next:
                BaseActivity activity = getEditActivity();
                if (activity != null) {
                    Object item_obj = items.get(selectedPosition);
                    if (item_obj instanceof CategoriesModel) {
                        CategoriesModel selectedCategory = (CategoriesModel) item_obj;
                        // A category row at selectedPosition is not enough: hasSelection is false
                        // if nothing was tapped yet or the last tap cleared the row, and then only
                        // a toast is shown.
                        if (!hasSelection){
                            ToastUtils.show(context, "您还没有选择分类");
                            break;
                        }
                        if (activity instanceof EditorActivity2){
                            ((EditorActivity2) activity).onClassifyChosen(selectedCategory == null ? "" : selectedCategory.getName() == null ? "" : selectedCategory.getCategory_id());
                        }
                    }
                }

                break;
            default:
                break;
        }


    }

    @Override
    public void onCategorySelected(int selectedPosition, int lastPosition, ImageView controller) {
        TCAgent.onEvent(context,"选择分类点击");
        /* 记录用户选择的categories */
        CategoriesModel selectedCategory = (CategoriesModel) items.get(selectedPosition);


        // Toggles from the tapped ImageView's current state: tapping an unselected row selects it,
        // and tapping the selected row again clears it.
        selectedCategory.setSelected(!controller.isSelected());
        // Keeps at most one row selected: with row 0 selected, tapping row 2 selects row 2 and
        // clears row 0, then selectedPosition becomes 2 and hasSelection true; a lastPosition of
        // -1 means there was no earlier pick.
        if (lastPosition != -1 && lastPosition != selectedPosition) {
            CategoriesModel lastCategory = (CategoriesModel) items.get(lastPosition);
            lastCategory.setSelected(false);
            items.set(lastPosition, lastCategory);
        }
        this.selectedPosition = selectedPosition;
        items.set(selectedPosition, selectedCategory);

        // Redraws every row so that both the new and the cleared selection indicators update.
        adapter.notifyDataSetChanged();
        hasSelection = selectedCategory.isSelected();
    }

    private BaseActivity getEditActivity() {
        BaseActivity baseActivity = null;

        // Returns null for any host other than EditorActivity2, which makes the Next button do
        // nothing.
        if (context != null && context instanceof EditorActivity2) {
            baseActivity = (EditorActivity2) context;
        }

        return baseActivity;
    }
}
