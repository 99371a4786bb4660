/*
 * Works on image files and image urls: it builds resize urls for the image server, writes bitmaps
 * as JPEG, decodes files, reads a photo's EXIF rotation and writes an upright copy. The saveBitmap
 * and saveImage overloads all end in the four-argument saveBitmap; each one adds quality 100, a
 * ".jpg" suffix or the shared images folder. convertPath chains decodeBitmap, checkPath and
 * saveBitmap, and falls back to the input path whenever a step fails.
 */
package com.lanmerio.ypbasemodule.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件工具类: 保存、解码、旋转, 以及图片服务器的缩放地址
 */
public class ImageFileUtils {

    /**
     * The url resized by the image server ("x-oss-process") to width x height.
     */
    public static String getResizedUrl(String url, int width, int height) {
        // A url that already has a query is returned as is, so the parameter is never appended
        // twice; e.g. ("a.jpg", 200, 100) gives
        // "a.jpg?x-oss-process=image/resize,w_200,h_100/format,webp".
        if (TextUtils.isEmpty(url) || url.contains("?")) {
            return url;
        }
        return url + "?x-oss-process=image/resize,w_" + width + ",h_" + height + "/format,webp";
    }

    public static String getThumbUrl(String url, int width, int height) {
        return getResizedUrl(url, width, height);
    }

    /**
     * Writes bitmap as jpeg to dir + fileName; null when it fails.
     */
    public static File saveBitmap(Bitmap bitmap, String dir, String fileName, int quality) {
        if (bitmap == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File folder = new File(dir);
        // The mkdirs result is not checked; if the folder can't be made, opening the stream throws
        // and null is returned.
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so transparent pixels are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Path of the saved file, null when it fails.
     */
    public static String saveBitmap(String dir, String fileName, Bitmap bitmap) {
        File file = saveBitmap(bitmap, dir, fileName, 100);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Saves as dir + name + ".jpg".
     */
    public static String saveImage(String dir, String name, Bitmap bitmap) {
        return saveBitmap(dir, name + ".jpg", bitmap);
    }

    /**
     * Saves as StoragePaths.imagesDir + name + ".jpg".
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        return saveImage(StoragePaths.imagesDir, name, bitmap);
    }

    public static Bitmap decodeBitmap(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Rotation in degrees written by the camera into the photo (0, 90, 180 or 270).
     */
    public static int checkPath(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL; flipped or transposed values, and
            // unreadable files, give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes the photo turned upright next to it and returns the new path; the old path when it
     * can't be done.
     */
    public static String convertPath(String path) {
        Bitmap bitmap = decodeBitmap(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        // With a rotation of 0 the matrix is the identity, but a copy is still written.
        matrix.postRotate(checkPath(path));
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File file = new File(path);
        // The copy goes in the same folder under a "rotated_" prefix, e.g. /x/a.jpg gives
        // /x/rotated_a.jpg; a bare name has no parent, so saveBitmap returns null and the original
        // path is kept.
        File saved = saveBitmap(rotated, file.getParent(), "rotated_" + file.getName(), 100);
        return saved == null ? path : saved.getAbsolutePath();
    }
}
