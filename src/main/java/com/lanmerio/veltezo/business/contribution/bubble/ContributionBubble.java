/*
 * Shows a non-touchable popup bubble centred above an anchor view. It uses a logged-in layout
 * carrying the given text, or a fixed not-logged-in layout. show() posts to the anchor so the
 * position is computed after the anchor's pending layout, then shows the window at that point. The
 * content may not be measured yet at that moment, so a global layout listener on the content
 * recomputes the position once it has a width, updates the window, and removes itself on a later
 * layout.
 */
package com.lanmerio.veltezo.business.contribution.bubble;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.util.ViewLocator;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class ContributionBubble implements PopupWindow.OnDismissListener {
    private final PopupWindow popupWindow;
    private View contentView;
    private View anchorView;

    /**
     * Cached content height: it is read from the view until it is non-zero, then kept.
     */
    private int bubbleHeight = 0;

    /**
     * Set after the first layout-driven reposition and never cleared, so on a later show the
     * listener only removes itself and the posted position stands.
     */
    private boolean positioned = false;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            if (ContributionBubble.this.positioned) {
                ContributionBubble.this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                // A zero width means the content is not measured yet, so the listener waits for
                // another layout pass.
                if (ContributionBubble.this.contentView.getWidth() != 0) {
                    AppLogger.error("yc_","------1");
                    PointF pointF = computePosition();
                    // Clipping is disabled at construction and switched on for the corrected
                    // position.
                    popupWindow.setClippingEnabled(true);
                    popupWindow.update((int) pointF.x, (int) pointF.y,
                            ContributionBubble.this.popupWindow.getWidth(), ContributionBubble.this.popupWindow.getHeight());
                    ContributionBubble.this.positioned = true;
                }
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context
     */
    public ContributionBubble(Context context,String bubbleText) {
        // Login state is read once, here; the bubble text is used only by the logged-in layout.
        if(WechatLoginHelper.isLoggedIn()) {
            contentView = LayoutInflater.from(context).inflate(R.layout.contibution_bubble_content, null);


            ((TextView) contentView.findViewById(R.id.contribution_bubble_content)).setText(bubbleText);
        }else{
            contentView = LayoutInflater.from(context).inflate(R.layout.contibution_bubble_content_not_login, null);
        }

        popupWindow = new PopupWindow(context);
        popupWindow.setAnimationStyle(R.style.ContributionBubbleAnim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popupWindow.setClippingEnabled(false);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The bubble is not touchable, so touches reach the views underneath it.
        popupWindow.setTouchable(false);

        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }


    /**
     * 显示popWindow
     *
     * @param anchorView
     */
    public void show( View anchorView) {
        if (!isShowing()) {
            this.anchorView = anchorView;
            // The listener is added before showing so it catches the content's first layout inside
            // the window.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            anchorView.post(() -> {
                PointF pointF = computePosition();
                int xpos = (int) pointF.x;
                int ypos = (int) pointF.y;
                popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, xpos, ypos);
            });
        }
    }

    /**
     * 根据目标View的位置，判断popWindow显示的位置
     *
     * @return
     */
    private PointF computePosition() {

        if(bubbleHeight == 0){
            bubbleHeight = contentView.getHeight();
        }

        PointF position = new PointF();

        // Example: an anchor rect from x 100 to 300 with top 500, and content 120 wide by 60 high,
        // gives x 200 - 60 = 140 and y 500 - 60 = 440, so the bubble's bottom edge meets the
        // anchor's top.
        RectF targetRectF = ViewLocator.getViewRect(anchorView);
        PointF targetCenter = new PointF(targetRectF.centerX(), targetRectF.centerY());

        position.x = targetCenter.x - contentView.getWidth() / 2f;
        position.y = targetRectF.top - bubbleHeight;

        return position;
    }

    /**
     * 关闭popWindow
     */
    public void dismiss() {
        if (popupWindow != null && isShowing()) {
            popupWindow.dismiss();
        }
    }
}
