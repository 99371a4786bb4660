// Stand-in for the like-animation library's tap listener (com.sum.slike, not served): the taps that
// FancyViewLayout reports.
package com.sum.slike;

public interface FancyViewClickListener {
    // A single tap at x, y in the layout.
    void onSingleClick(int x, int y);

    // The finger left the layout, after any tap.
    void onTouchUp();

    void onDoubleClick();
}
