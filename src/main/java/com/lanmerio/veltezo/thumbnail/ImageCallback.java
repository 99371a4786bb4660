/*
 * Receives a loaded thumbnail, as a file path or bitmap, or a failure.
 */
package com.lanmerio.veltezo.thumbnail;

import android.widget.ImageView;

public interface ImageCallback {
    void onImageReady(int position, ImageView view, Object object);

    void onLoadFailed(ImageView view);
}
