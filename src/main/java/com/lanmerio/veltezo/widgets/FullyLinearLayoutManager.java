/*
 * Lays rows out like the stock linear layout manager; the only change is that auto-measure is
 * turned on in the constructor.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager that measures every row, so a list inside a scroll view takes the height
 * of all its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
