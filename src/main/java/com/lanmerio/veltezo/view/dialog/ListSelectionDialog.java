/*
 * Shows a string array as a centered, tappable list in a white dialog and reports the tapped index
 * through ItemSelectListener. The constructor builds the RecyclerView and its adapter at once, so
 * items must be non-null before construction. Rows read the array by position and pass taps back
 * to onItemClick, which decides whether to notify and then always cancels. The listener can be set
 * any time before a tap, since it is read only on click.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.util.DividerItemDecoration;
import com.lanmerio.veltezo.widgets.recycleview.LinearLayoutManager;
import com.lanmerio.ypbasemodule.helper.DensityUtils;

public class ListSelectionDialog extends Dialog {

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    /**
     * The adapter reads this for both the row count and the row text; the caller's array is stored
     * as given, so it backs the rows directly.
     */
    String[] items;
    ItemSelectListener itemListener;

    public ListSelectionDialog(Context context, String[] items) {
        this(context, R.style.AlphaDialog, items);
    }

    public ListSelectionDialog(Context context, int themeResId, String[] items) {
        super(context, themeResId);
        this.items = items;
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        RecyclerView contentView = new RecyclerView(getContext());
        contentView.setBackgroundColor(Color.WHITE);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        contentView.addItemDecoration(new DividerItemDecoration(getContext()));
        contentView.setAdapter(new ItemAdapter());

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is four fifths of the screen width, so 1080 px gives 864 px; its height
        // follows the wrapped list.
        lp.width = DensityUtils.getScreenWidth(getContext()) * 4 / 5;

        getWindow().setAttributes(lp);
    }

    /**
     * With items {"A","B","Cancel"}, indices 0 and 1 reach the listener and 2 only closes. A -1
     * from a row that is no longer bound also falls to the else branch.
     */
    private void onItemClick(int clickIndex) {
        // the last entry only closes the dialog
        if (clickIndex >= 0 && clickIndex < items.length -1) {
            if (itemListener != null) {
                itemListener.onItemSelected(clickIndex);
            }

            cancel();
        } else {
            cancel();
        }
    }

    public void setItemListener(ItemSelectListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    class ItemAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(parent.getContext(), 50)));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            view.setTextColor(Color.BLACK);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.selector_white_gray);
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView item = (TextView) holder.itemView;
            item.setText(items[position]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so the
                    // index matches where the row currently sits.
                    onItemClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }

}
