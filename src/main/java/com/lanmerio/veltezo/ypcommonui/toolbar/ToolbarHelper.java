/*
 * Drives a toolbar found by ID inside the View given to the constructor: a left image button, a
 * title and a right text button. ButtonBean descriptions are stored so that click callbacks
 * receive them. setLeftButton loads the bean's image URL and setRightButton sets its text, each
 * only when the bean is non-null and enabled. Left taps go to the left listener, or else call
 * onBackPressed on an Activity context; right taps go to the right listener, or else log a
 * warning. Listener fields are read at click time, so listeners may be set before or after the
 * buttons.
 */
package com.lanmerio.veltezo.ypcommonui.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.ypcommonui.view.ToolbarView;
import com.lanmerio.veltezo.ypcommonutils.R;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.ButtonBean;

/**
 * Description : toolbar 工具类
 */
public class ToolbarHelper implements ToolbarView {
    /**
     * setLeftImage, setLeftLayoutParams, setTitle and setRightText return without effect when this
     * is null.
     */
    private View toolbarView;
    /**
     * Stored as given, even when null or disabled, and passed to the matching listener on each
     * click.
     */
    private ButtonBean leftButton;
    private ButtonBean rightButton;
    private LeftClickListener leftClickListener;
    private RightClickListener rightClickListener;

    public ToolbarHelper(View toolbar) {
        this.toolbarView = toolbar;
    }

    @Override
    public void setLeftButton(ButtonBean leftButton) {
        this.leftButton = leftButton;
        // A null or disabled bean still replaces the stored field, but the image, visibility and
        // click handler stay as they were.
        if (leftButton != null && leftButton.getEnable()) {
            this.setLeftImageUrl(leftButton.getImage());
        }
    }

    @Override
    public void setRightButton(ButtonBean rightButton) {
        this.rightButton = rightButton;
        if (rightButton != null && rightButton.getEnable()) {
            this.setRightText(rightButton.getText());
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void setLeftImage(Drawable drawable) {
        if (this.toolbarView == null) {
            return;
        }
        final ImageView leftImageView = toolbarView.findViewById(R.id.toolbar_btn_left);
        // A missing view or a null drawable leaves the button untouched, including its visibility.
        if (leftImageView == null || drawable == null) {
            return;
        }
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setImageDrawable(drawable);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick(leftImageView, leftButton);
                } else {
                    // The back fallback only works when the view's context is itself an Activity.
                    // A wrapped context makes the tap do nothing.
                    if (view.getContext() instanceof Activity) {
                        ((Activity) view.getContext()).onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    public void setLeftLayoutParams(LinearLayout.LayoutParams layoutParams) {
        if (toolbarView == null) {
            return;
        }
        final ImageView leftImageView = toolbarView.findViewById(R.id.toolbar_btn_left);
        if (leftImageView == null || layoutParams == null) {
            return;
        }
        leftImageView.setLayoutParams(layoutParams);
    }

    public void setLeftImageUrl(String url) {
        final ImageView leftImageView = toolbarView.findViewById(R.id.toolbar_btn_left);
        if (leftImageView == null) {
            return;
        }
        // A null URL skips loading but still shows the button and installs the click handler.
        // Loading uses the application context from the ManagerHolder registry.
        if (url != null) {
            ImageLoader2.loadImage(ManagerHolder.getRegistry().getAppContext(), url, leftImageView);
        }
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick(leftImageView, leftButton);
                } else {
                    if (view.getContext() instanceof Activity) {
                        ((Activity) view.getContext()).onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    public void setTitle(String title) {
        if (toolbarView == null) {
            return;
        }
        TextView titleView = toolbarView.findViewById(R.id.toolbar_title);
        if (titleView == null) {
            return;
        }

        // A null or empty title hides the view instead of showing blank text.
        if (title == null || title.isEmpty()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(String text) {
        if (this.toolbarView == null) {
            return;
        }
        final TextView rightTextView = (TextView) this.toolbarView.findViewById(R.id.tv_title_right);
        if (rightTextView == null) {
            return;
        }
        rightTextView.setVisibility(View.VISIBLE);
        // The view is made visible before the text is set, so a null text shows an empty but
        // visible button.
        rightTextView.setText(text);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ToolbarHelper.this.rightClickListener != null) {
                    ToolbarHelper.this.rightClickListener.onRightClick(rightTextView, rightButton);
                } else {
                    // Unlike the left button, there is no default action here, only a log warning.
                    ToolbarHelper.this.showNoListenerWarning();
                }
            }
        });
    }

    @Override
    public boolean consumeEvent(ComponentMarker componentMarker) {
        // Returns false for every marker, so this helper never claims a component event.
        return false;
    }

    @Override
    public void setLeftClickListener(LeftClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    @Override
    public void setRightClickListener(RightClickListener clickListener) {
        this.rightClickListener = clickListener;
    }

    @Override
    public Context getViewContext() {
        // Always returns null; no context is exposed through this method.
        return null;
    }

    private void showNoListenerWarning() {
        AppLogger.warn(this.getClass().getSimpleName(), "警告:未设置点击监听");
    }
}
