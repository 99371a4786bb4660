/*
 * Contract for a title bar component. Callers set the left and right buttons from ButtonBean
 * values, the left image and its layout params, and the title. They register separate listeners
 * for each side, and each listener receives the clicked view together with that side's bean.
 * getViewContext exposes the implementation's Context.
 */
package com.lanmerio.veltezo.ypcommonui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.model.ButtonBean;

/**
 * Title bar with a left image button, a title and a right text button, both driven by ButtonBean.
 */
public interface ToolbarView extends ComponentMarker {

    interface LeftClickListener {
        void onLeftClick(View view, ButtonBean bean);
    }

    interface RightClickListener {
        void onRightClick(View view, ButtonBean bean);
    }

    void setLeftButton(ButtonBean leftButton);

    void setRightButton(ButtonBean rightButton);

    void setLeftImage(Drawable drawable);

    void setLeftLayoutParams(LinearLayout.LayoutParams layoutParams);

    void setTitle(String title);

    void setLeftClickListener(LeftClickListener clickListener);

    void setRightClickListener(RightClickListener clickListener);

    boolean consumeEvent(ComponentMarker componentMarker);

    Context getViewContext();
}
