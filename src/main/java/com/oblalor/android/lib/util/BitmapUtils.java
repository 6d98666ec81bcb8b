/*
 * Scales a bitmap with one uniform Matrix factor and, in mode 1, center-crops the result.
 */
package com.oblalor.android.lib.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 位图缩放。
 */
public final class BitmapUtils {

    /**
     * 缩放到 width*height 以内并保持比例；mode 为 1 时按较大的比例缩放后居中裁成正好 width*height。
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, int mode) {
        // A null bitmap or a target size below 1 returns the input unchanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float sx = (float) width / bitmap.getWidth();
        float sy = (float) height / bitmap.getHeight();
        // Mode 1 takes the larger factor so the image covers the target: 200x100 into 100x100
        // gives sx 0.5, sy 1 and scale 1, then a 100x100 crop starting at x 50. Any other mode
        // takes the smaller factor and gives 100x50.
        float scale = mode == 1 ? Math.max(sx, sy) : Math.min(sx, sy);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (mode == 1 && (scaled.getWidth() > width || scaled.getHeight() > height)) {
            scaled = Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2,
                    Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
        }
        return scaled;
    }
}
