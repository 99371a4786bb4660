/*
 * Shared base for dialogs filled from DialogLineBean and DialogButtonBean data: helpers set line
 * text with optional highlight and color, button text with a colored pressed-state background, and
 * icon images. Subclasses call these helpers and may override highlightColor to change the
 * highlight. A static field holds the most recently constructed dialog until a stop clears it.
 * markStopping sets a flag that postStoppingEvent sends in a DialogEvent on EventBus and then
 * resets.
 */
package com.lanmerio.veltezo.business.global.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.veltezo.ypcommonui.utils.ViewUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.SpannableUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd244;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.event.DialogEvent;
import com.lanmerio.ypcommondefinemodule.model.dialog.DialogButtonBean;
import com.lanmerio.ypcommondefinemodule.model.dialog.DialogLineBean;

import de.greenrobot.event.EventBus;

/**
 * Base class for the global dialogs built from server-side dialog info.
 */
public class BaseGlobalDialog extends BaseDialog {
    /**
     * Set by markStopping and reset to false after each postStoppingEvent, so a flag set once
     * reports on only one event.
     */
    boolean stopping = false;
    /**
     * Assigned in every constructor and set to null in onStop.
     */
    private static BaseGlobalDialog instance;
    private int priority = -1;

    public BaseGlobalDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Subclasses can override this; CommonDialog turns it off again after this constructor
        // returns.
        setCanceledOnTouchOutside(true);
        setInstance(this);
    }

    private static void setInstance(BaseGlobalDialog instance) {
        BaseGlobalDialog.instance = instance;
    }

    @Override
    public ENYPDialogType getDialogType() {
        return ENYPDialogType.KDTBaseGlobalDialog;
    }

    protected void bindLine(DialogLineBean lineBean, TextView textView) {
        if (lineBean != null && textView != null) {
            String content = lineBean.getText();
            // Null or empty text hides the view entirely; a null lineBean or textView leaves the
            // view untouched.
            if (TextUtils.isEmpty(content)) {
                textView.setVisibility(View.GONE);
            } else {
                String color = lineBean.getTextColor();
                String hightlight = lineBean.gethighLight();

                // Highlighting applies only when the bean has a non-empty highlight string, using
                // highlightColor() so subclasses choose the color.
                ViewUtils.setText(textView, !TextUtils.isEmpty(hightlight) ? SpannableUtils.highlight(content, hightlight, highlightColor()) : content);

                if (!TextUtils.isEmpty(color)) {
                    // The color string must be one Color.parseColor accepts, such as "#RRGGBB";
                    // otherwise it throws.
                    textView.setTextColor(Color.parseColor(color));
                }
            }
        }
    }

    /**
     * Like bindLine, but empty text sets the caller's visibility instead of GONE, and highlight is
     * always applied.
     */
    protected void bindLineWithVisibility(DialogLineBean lineBean, TextView textView,int visibility) {
        if (lineBean != null && textView != null) {
            String content = lineBean.getText();
            if (TextUtils.isEmpty(content)) {
                textView.setVisibility(visibility);
            } else {
                String color = lineBean.getTextColor();
                ViewUtils.setText(textView,SpannableUtils.highlight(content, lineBean.gethighLight(), highlightColor()));
                if (!TextUtils.isEmpty(color)) {
                    textView.setTextColor(Color.parseColor(color));
                }
            }
        } else {
            // Reached when either the bean or the view is null.
            ViewUtils.setVisible(textView,false);
        }
    }

    protected int highlightColor() {
        return ManagerHolder.getResources2().getColor(R.color.reward_dialog_hight_color);
    }

    protected void bindButton(DialogButtonBean buttonBean, Button button) {
        if (buttonBean != null && button != null) {
            button.setText(buttonBean.getText());
            Drawable background = button.getBackground();
            try {
                String color = buttonBean.getColor();
                if (!TextUtils.isEmpty(color)) {
                    GradientDrawable drawable=new GradientDrawable();
                    drawable.setCornerRadius(DensityUtils2.dp2px(5));
                    drawable.setColor(Color.parseColor(color));

                    GradientDrawable pressed = new GradientDrawable();
                    pressed.setCornerRadius(DensityUtils2.dp2px(5));
                    pressed.setColor(Color.parseColor(color));

                    // 179 of 255 is about 70% opacity, so the pressed state is a lighter shade of
                    // the same color.
                    pressed.setAlpha(179);
                    StateListDrawable stateListDrawable = createStateDrawable(drawable, pressed);
                    button.setBackground(stateListDrawable);
                }
            } catch (Exception e) {
                button.setBackground(background);
            }
        }
    }

    /**
     * StateListDrawable uses the first matching state set, so pressed+enabled must come before
     * enabled, and the empty set last as the fallback that also covers the disabled state.
     */
    private StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    protected void bindIcon(String icon, ImageView imageView) {
        if (imageView != null) {
            // Empty icon hides the image; a non-empty one re-shows it, since a previous bind may
            // have hidden it.
            if (TextUtils.isEmpty(icon)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader2.load(getContext(), icon, imageView);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop of this dialog, so the static field never outlives the dialog that last
        // stopped.
        instance = null;
    }

    protected void markStopping() {
        stopping = true;
    }

    @Override
    protected void postStoppingEvent() {
        EventBus.getDefault().post(new DialogEvent(DialogEvent.ENDialogEvent.kDEStoping, getDialogType(), stopping));
        // Reset after posting so the next stop reports false unless markStopping is called again.
        stopping = false;
    }

    protected void reportClick(String token, String module) {
        // The token and module label go into a ReportCmd244 that is sent right away through
        // reportImmediatelly.
        ReportCmd244 cmd244 = new ReportCmd244(token, module);
        cmd244.reportImmediatelly();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
