/*
 * Feeds a grid RecyclerView from one mixed list of objects and picks each row's kind from the
 * element's class. A UserModel becomes the header, a PersonWorkModel becomes a cover cell, and any
 * other element becomes the tab row. The constructor hooks a span lookup into the grid so that
 * only cover cells share a row. The owner changes the shared list and calls refresh, ends paging
 * through setLoadingMore, and calls release when done. After release, binding still runs but skips
 * loading images.
 */
package com.lanmerio.veltezo.main.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.model.PersonWorkModel;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.List;

/**
 * 个人主页的作品格子：第0项是用户信息，第1项是作品/喜欢的切换条，各占一整行；之后每项一个封面格子
 * (草稿箱、作品或喜欢的视频)。
 */
public class PersonFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TAB = 1;
    private static final int TYPE_WORK = 2;

    private Context context;
    private List<Object> personWorks;
    private AdvancedRecyclerView recyclerView;

    public PersonFragmentAdapter(Context context, List<Object> personWorks, AdvancedRecyclerView recyclerView) {
        this.context = context;
        this.personWorks = personWorks;
        this.recyclerView = recyclerView;
        // The header and the tab row take the whole width, as does the list's footer after the
        // last item.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set on the list at construction gets the lookup. Any
        // other manager, or one set later, keeps its own spans.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions past the data (such as the list's footer), the header and the tab
                    // row take every span, and cover cells take one each. With 3 spans and [user,
                    // tab, w1, w2, w3, w4], the rows are user, tab, w1 w2 w3, then w4 alone.
                    return position >= getItemCount() || getItemViewType(position) != TYPE_WORK
                            ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Ends a page load of the list.
     */
    public void setLoadingMore(boolean loadingMore) {
        // Only a false value does anything; true is ignored, and after release the call is a
        // no-op.
        if (recyclerView != null && !loadingMore) {
            recyclerView.finishLoadMore();
        }
    }

    public void release() {
        // Dropping both references lets the owner be freed; onBindViewHolder then skips image
        // loads, and setLoadingMore does nothing.
        context = null;
        recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return personWorks == null ? 0 : personWorks.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = personWorks.get(position);
        if (item instanceof UserModel) {
            return TYPE_HEADER;
        }
        // Any element that is neither kind, such as the Integer that marks the selected tab, is
        // treated as the tab row.
        return item instanceof PersonWorkModel ? TYPE_WORK : TYPE_TAB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_person_ex_header
                : viewType == TYPE_TAB ? R.layout.item_person_ex_tab : R.layout.item_person_ex_work;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        // Binding looks up child views on every bind instead of caching them.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = personWorks.get(position);
        View view = holder.itemView;
        if (item instanceof UserModel) {
            UserModel userModel = (UserModel) item;
            ((TextView) view.findViewById(R.id.ipex_tv_nickname)).setText(userModel.getNickname());
            ((TextView) view.findViewById(R.id.ipex_tv_thumbs)).setText(NumberFormatUtils.format(userModel.getVideo_thumbs_num()) + " 获赞");
            // Context is null after release, so the avatar keeps whatever it showed before.
            if (context != null) {
                ImageLoader2.load(context, userModel.getAvatar(), (ImageView) view.findViewById(R.id.ipex_img_avatar));
            }
        } else if (item instanceof PersonWorkModel) {
            PersonWorkModel workModel = (PersonWorkModel) item;
            TextView tvLabel = view.findViewById(R.id.ipex_tv_label);
            String cover;
            // A draft takes its cover from the draft model and gets the fixed drafts label. A
            // published or liked video takes its cover and formatted watch count from the video
            // model.
            if (workModel.getType() == PersonWorkModel.PERSON_WORK_DRAFT) {
                cover = workModel.getDraftModel().getCoverUrl();
                tvLabel.setText("草稿箱");
            } else {
                cover = workModel.getVideoItemModel().getCover_image();
                tvLabel.setText(workModel.getVideoItemModel().getFormat_watch_num());
            }
            if (context != null) {
                ImageLoader2.load(context, cover, (ImageView) view.findViewById(R.id.ipex_img_cover));
            }
        } else {
            // The tab row: the selected list is the one marked.
            boolean likes = Integer.valueOf(PersonWorkModel.PERSON_WORK_MY_LIKES).equals(item);
            // Comparing through Integer.valueOf(...).equals means any element that is not that
            // exact Integer, null included, selects the works tab.
            view.findViewById(R.id.ipex_tv_works).setSelected(!likes);
            view.findViewById(R.id.ipex_tv_likes).setSelected(likes);
        }
    }
}
