/*
 * Wires UpgradeDialog's fields to its layout. bind finds each of the seven required views by id
 * and casts it to the field's type. It gives the view-more text and the close image ButterKnife
 * debouncing listeners that both call onViewClicked with the clicked view. unbind nulls all seven
 * fields so the dialog drops its view references.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmerio.veltezo.R;

public class UpgradeDialog$$ViewBinder<T extends UpgradeDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when an id is missing, so
        // dialog_upgrade must define every id used here. This binding runs from ButterKnife.bind
        // in the dialog's initView.
        target.dupTextTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dup_text_title, "field 'dupTextTitle'"), R.id.dup_text_title, "field 'dupTextTitle'");
        target.dupTextDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dup_text_desc, "field 'dupTextDesc'"), R.id.dup_text_desc, "field 'dupTextDesc'");
        // One onViewClicked serves two views and tells them apart by v.getId(), so both ids must
        // stay in its switch.
        view = (View) finder.findRequiredView(source, R.id.dup_text_viewmore, "field 'dupTextViewmore' and method 'onViewClicked'");
        target.dupTextViewmore = (TextView) finder.castView(view, R.id.dup_text_viewmore, "field 'dupTextViewmore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are plain assignments; only the two clickable views reuse
        // the local view variable to attach a listener.
        target.dupLinAll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dup_lin_all, "field 'dupLinAll'"), R.id.dup_lin_all, "field 'dupLinAll'");
        view = (View) finder.findRequiredView(source, R.id.dup_img_close, "field 'dupImgClose' and method 'onViewClicked'");
        target.dupImgClose = (ImageView) finder.castView(view, R.id.dup_img_close, "field 'dupImgClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dupImgUpgrade = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.dup_img_upgrade, "field 'dupImgUpgrade'"), R.id.dup_img_upgrade, "field 'dupImgUpgrade'");
        target.dupTextUpgrade = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dup_text_upgrade, "field 'dupTextUpgrade'"), R.id.dup_text_upgrade, "field 'dupTextUpgrade'");
    }

    @Override public void unbind(T target) {
        target.dupTextTitle = null;
        target.dupTextDesc = null;
        target.dupTextViewmore = null;
        target.dupLinAll = null;
        target.dupImgClose = null;
        target.dupImgUpgrade = null;
        target.dupTextUpgrade = null;
    }
}
