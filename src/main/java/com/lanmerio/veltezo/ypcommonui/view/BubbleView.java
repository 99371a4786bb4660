/*
 * An image view placed at the vertical centre of a FrameLayout's end edge that mirrors one
 * BubbleEntity. The constructor sets FrameLayout params and the click handler, then calls
 * setRedData to apply the entity. setRedData stores the entity, hides or shows the view, sizes it
 * from dp values and loads the icon. Later setRedData calls swap the entity that the click handler
 * reads.
 */
package com.lanmerio.veltezo.ypcommonui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.support.v7.widget.AppCompatImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;

/**
 * Floating reward bubble over a screen's content: the bubble's icon at its size (dp), at the
 * right edge; a tap opens its URL in the web view. A bubble whose display flag is off hides.
 */
public class BubbleView extends AppCompatImageView {

    /**
     * Current entity; it is read at click time, so the URL opened is always the one from the
     * latest setRedData call.
     */
    private HeartModel.BubbleEntity bubble;

    public BubbleView(final Activity activity, HeartModel.BubbleEntity bubble) {
        super(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        // The params must be set before setRedData, which writes into getLayoutParams() and would
        // fail on null.
        setLayoutParams(params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BubbleView.this.bubble != null && !TextUtils.isEmpty(BubbleView.this.bubble.getUrl())) {
                    ARouter.getInstance().build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(activity, BubbleView.this.bubble.getUrl()))
                            .navigation(activity);
                }
            }
        });
        setRedData(bubble);
    }

    public void setRedData(HeartModel.BubbleEntity bubble) {
        this.bubble = bubble;
        if (bubble == null || !bubble.isDisplay()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Both sizes must be positive, or else the previous size stays, WRAP_CONTENT at first. For
        // example, 40 dp at density 3 becomes 120 px.
        if (bubble.getWidth() > 0 && bubble.getHeight() > 0) {
            getLayoutParams().width = dp(bubble.getWidth());
            getLayoutParams().height = dp(bubble.getHeight());
            requestLayout();
        }
        ImageLoader2.load(getContext(), bubble.getIcon(), this);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
