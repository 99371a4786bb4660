/*
 * Binds `NewRedEnvelopeDialog`'s money text, "more" image and close image from a root view, and
 * routes clicks on the two images to `onViewClicked` and `onCloseClick`. Both clickable views are
 * kept in fields so `unbind` can detach their listeners as well as clear the dialog's fields. The
 * listeners are debouncing, so a second rapid tap can be dropped rather than running the handler
 * twice. `unbind` may be called once; a second call throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NewRedEnvelopeDialog_ViewBinding implements Unbinder {
    private NewRedEnvelopeDialog target;

    private View moreView;
    private View closeView;

    @UiThread
    public NewRedEnvelopeDialog_ViewBinding(NewRedEnvelopeDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewRedEnvelopeDialog_ViewBinding(final NewRedEnvelopeDialog target, View source) {
        this.target = target;

        View view;
        target.dnreTextMoney = Utils.findRequiredViewAsType(source, R.id.dnre_text_money, "field 'dnreTextMoney'", TextView.class);
        // `findRequiredView` returns a plain `View`. `castView` then checks that it is an
        // `ImageView`, and the message names both the field and the click method for error
        // reports.
        view = Utils.findRequiredView(source, R.id.dnre_img_more, "field 'dnreImgMore' and method 'onViewClicked'");
        target.dnreImgMore = Utils.castView(view, R.id.dnre_img_more, "field 'dnreImgMore'", ImageView.class);
        moreView = view;
        // The listener captures the final `target` parameter, not the field, so it keeps reaching
        // the dialog until `unbind` removes the listener itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.dnre_img_close, "field 'dnreImgClose' and method 'onCloseClick'");
        target.dnreImgClose = Utils.castView(view, R.id.dnre_img_close, "field 'dnreImgClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRedEnvelopeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dnreTextMoney = null;
        target.dnreImgMore = null;
        target.dnreImgClose = null;


        // Listeners are removed before the view references are dropped, so the views no longer
        // hold click handlers that point back at the dialog.
        moreView.setOnClickListener(null);

        moreView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
