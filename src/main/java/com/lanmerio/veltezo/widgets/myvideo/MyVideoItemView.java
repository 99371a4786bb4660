/*
 * A vertical strip with a horizontal RecyclerView of work cards fed from works, followed by two
 * text rows. The first text row is switched only by showMoreLayout. The second shows only while
 * works is empty after setAdapter or showError. The handler arrives through setHandler or
 * attachPresenter and receives every tap; with no handler, taps do nothing. setAdapter replaces
 * the list wholesale, while setLoading and setFootEnable do nothing.
 */
package com.lanmerio.veltezo.widgets.myvideo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.model.PersonWorkModel;
import com.lanmerio.veltezo.widgets.myvideo.contract.BaseVideoListView;
import com.lanmerio.veltezo.widgets.myvideo.handler.MyVideoItemHandler;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的作品"横条：一行作品封面(草稿箱、视频、更多、拍视频)，下面是“查看更多”；没有作品时只显示“发布视频”。
 * 点击都交给handler。
 */
public class MyVideoItemView extends LinearLayout implements BaseVideoListView {

    /**
     * Holds PersonWorkModel entries typed as Object; onBindViewHolder casts each one, so any other
     * type here throws ClassCastException on bind.
     */
    private final List<Object> works = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final TextView tvMore;
    private final TextView tvEmpty;
    private MyVideoItemHandler handler;

    public MyVideoItemView(Context context) {
        this(context, null);
    }

    public MyVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_ex_work, parent, false);
                // Width follows the inflated layout's height at 3:4, so a height of 160 px gives a
                // width of 120 px; integer division means 161 also gives 120.
                view.getLayoutParams().width = view.getLayoutParams().height * 3 / 4;
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                PersonWorkModel work = (PersonWorkModel) works.get(position);
                ImageView cover = holder.itemView.findViewById(R.id.ipex_img_cover);
                TextView label = holder.itemView.findViewById(R.id.ipex_tv_label);
                // Cover and label are cleared first because holders are reused; otherwise a
                // recycled card keeps the previous work's picture or label, such as a stale "草稿箱"
                // on a video card.
                cover.setImageDrawable(null);
                label.setText("");
                // The type decides the card: draft, more and take-video get fixed labels. Anything
                // else counts as a video, and its cover loads only when a video model is present.
                if (work.getType() == PersonWorkModel.PERSON_WORK_DRAFT) {
                    ImageLoader2.load(getContext(), work.getDraftModel().getCoverUrl(), cover);
                    label.setText("草稿箱");
                } else if (work.getType() == PersonWorkModel.PERSON_WORK_CLICK_MORE) {
                    label.setText("更多");
                } else if (work.getType() == PersonWorkModel.PERSON_WORK_CLICK_TAKE_VIDEO) {
                    label.setText("拍视频");
                } else if (work.getVideoItemModel() != null) {
                    ImageLoader2.load(getContext(), work.getVideoItemModel().getCover_image(), cover);
                }
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handler != null) {
                            // getAdapterPosition is read at tap time rather than captured at bind,
                            // so a card shifted by later changes reports where it is now; it can
                            // be NO_POSITION (-1) while a change is pending.
                            handler.onItemClick(holder.getAdapterPosition(), v);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return works.size();
            }
        });
        // The list is added first, so the two text rows sit under it in this vertical layout.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden; only showMoreLayout turns it on or off.
        tvMore = new TextView(context);
        tvMore.setText("查看更多");
        tvMore.setVisibility(GONE);
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.onRetry();
                }
            }
        });
        addView(tvMore);
        // Starts hidden; setAdapter and showError show it only when works holds nothing.
        tvEmpty = new TextView(context);
        tvEmpty.setText("发布视频");
        tvEmpty.setVisibility(GONE);
        tvEmpty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.onLoadMore();
                }
            }
        });
        addView(tvEmpty);
    }

    public void setHandler(MyVideoItemHandler handler) {
        this.handler = handler;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public boolean attachPresenter(ComponentMarker presenter) {
        // Any other presenter type is ignored but still reported as attached, because the method
        // always returns true.
        if (presenter instanceof MyVideoItemHandler) {
            handler = (MyVideoItemHandler) presenter;
        }
        return true;
    }

    @Override
    public void setAdapter(List<Object> data) {
        // A null list keeps the current cards and the empty row as they are. An empty list clears
        // the cards and shows the empty row.
        if (data == null) {
            return;
        }
        works.clear();
        works.addAll(data);
        // Rebinds every card, since nothing is compared with the old list.
        recyclerView.getAdapter().notifyDataSetChanged();
        tvEmpty.setVisibility(works.isEmpty() ? VISIBLE : GONE);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showError() {
        // Cards already shown stay on error; the empty row appears only if works is empty.
        tvEmpty.setVisibility(works.isEmpty() ? VISIBLE : GONE);
    }

    @Override
    public void setFootEnable(boolean enable) {
    }

    @Override
    public void showMoreLayout(boolean show) {
        tvMore.setVisibility(show ? VISIBLE : GONE);
    }
}
