/*
 * Lets the user pick one cover image from a list handed in by the launching intent, and returns
 * the chosen cover's ID and URL as the activity result. registerNetworkReceiver reads the list and
 * the preselected ID from the extras. toggleDebugView then builds a three-column staggered grid
 * from them, so it has to run after registerNetworkReceiver for the adapter to get the list.
 * onItemClick updates coverId and coverPath and marks the item in the adapter. Tapping the confirm
 * text packs those two fields into a result with code 200 and finishes.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.EditCoverAdapter;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypcommondefinemodule.model.EditDetailModel;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：编辑作品封面的相关逻辑</p>
 */
public class EditCoverActivity extends BaseActivity implements AdvancedRecyclerView.OnItemClickListener {
    @BindView(R.id.aec_text_confirm)
    TextView aecTextConfirm;
    @BindView(R.id.aec_recycleview)
    AdvancedRecyclerView aecRecycleview;
    /**
     * Starts as an empty list, but the extras list replaces it; that value is null when the extras
     * lack "key_cover_list".
     */
    private List<EditDetailModel.CoverImagesEntity> coverList;
    private EditCoverAdapter adapter;
    private Bundle extras;
    /**
     * Defaults to "" when the key is missing, but stays null when the intent carries no extras at
     * all.
     */
    private String coverId;//每次传递过来选中的封面的ID
    /**
     * Stays null until an item is tapped, so confirming without a tap returns the incoming ID with
     * a null path.
     */
    private String coverPath;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_cover;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void subscribeLogs() {
        aecTextConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish() because a result set after finishing is not
                // delivered to the caller.
                onProgressCancel();
                finish();
            }
        });
    }

    @Override
    public void registerNetworkReceiver() {
        coverList = new ArrayList<>();
        if (null != getIntent() && null != getIntent().getExtras()) {
            extras = getIntent().getExtras();
            coverList = extras.getParcelableArrayList("key_cover_list");
            coverId = extras.getString("key_cover_id", "");
        }
    }

    @Override
    public void toggleDebugView() {
        final int spanCount = 3;
        aecRecycleview.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        adapter = new EditCoverAdapter(this, coverList, coverId);
        // 2.5dp is converted to pixels and applied on every side of each item, so neighbouring
        // items end up twice that apart, 5dp.
        aecRecycleview.getRecyclerView().addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(this, 2.5f)));
        aecRecycleview.setAdapter(adapter);
        aecRecycleview.setSwipeEnable(false);
        aecRecycleview.showContent();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onBack(View view) {
        super.onBack(view);
    }

    /**
     * 设置返回结果：选中封面的ID和路径
     */
    private void onProgressCancel() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("key_cover_id", coverId);
        bundle.putString("key_video_cover_path", coverPath);
        intent.putExtras(bundle);
        // The caller has to test for result code 200, not Activity.RESULT_OK.
        setResult(200, intent);
    }

    /**
     * Gives every item the same margin on all sides, except the items at adapter positions 0 to 2,
     * which get a doubled top margin; with space = 5px those get 10px on top and the rest get 5px.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        /**
         * Overwritten on every getItemOffsets call; it carries no state between items.
         */
        private int childPosition;

        public SpacingItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //child position
            childPosition = parent.getChildAdapterPosition(view);

            // With spanCount 3, positions 0, 1 and 2 are the items placed first, so only they get
            // the extra top gap.
            if (childPosition == 0 || childPosition == 1 || childPosition == 2) {
                //第一行的上下左右
                outRect.set(space, space * 2, space, space);
            } else {
                outRect.set(space, space, space, space);
            }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Both the ID and the URL come from the same adapter item, so the returned pair always
        // matches.
        coverId = adapter.getItem(position).getId();
        coverPath = adapter.getItem(position).getUrl();
        adapter.setSelectedId(coverId);
        // Refreshes the whole list so the old and new selections both redraw after setSelectedId.
        aecRecycleview.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return 27;
    }
}
