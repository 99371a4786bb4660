/*
 * Takes a picture Uri from the "output" extra and crops its centred square, without showing any
 * layout. It decodes the whole image, saves the square as a JPEG at quality 90 in the cache
 * directory, returns the file Uri under "uri" with RESULT_OK, and finishes. If reading, decoding
 * or writing fails it shows an error toast and finishes without setting a result, so the caller
 * gets the default cancelled result.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.lanmerio.ypbasemodule.helper.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crop screen of route /activity/cooper. It cuts the centred square out of the picture given as
 * "output" and returns the cropped file as "uri"; PhotoPickActivity waits for it on request 10000.
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra("output");
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Example: a 1080x1920 picture gives size 1080 and offsets (0, 420), so the middle
            // 1080x1080 is kept. If decodeStream cannot decode the data, bitmap is null and the
            // exception ends up in the catch below.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            // The timestamp gives each crop its own file name, so an earlier result is not
            // overwritten.
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("uri", Uri.fromFile(file)));
        } catch (Exception e) {
            // 图片读不出来就不返回结果
            ToastUtils.show("图片读取失败", ToastUtils.ToastType.ERROR);
        }
        finish();
    }
}
