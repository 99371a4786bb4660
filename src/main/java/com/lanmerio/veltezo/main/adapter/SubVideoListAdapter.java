/*
 * Binds horizontal video cells that show a title and a cover, capped at a given number of items.
 */
package com.lanmerio.veltezo.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import java.util.List;

/**
 * 活动话题下横向的子视频：封面和标题，最多显示maxCount个，其余由尾部的“更多”进入。
 */
public class SubVideoListAdapter extends BaseQuickAdapter<VideoItemModel, BaseViewHolder> {

    public SubVideoListAdapter(int layoutResId, List<VideoItemModel> data, int maxCount) {
        // A longer list is cut with subList, a view backed by the caller's list. With 8 videos and
        // maxCount 5, only the first 5 are shown; a null list passes through unchanged.
        super(layoutResId, data != null && data.size() > maxCount ? data.subList(0, maxCount) : data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoItemModel item) {
        holder.setText(R.id.tv_sub_video_title, item.getTitle());
        ImageLoader2.load(ManagerHolder.getContext(), item.getCover_image(), holder.getView(R.id.iv_sub_video_cover));
    }
}
