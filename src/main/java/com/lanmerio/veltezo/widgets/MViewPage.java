/*
 * Adds nothing to the stock ViewPager besides its two constructors, one for code and one for
 * inflation from XML.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the tab screens (home tabs, channel tabs, my videos).
 */
public class MViewPage extends ViewPager {

    public MViewPage(Context context) {
        super(context);
    }

    public MViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
