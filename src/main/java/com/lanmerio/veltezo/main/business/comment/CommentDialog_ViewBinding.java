/*
 * Wires the CommentDialog's five @BindView fields to views in the inflated layout, each found by
 * id through a required, type-checked lookup, and clears them again on unbind.
 */
package com.lanmerio.veltezo.main.business.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.RecyclerViewEx;

public class CommentDialog_ViewBinding implements Unbinder {
    private CommentDialog target;

    /**
     * A required lookup throws at construction if its view is missing or has the wrong type; the
     * quoted field name identifies which one.
     */
    public CommentDialog_ViewBinding(CommentDialog target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_main_comment, "field 'recyclerView'", RecyclerViewEx.class);
        target.llCommentClick = Utils.findRequiredViewAsType(source, R.id.ll_comment_click, "field 'llCommentClick'", LinearLayout.class);
        target.tvWriteComment = Utils.findRequiredViewAsType(source, R.id.tv_bottom_comment_click, "field 'tvWriteComment'", TextView.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_main_comment_count, "field 'tvCommentNum'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.img_main_comment_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        CommentDialog target = this.target;
        // Unbinding is single-use: the target reference is released first, and a second call
        // throws instead of touching stale fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.llCommentClick = null;
        target.tvWriteComment = null;
        target.tvCommentNum = null;
        target.ivClose = null;
    }
}
