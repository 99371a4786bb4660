/*
 * Looks up eight views of a ChannelFragmentAdapter item layout by id and assigns them, checked
 * against their expected classes, into the SmallVideoDetailHolder's fields. unbind later nulls
 * those same fields and may be called only once. A missing id or a view of the wrong class fails
 * at bind time with an error naming the quoted field.
 */
package com.lanmerio.veltezo.main.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.RoundedImageView;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class ChannelFragmentAdapter$SmallVideoDetailHolder_ViewBinding implements Unbinder {

    /**
     * Holds the bound holder until unbind; null afterwards marks the binding as cleared.
     */
    private ChannelFragmentAdapter.SmallVideoDetailHolder target;

    /**
     * Runs from ButterKnife.bind in the holder's constructor, so every field below is set before
     * the adapter binds any data.
     */
    public ChannelFragmentAdapter$SmallVideoDetailHolder_ViewBinding(ChannelFragmentAdapter.SmallVideoDetailHolder target, View source) {

        this.target = target;

        // The cover, wrapper and thumbs views looked up here are the ones the adapter resizes or
        // hides on every bind, so their ids must match the item layout.
        target.ivChannelVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_channel_video_tab,
                "field 'ivChannelVideoCover'", RoundedImageView.class);
        target.tvSmallVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_follow_video_tab_title,
                "field 'tvSmallVideoTitle'", TextView.class);
        target.tvSmallVideoTabLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_follow_video_like_cnt,
                "field 'tvSmallVideoTabLikeCnt'", TextView.class);
        target.ivSmallVideoTabLike = Utils.findRequiredViewAsType(source, R.id.iv_follow_video_like,
                "field 'ivSmallVideoTabLike'", ImageView.class);
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.vri_follow_video_tab_img_avatar,
                "field 'civAvatar'", CircleImageView.class);
        target.tvFollowVideoTabNickName = Utils.findRequiredViewAsType(source, R.id.tv_follow_video_tab_nick_name,
                "field 'tvFollowVideoTabNickName'", TextView.class);
        target.flChannelImageWrapper = Utils.findRequiredViewAsType(source, R.id.channel_image_wrapper,
                "field 'flChannelImageWrapper'", FrameLayout.class);
        // Last of the eight lookups; all eight are required, so the item layout must contain each
        // id.
        target.llChannelTabThumbs = Utils.findRequiredViewAsType(source, R.id.ll_channel_tab_thumbs,
                "field 'llChannelTabThumbs'", LinearLayout.class);
    }

    @Override
    public void unbind() {

        ChannelFragmentAdapter.SmallVideoDetailHolder target = this.target;
        // Calling unbind twice throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The binding's own reference is cleared before the holder's fields, releasing the views
        // from both objects.
        this.target = null;

        target.ivChannelVideoCover = null;
        target.tvSmallVideoTitle = null;
        target.tvSmallVideoTabLikeCnt = null;
        target.ivSmallVideoTabLike = null;
        target.civAvatar = null;
        target.tvFollowVideoTabNickName = null;
        target.flChannelImageWrapper = null;
        target.llChannelTabThumbs = null;
    }
}
