/*
 * Shifts each pixel's hue, saturation and brightness by fixed amounts: adjustColor converts the
 * RGB channels into the reusable hsbValues array, adds the shifts, clamps saturation and
 * brightness to 0..1, converts back and restores the input's alpha.
 */
package com.velvoro.camera.timer.photoeffects.filters;

import com.imaging.filters.ColorConverter;

public final class HsbAdjustFilter extends ColorFilter {
    /**
     * Scratch array reused on every call, so one instance must not adjust colors on two threads at
     * once.
     */
    private float[] hsbValues = new float[3];

    public float hueShift;
    public float saturationShift;
    public float brightnessShift;

    public HsbAdjustFilter(float hueShift, float saturationShift, float brightnessShift) {
        this.hueShift = hueShift;
        this.saturationShift = saturationShift;
        this.brightnessShift = brightnessShift;
    }

    HsbAdjustFilter() {
        this(0f, 0f, 0f);
    }
    public final int adjustColor(int color) {
        int opaque = 0xff000000 & color;
        ColorConverter.rgbToHsb((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, hsbValues);

        hsbValues[0] += hueShift;
        // Negative hues wrap by adding 2π until non-negative, e.g. −1 becomes about 5.28.
        while (hsbValues[0] < 0)
            hsbValues[0] += Math.PI*2.;
        hsbValues[1] += saturationShift;
        if (hsbValues[1] < 0)
            hsbValues[1] = 0;
        else if (hsbValues[1] > 1.)
            hsbValues[1] = 1f;
        hsbValues[2] += brightnessShift;
        if (hsbValues[2] < 0)
            hsbValues[2] = 0;
        else if (hsbValues[2] > 1.)
            hsbValues[2] = 1f;

        int result = ColorConverter.hsbToRgb(hsbValues[0], hsbValues[1], hsbValues[2]);
        // Keeps the input's alpha byte, e.g. 0x80 stays 0x80, and takes only RGB from the
        // conversion.
        return opaque| (result & 0xffffff);
    }
    @Override
    public final String toString() {
        return "Colors/Adjust HSB...";
    }
}
