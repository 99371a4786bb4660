// Stand-in for the Weibo SDK's ImageObject (Sina Weibo SDK 3.x, not served): the image of a share,
// kept as PNG bytes so the bitmaps may be recycled afterwards.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    public byte[] thumbData;
    public byte[] imageData;

    public void setThumbImage(Bitmap bitmap) {
        thumbData = toPng(bitmap);
    }

    public void setImageObject(Bitmap bitmap) {
        imageData = toPng(bitmap);
    }

    private static byte[] toPng(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
