/*
 * Lets the banner widget load its images through ImageLoader2, casting each path to String, so
 * non-String paths throw ClassCastException.
 */
package com.lanmerio.veltezo.util;

import android.content.Context;
import android.widget.ImageView;

import com.lanmerio.ypbasemodule.helper.ImageLoader2;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader2.loadImage(context, (String) path, imageView);
    }
}
