/*
 * Abstract FrameLayout for one person-center menu entry. Both constructors end in inflateLayout,
 * and subclasses then fill the view through setMemberMenuItem.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;

/**
 * 个人中心-菜单组合View(新版)
 */

public abstract class NewBasePersonGroupView extends FrameLayout {

    public NewBasePersonGroupView(Context context) {
        this(context, null);
    }

    public NewBasePersonGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflateLayout runs inside the constructor, before subclass field initialisers run.
        inflateLayout(context);
    }

    /**
     * A subclass field assigned here that also has an initialiser in its declaration, even = null,
     * is overwritten once this call returns.
     */
    protected abstract void inflateLayout(Context context);

    /**
     * Shows one menu entry of the person center.
     */
    public abstract void setMemberMenuItem(MemberInfoMenuModel menuItem);
}
