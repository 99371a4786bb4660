/*
 * Binds SearchMemberActivity's three views by id in the constructor and clears them again in
 * unbind.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class SearchMemberActivity_ViewBinding implements Unbinder {
    private SearchMemberActivity target;

    public SearchMemberActivity_ViewBinding(SearchMemberActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks each view up by id under source and casts it; the quoted
        // field name is used in its error message.
        target.asmEdtSearch = Utils.findRequiredViewAsType(source, R.id.asm_edt_search, "field 'asmEdtSearch'", ClearEditText.class);
        target.asmTextCancel = Utils.findRequiredViewAsType(source, R.id.asm_text_cancel, "field 'asmTextCancel'", TextView.class);
        target.asmRecyclerView = Utils.findRequiredViewAsType(source, R.id.asm_recycler_view, "field 'asmRecyclerView'", AdvancedRecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchMemberActivity target = this.target;
        // A second unbind throws because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.asmEdtSearch = null;
        target.asmTextCancel = null;
        target.asmRecyclerView = null;
    }
}
