/*
 * Decodes an image file in two passes: the first reads only its bounds, and the second decodes
 * with a power-of-two sample size chosen so the result stays at least the requested size.
 */
package com.oblalor.android.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 从缓存文件解码图片，按要求的尺寸缩小采样以省内存。
 */
public final class BitmapDecoder {

    /**
     * 文件不存在或解不出时为 null；尺寸不大于 0 时按原图解码。
     */
    public static Bitmap decode(String url, String path, int reqHeight, int reqWidth) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample while halving again still meets both requested sides: a 1600x1200
            // file asked for 400x300 gets sample 4 and decodes at 400x300.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // Running out of memory logs the url and returns null instead of crashing; the url is
            // used only here.
            Logger.error("BitmapDecoder", url);
            return null;
        }
    }
}
