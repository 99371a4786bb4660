/*
 * Shows push history in two sections, today then yesterday, with sticky section headers. setData
 * splits a list by isToday into todayList and yesterdayList, and positions below todayList.size()
 * read today entries while later ones read yesterday entries. getHeaderId returns 0 for today and
 * 1 for yesterday, and that id drives the header title and getItem. getItemCount reads the base
 * items list, so it must hold as many entries as the two lists together.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.BaseRecycleAdapter;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.PushHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class PushHistoryAdapter extends BaseRecycleAdapter<PushHistoryModel> implements
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Filled only by setData and read in order: today entries first, then yesterday entries.
     */
    List<PushHistoryModel> todayList = new ArrayList<>();
    List<PushHistoryModel> yesterdayList = new ArrayList<>();



    public PushHistoryAdapter(Context context, List<PushHistoryModel> items) {
        super(context, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getHeaderId(int position) {
        // With 3 today, 2 yesterday and 5 items, positions 0 to 2 are below 5-2=3 and get 0 while
        // positions 3 and 4 get 1; with no today entries every position gets 1, and with no
        // yesterday entries every position gets 0.
        long headerId=1;
        if (todayList.size()==0){//今天列表为空
            headerId=1;
        }else if(yesterdayList.size()==0){//昨天列表为空，今天肯定有值
            headerId=0;
        }else{
            if (position<items.size()-yesterdayList.size()){
                headerId=0;
            }
        }
        return  headerId ;

    }

    @Override
    public int getItemCount() {
        // Counts the base items list, not todayList plus yesterdayList.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new TopViewHolder(inflater.inflate(R.layout.item_push_history_top, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopViewHolder topViewHolder = (TopViewHolder) holder;
        // Id 1 shows the title "Yesterday" (昨天) and id 0 shows "Today" (今天); the title is hidden
        // when that section has no entries.
        boolean isdday=getHeaderId(position)==1;
        topViewHolder.mTextTitle.setText(isdday ? "昨天" : "今天");
        if (isdday && !(yesterdayList.size()>0)){
            topViewHolder.mTextTitle.setVisibility(View.GONE);
        }
        if (!isdday&& !(todayList.size()>0)){
            topViewHolder.mTextTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_push_history, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    private void bindItem(final ViewHolder holder, int position) {
        PushHistoryModel model = getItem(position);
        ImageLoader2.loadImage(context, model.getCover_image(),holder.mIphImageCover);
        holder.mIphTextTime.setText(model.getCreate_at());
        holder.mIphTextTitle.setText(model.getTitle());
        holder.mIphTextTitle.setTextColor(context.getResources().getColorStateList(R.color.text_news_title_selector));
        // Disabled so the disabled color from the selector is used.
        holder.mIphTextTitle.setEnabled(false);
        // Hides the divider under the last today entry; with an empty todayList, size minus one is
        // -1 and never matches a position.
        if (todayList.size()-1==position) {//今天列表最后一项不显示线条
            holder.buttomLine.setVisibility(View.GONE);
        }else{
            holder.buttomLine.setVisibility(View.VISIBLE);
        }
    }

    public PushHistoryModel getItem(int position) {
       boolean isdday=getHeaderId(position)==1;
       // With 3 today entries, position 4 has id 1 and returns yesterdayList.get(1).
       return isdday?yesterdayList.get(position-todayList.size()):todayList.get(position);
    }

    /** 将数据分为今天和昨天两组
     */
    public void setData(List<PushHistoryModel> list){
        // Neither notifies the RecyclerView nor changes items, so the caller must refresh and keep
        // items the same size.
        todayList.clear();
        yesterdayList.clear();
        for (int i = 0; i <list.size(); i++) {//分离今天和昨天的数据
            // Anything not marked today goes into the yesterday section.
            if (list.get(i).isToday())
                todayList.add(list.get(i));
            else
                yesterdayList.add(list.get(i));
        }
    }



    /**
     * Sticky section header showing only the title.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ipht_text_title)
        public TextView mTextTitle;

        public TopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One push-history row: time, cover, title and divider.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iph_text_time)
        public TextView mIphTextTime;
        @BindView(R.id.iph_img_cover)
        public ImageView mIphImageCover;
        @BindView(R.id.ipht_text_title)
        public TextView mIphTextTitle;
        @BindView(R.id.iph_view_line)
        public View buttomLine;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
