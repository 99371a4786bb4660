/*
 * Pairs an int position with an ImageView; the view is held by reference, so receivers act on the
 * same widget the sender passed.
 */
package com.lanmerio.ypcommondefinemodule.event;

import android.widget.ImageView;

public class SyncCoverEvent {
    private int position;
    private ImageView imageView;

    public SyncCoverEvent(int position, ImageView imageView) {
        this.position = position;
        this.imageView = imageView;
    }

    public int getPosition() {
        return position;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
