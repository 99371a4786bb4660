/*
 * Re-parents a view into a target ViewGroup, removing it from any old parent first, because
 * addView throws for a child that still has a parent.
 */
package com.lanmerio.veltezo.k;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Moves a reusable view (a pooled player, a controller) into the container that shows it now.
 */
public class ViewContainerUtils {

    /**
     * Takes view out of its old parent and adds it to container at index (-1 = last). A view
     * already in container stays where it is.
     */
    public static void addToContainer(ViewGroup container, View view, int index) {
        if (container == null || view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Returning here keeps the view at its current place; index is ignored in this case.
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view, index);
    }
}
