/*
 * Binds the views of a FollowFragmentAdapter.SmallVideoDetailHolder by id from its item view, and
 * clears them again on unbind. The constructor fills the holder's fields and unbind sets them back
 * to null. unbind can run only once, because it throws once target has been cleared.
 */
package com.lanmerio.veltezo.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class FollowFragmentAdapter$SmallVideoDetailHolder_ViewBinding implements Unbinder {

    private FollowFragmentAdapter.SmallVideoDetailHolder target;

    public FollowFragmentAdapter$SmallVideoDetailHolder_ViewBinding(FollowFragmentAdapter.SmallVideoDetailHolder target, View source) {

        this.target = target;

        // findRequiredViewAsType fails with the quoted field name when an id is missing or has
        // another type, so a layout mismatch shows up at bind time.
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.vri_follow_video_tab_img_avatar,
                "field 'civAvatar'", CircleImageView.class);
        target.tvSmallVideoTabLikeCnt = Utils.findRequiredViewAsType(source, R.id.tv_follow_video_like_cnt,
                "field 'tvSmallVideoTabLikeCnt'", TextView.class);
        target.ivSmallVideoTabLike = Utils.findRequiredViewAsType(source, R.id.iv_follow_video_like,
                "field 'ivSmallVideoTabLike'", ImageView.class);
        target.tvSmallVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_follow_video_tab_title,
                "field 'tvSmallVideoTitle'", TextView.class);
        target.ivSmallVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_follow_video_tab,
                "field 'ivSmallVideoCover'", ImageView.class);
        target.tvFollowVideoTabNickName = Utils.findRequiredViewAsType(source, R.id.tv_follow_video_tab_nick_name,
                "field 'tvFollowVideoTabNickName'", TextView.class);
    }

    @Override
    public void unbind() {

        FollowFragmentAdapter.SmallVideoDetailHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, so a repeated call hits the check above.
        this.target = null;

        target.civAvatar = null;
        target.tvSmallVideoTabLikeCnt = null;
        target.ivSmallVideoTabLike = null;
        target.tvSmallVideoTitle = null;
        target.ivSmallVideoCover = null;
        target.tvFollowVideoTabNickName = null;
    }
}
