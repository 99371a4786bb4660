/*
 * Template base for bottom sheets. The constructor inflates the subclass layout and sets it.
 * setContentView then optionally clears the sheet background and dim, applies the subclass peek
 * height, and runs bindViews followed by setupViews. getLayoutId and setupViews are called from
 * the superclass constructor, before the subclass's own field initialisers run.
 */
package com.lanmerio.veltezo.ypcommonui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    private BottomSheetBehavior behavior;

    public BaseBottomSheetDialog(Context context) {
        super(context);
        setContentView(getLayoutInflater().inflate(getLayoutId(), null, false));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // After super.setContentView, the view's parent is the sheet container; clearing its
        // background leaves only the layout's own background visible.
        if (isTransparentBackground()) {
            ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
            // Remove dim
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().setDimAmount(0.0f);
            }
        }

        behavior = BottomSheetBehavior.from((View) view.getParent());
        // Zero or a negative value keeps the behaviour's default peek height.
        if (getPeekHeight() > 0) {
            behavior.setPeekHeight(getPeekHeight());
        }
        // Runs on every setContentView call, so binding and setupViews repeat if the content is
        // replaced.
        initLayout();
    }

    protected boolean isTransparentBackground() {
        return true;
    }

    protected int getPeekHeight() {
        return 0;
    }

    public abstract int getLayoutId();

    public void bindViews() {
        ButterKnife.bind(this);
    }

    private void initLayout() {
        bindViews();
        setupViews();
    }

    public abstract void setupViews();

    public BottomSheetBehavior getBehavior() {
        return behavior;
    }

}
