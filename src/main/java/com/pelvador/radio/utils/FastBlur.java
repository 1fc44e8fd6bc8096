/*
 * Builds a darkened, blurred drawable from a bitmap. It shrinks the image by SCALE, blurs the
 * small copy with one box-blur pass along rows and one along columns, then paints a translucent
 * black layer over it. Blurring the reduced image keeps the per-pixel work small.
 */
package com.pelvador.radio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lorrarix.util.AppLogicUtil;

/**
 * 毛玻璃背景：缩小、模糊并压暗电台图标
 */
public class FastBlur {
    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    /**
     * null (a GIF without a first frame) gives null, which clears the background.
     */
    public static Drawable getObscureBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Integer division turns a 100 by 60 icon into 12 by 7, and Math.max keeps at least one
        // pixel for icons under 8 pixels.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source.copy(Bitmap.Config.ARGB_8888, false), w, h, true);
        int[] pix = new int[w * h];
        small.getPixels(pix, 0, w, 0, 0, w, h);
        boxBlur(pix, w, h, true);
        boxBlur(pix, w, h, false);
        // Bitmap.createBitmap from an int array gives an immutable bitmap, and Canvas needs a
        // mutable one, hence the copy.
        Bitmap blurred = Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(blurred).drawColor(Color.argb(110, 0, 0, 0));
        return new BitmapDrawable(AppLogicUtil.get().getResources(), blurred);
    }

    // One pass of a running-sum box blur along rows or columns.
    private static void boxBlur(int[] pix, int w, int h, boolean rows) {
        int lines = rows ? h : w;
        int len = rows ? w : h;
        // Averages go to out first, so the later windows of a line read the unblurred values
        // rather than ones already overwritten.
        int[] out = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges. On a line of 9 or more pixels, n is 5 at
                // either end and 9 in the middle.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = pix[rows ? l * w + k : k * w + l];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
            for (int i = 0; i < len; i++) {
                pix[rows ? l * w + i : i * w + l] = out[i];
            }
        }
    }
}
