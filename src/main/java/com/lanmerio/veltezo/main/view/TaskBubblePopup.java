/*
 * Shows a text bubble in a popup that cannot be touched, centred over an anchor view. showAt posts
 * the first placement to the anchor. A global-layout listener on the content then moves the popup
 * once the content has been measured. The positioned flag stops that listener after its first move
 * and makes it remove itself. The flag is never reset, so the adjustment happens only after the
 * first showing.
 */
package com.lanmerio.veltezo.main.view;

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

/**
 * 任务提示气泡。
 */
public class TaskBubblePopup implements PopupWindow.OnDismissListener {

    private final PopupWindow popupWindow;
    private View anchorView;
    private View contentView;
    private int popupHeight = 0;
    /**
     * Set once the measured placement is applied. Any later layout callback then removes the
     * listener.
     */
    private boolean positioned = false;

    public TaskBubblePopup(Context context, String text) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.task_bubble_content, null);
        TextView textView = contentView.findViewById(R.id.task_bubble_content);
        textView.setText(text);

        popupWindow = new PopupWindow(context);
        popupWindow.setAnimationStyle(R.style.ContributionBubbleAnim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                context.getResources().getColor(android.R.color.transparent)));
        // Clipping stays off until a measured position is known, so the first, rough placement is
        // not pushed back onto the screen.
        popupWindow.setClippingEnabled(false);
        //设置宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(contentView);
        //设置可获取焦点
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(false);
        // The popup does not receive touches.
        popupWindow.setTouchable(false);
        //popupWindow内容关闭监听
        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {

    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (positioned) {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                        return;
                    }

                    // Width is 0 until the content is laid out, so earlier callbacks wait for a
                    // real size.
                    if (contentView.getWidth() != 0) {
                        PointF pointF = computeAnchorPoint();
                        // After the move, clipping is turned on, and the popup keeps the same size
                        // while shifting to the new position.
                        popupWindow.setClippingEnabled(true);
                        popupWindow.update((int) pointF.x, (int) pointF.y + 30, popupWindow.getWidth(),
                                popupWindow.getHeight());
                        positioned = true;
                    }
                }
            };

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void showAt(View anchor) {
        // A second call while the popup is showing does nothing and keeps the first anchor.
        if (isShowing()) {
            return;
        }
        this.anchorView = anchor;

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Posting lets the anchor finish layout before its position is read.
        anchor.post(() -> {
            PointF pointF = computeAnchorPoint();
            int x = (int) pointF.x;
            int y = (int) pointF.y;
            popupWindow.showAtLocation(anchorView,
                    Gravity.NO_GRAVITY, x, y + 30);
        });
    }

    /**
     * 根据要显示的位置,调整气泡的位置
     */
    private PointF computeAnchorPoint() {
        // The height is read again until it is non-zero, then cached.
        if (popupHeight == 0) {
            popupHeight = contentView.getHeight();
        }
        PointF pointF = new PointF();
        RectF rectF = ViewLocator.getViewRect(anchorView);
        PointF iconPointF = new PointF(rectF.centerX(), rectF.centerY());
        // Example: anchor from x 100 to 200 with top 500, and content 120 by 60. That gives x 90
        // and y 440, shown at y 470 after the 30 px shift.
        pointF.x = iconPointF.x - (contentView.getWidth() / 2f);
        pointF.y = rectF.top - popupHeight;
        return pointF;
    }

    public void dismissIfShowing() {
        if (popupWindow != null && isShowing()) {
            popupWindow.dismiss();
        }
    }
}
