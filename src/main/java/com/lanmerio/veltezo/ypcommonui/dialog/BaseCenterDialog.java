/*
 * Template base for centred dialogs. Both constructors inflate getLayoutId() and pass it to
 * setContentView, which applies shouldCancelOnTouchOutside, binds the views and calls initViews.
 * onStart makes the window transparent and full-screen when isFullScreen returns true. The
 * subclass hooks run from the superclass constructor, before the subclass's own field
 * initialisers.
 */
package com.lanmerio.veltezo.ypcommonui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseCenterDialog extends BaseDialog {

    private View contentView;

    public BaseCenterDialog(Context context) {
        super(context);
        // contentView is stored before setContentView, so getContentView already returns it inside
        // initViews.
        this.contentView = getLayoutInflater().inflate(getLayoutId(), null, false);
        setContentView(contentView);
    }

    public BaseCenterDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.contentView = getLayoutInflater().inflate(getLayoutId(), null, false);
        setContentView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Applied on every start. When isFullScreen is false, the window keeps the theme's
        // background and size.
        if (isFullScreen() && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupDialog();
    }

    public abstract int getLayoutId();

    public void bindViews() {
        ButterKnife.bind(this);
    }

    public View getContentView() {
        return contentView;
    }

    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    private void setupDialog() {
        // The order is outside-touch policy, then binding, then initViews, so initViews in a
        // subclass can use the bound views.
        setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        bindViews();
        initViews();
    }

    public abstract void initViews();
}
