/*
 * Binds the five views of the cut-video screen to the activity's package-visible fields, and
 * clears them again. bind looks up each id in the given source through the finder and casts the
 * view to the field's type. unbind sets the same fields back to null.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.DragScaleView;

public class CutVideoActivity$$ViewBinder<T extends CutVideoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a field description, which the finder uses in its error if the id is
     * absent or the view has another type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.recy_video_list, "field 'recyVideoList'");
        target.recyVideoList = (RecyclerView) finder.castView(view, R.id.recy_video_list, "field 'recyVideoList'");
        view = (View) finder.findRequiredView(source, R.id.dragScacleView, "field 'dragScaleView'");
        target.dragScaleView = (DragScaleView) finder.castView(view, R.id.dragScacleView, "field 'dragScaleView'");
        view = (View) finder.findRequiredView(source, R.id.txt_had_select_time, "field 'txtSelectTime'");
        target.txtSelectTime = (TextView) finder.castView(view, R.id.txt_had_select_time, "field 'txtSelectTime'");
        view = (View) finder.findRequiredView(source, R.id.img_cut_confirm, "field 'imgCutConfirm'");
        target.imgCutConfirm = (ImageView) finder.castView(view, R.id.img_cut_confirm, "field 'imgCutConfirm'");
        view = (View) finder.findRequiredView(source, R.id.surface_view_cut, "field 'cutSurface'");
        target.cutSurface = (SurfaceView) finder.castView(view, R.id.surface_view_cut, "field 'cutSurface'");
    }

    /**
     * Must clear the same fields that bind sets; after it, the activity's view fields are null.
     */
    @Override
    public void unbind(T target) {
        target.recyVideoList = null;
        target.dragScaleView = null;
        target.txtSelectTime = null;
        target.imgCutConfirm = null;
        target.cutSurface = null;
    }
}
