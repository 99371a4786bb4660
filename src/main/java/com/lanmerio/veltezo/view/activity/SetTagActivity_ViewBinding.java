/*
 * Binds SetTagActivity's six required views by resource id into its fields when constructed, and
 * attaches no click listeners. unbind nulls every field once and throws on a second call.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.EditTagsView;

/**
 * 标签设置.
 */
public class SetTagActivity_ViewBinding implements Unbinder {
    private SetTagActivity target;

    public SetTagActivity_ViewBinding(SetTagActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // is of another type.
        target.astTextConfirm = Utils.findRequiredViewAsType(source, R.id.ast_text_confirm, "field 'astTextConfirm'",
            TextView.class);
        target.astEdttagsInput = Utils.findRequiredViewAsType(source, R.id.ast_edttags_input, "field 'astEdttagsInput'",
            EditTagsView.class);
        target.astEdttagsHistory = Utils.findRequiredViewAsType(source, R.id.ast_edttags_history,
            "field 'astEdttagsHistory'", EditTagsView.class);
        target.astLinHistory = Utils.findRequiredViewAsType(source, R.id.ast_lin_history, "field 'astLinHistory'",
            LinearLayout.class);
        target.activitySetTag = Utils.findRequiredViewAsType(source, R.id.activity_set_tag, "field 'activitySetTag'",
            LinearLayout.class);
        target.mSuggestRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_suggest_tags,
            "field 'mSuggestRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SetTagActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated call fails the check above instead of nulling
        // again.
        this.target = null;

        target.astTextConfirm = null;
        target.astEdttagsInput = null;
        target.astEdttagsHistory = null;
        target.astLinHistory = null;
        target.activitySetTag = null;
        target.mSuggestRecyclerView = null;
    }
}
