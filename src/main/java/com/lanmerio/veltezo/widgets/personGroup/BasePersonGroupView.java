package com.lanmerio.veltezo.widgets.personGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 个人中心-组合View
 */

public abstract class BasePersonGroupView extends FrameLayout{

    public BasePersonGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs inside the constructor, before subclass field initialisers run.
        initView(context);

    }

    public BasePersonGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected abstract void initView( Context context);



}
