/*
 * Behaves exactly like a plain ViewPager: paging, adapters and listeners are inherited unchanged,
 * and only the code and XML constructors are declared.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager under a tab strip (home, attention / fans).
 */
public class MainTabViewPager extends ViewPager {

    public MainTabViewPager(Context context) {
        super(context);
    }

    public MainTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
