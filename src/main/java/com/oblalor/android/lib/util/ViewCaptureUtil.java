/*
 * Draws a laid-out view into an ARGB bitmap at its current size, then shrinks it proportionally if
 * it exceeds the limits; it is never enlarged.
 */
package com.oblalor.android.lib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把界面画成图片（截屏分享用），缩到 maxWidth*maxHeight 以内。
 */
public final class ViewCaptureUtil {

    public static Bitmap capture(View view, int maxWidth, int maxHeight) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The smaller ratio wins: a 1080x1920 view with limits 540x1200 gives ratios 0.5 and
        // 0.625, so the result is 540x960.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale), true);
            // The full-size bitmap is freed once the scaled copy exists; the caller owns the
            // returned bitmap.
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }
}
