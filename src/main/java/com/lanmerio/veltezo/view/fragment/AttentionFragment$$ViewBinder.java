/*
 * Binds the fragment's list view and add-button image from a source view by resource id, casting
 * each to its field type. unbind sets both fields back to null. If an id is not found,
 * findRequiredView reports the quoted field name.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class AttentionFragment$$ViewBinder<T extends AttentionFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fattention_recycler_view, "field 'fattentionRecyclerView'");
        target.fattentionRecyclerView = (AdvancedRecyclerView) finder.castView(view, R.id.fattention_recycler_view, "field 'fattentionRecyclerView'");
        view = finder.findRequiredView(source, R.id.fattention_img_add, "field 'fattentionImgAdd'");
        target.fattentionImgAdd = (ImageView) finder.castView(view, R.id.fattention_img_add, "field 'fattentionImgAdd'");
    }

    /**
     * After this runs, any fragment code that checks fattentionRecyclerView for null sees the view
     * as gone.
     */
    @Override
    public void unbind(T target) {
        target.fattentionRecyclerView = null;
        target.fattentionImgAdd = null;
    }
}
