package com.velvoro.camera.timer.photoeffects.filters;

import android.graphics.Bitmap;

/**
 * A filter that changes each pixel's colour on its own.
 */
public abstract class ColorFilter {

    public abstract int adjustColor(int color);

    /**
     * Returns a new bitmap holding adjustColor of each of the source's pixels; the source is left
     * untouched.
     */
    public Bitmap filter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = adjustColor(pixels[i]);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
