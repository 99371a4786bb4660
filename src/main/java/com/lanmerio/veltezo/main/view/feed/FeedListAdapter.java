package com.lanmerio.veltezo.main.view.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanmerio.veltezo.main.view.feed.holder.AdHolder;
import com.lanmerio.veltezo.main.view.feed.holder.FeedBaseViewHolder;
import com.lanmerio.veltezo.main.view.feed.holder.RefreshTagHolder;
import com.lanmerio.veltezo.main.view.feed.holder.WideVideoHolder;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * FeedListView的多类型adapter
 */
public class FeedListAdapter extends BaseQuickAdapter<VideoItemModel, BaseViewHolder> {
    private Context context;

    public FeedListAdapter(Context context, List<VideoItemModel> data) {
        super(data);
        this.context = context;
        // models is the same list passed to the base adapter, and FeedListView changes it in
        // place, so positions here match the adapter's data.
        models = data;
    }

    private List<VideoItemModel> models;

    @Override
    public int getItemViewType(int position) {
        // Positions outside the data list fall back to the base adapter's own view types.
        if (position < 0 || position >= models.size()) {
            return super.getItemViewType(position);
        }

        VideoItemModel itemModel = models.get(position);

        // The view type is the model's type value, so it must use the numbers that
        // onCreateDefViewHolder maps.
        return itemModel.getType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder( ViewGroup parent,  int viewType) {
        BaseViewHolder holder;
        // 1 is a wide video, 3 is the refresh tip row, and 4 to 7 are ad kinds that all share
        // AdHolder. Unknown types use the base holder.
        switch (viewType) {
            case 1: {
                holder = new WideVideoHolder(context, this);
                break;
            }
            case 3: {
                holder = new RefreshTagHolder(context, this);
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7: {
                holder = new AdHolder(context, this);
                break;
            }
            default:
                holder = super.onCreateDefViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    protected void convert( BaseViewHolder helper,  VideoItemModel item) {
        convertFeedItem(helper, item);
    }

    protected void convertFeedItem( BaseViewHolder helper, VideoItemModel model) {
        if (helper instanceof FeedBaseViewHolder) {
            FeedBaseViewHolder holder = (FeedBaseViewHolder) helper;
            holder.bind(model);
        }
    }

    @Override
    public void onViewRecycled( BaseViewHolder holder) {
        onHolderRecycled(holder);
    }

    /**
     * Holders release their resources when they are recycled, after the base handling runs.
     */
    public void onHolderRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof FeedBaseViewHolder) {
            final FeedBaseViewHolder viewHolder = (FeedBaseViewHolder) holder;
            viewHolder.release();
        }
    }

    public void removeModel(VideoItemModel model) {
        // A model that is not in the list is ignored.
        int index = models.indexOf(model);
        if(index >= 0) {
            remove(index);
        }
    }
}
