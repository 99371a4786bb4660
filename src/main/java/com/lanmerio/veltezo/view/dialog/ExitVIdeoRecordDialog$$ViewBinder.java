/*
 * Wires ExitVIdeoRecordDialog's four TextViews from its content view by id and routes both button
 * clicks to the dialog's onClick, which tells them apart by view id; unbind nulls the same four
 * fields.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmerio.veltezo.R;

public class ExitVIdeoRecordDialog$$ViewBinder<T extends ExitVIdeoRecordDialog> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with its description string when the id is absent, so a
     * layout missing any of these views stops binding at that point.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.devr_text_cancel, "field 'devrTextCancel' and method 'onClick'");
        target.devrTextCancel = finder.castView(view, R.id.devr_text_cancel, "field 'devrTextCancel'");
        // A debouncing listener drops a quick repeat tap, so a double tap on a button reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.devr_text_confirm, "field 'devrTextView' and method 'onClick'");
        // The confirm id is bound to the field named devrTextView.
        target.devrTextView = finder.castView(view, R.id.devr_text_confirm, "field 'devrTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.devc_text_title, "field 'devcTextTitle'");
        target.devcTextTitle = finder.castView(view, R.id.devc_text_title, "field 'devcTextTitle'");
        view = finder.findRequiredView(source, R.id.devc_text_content, "field 'devcTextContent'");
        target.devcTextContent = finder.castView(view, R.id.devc_text_content, "field 'devcTextContent'");
    }

    @Override public void unbind(T target) {
        target.devrTextCancel = null;
        target.devrTextView = null;
        target.devcTextTitle = null;
        target.devcTextContent = null;
    }
}
