/*
 * Base for the personal-center group views. Each of its constructors calls initView, which
 * subclasses use to inflate and bind their layout. It stores the menu entry and a special-click
 * listener for subclasses. Because initView runs inside this constructor, it runs before a
 * subclass's own field initializers, so anything initView sets must not be in fields that have
 * initializers.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanmerio.veltezo.factory.PersonGroupFactory;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;

/**
 * 个人中心-组合View
 */

public abstract class BasePersonGroupView extends FrameLayout{

    public BasePersonGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called while the superclass is still being constructed, so subclass fields are not
        // initialized yet.
        initView(context);

    }

    public BasePersonGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected abstract void initView( Context context);

    protected MemberInfoMenuModel menuItem;
    protected PersonGroupFactory.SpecialClickListener specialClickListener;

    public BasePersonGroupView(Context context) {
        // Goes through the two-argument constructor with null attributes, so initView runs only
        // once.
        this(context, null);
    }

    /**
     * The menu entry this group shows; the groups that draw it override this.
     */
    public void setMemberMenuItem(MemberInfoMenuModel menuItem) {
        this.menuItem = menuItem;
    }

    public void setOnSpecialClickListener(PersonGroupFactory.SpecialClickListener listener) {
        this.specialClickListener = listener;
    }



}
