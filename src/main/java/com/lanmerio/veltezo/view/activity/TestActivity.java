/*
 * Shows a two-column vertical staggered grid of numbered, colored TextViews with uneven item
 * heights. Every third position is 1000 px tall and blue, and the rest are 500 px and red. The
 * adapter reports Integer.MAX_VALUE items, so the grid scrolls practically without end and binds
 * views only as they come on screen.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;

public class TestActivity extends BaseActivity {

    @BindView(R.id.test_text)
    TextView testText;
    @BindView(R.id.test_recycleview)
    RecyclerView testRecycleview;
    @BindView(R.id.activity_test)
    RelativeLayout activityTest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initWidgets() {
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        testRecycleview.setLayoutManager(mLayoutManager);
        testRecycleview.setAdapter(new ColorGridAdapter());
    }

    @Override
    public void initViews() {

    }

    class ColorGridAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps a plain
            // TextView.
            return new RecyclerView.ViewHolder(new TextView(TestActivity.this)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Example: positions 0, 3 and 6 get 1000 px; positions 1, 2, 4 and 5 get 500 px.
            if (position % 3 == 0) {
                layoutParams.height = 1000;
            } else {
                layoutParams.height = 500;
            }

            ((TextView) holder.itemView).setText("" + position);
            // Opaque blue for the tall items and opaque red for the short ones, using the same
            // every-third rule as the height.
            if (position % 3 == 0) {
                holder.itemView.setBackgroundColor(0xFF0000FF);
            } else {
                holder.itemView.setBackgroundColor(0xFFFF0000);
            }

            holder.itemView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            // The end of the list is never reached in practice, and the every-third pattern
            // repeats throughout.
            return Integer.MAX_VALUE;
        }
    }
}
