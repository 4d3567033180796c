package com.imaging.filters;

/**
 * Replacement for the imaging library's colour converter: RGB to HSB and back, with hue as an
 * angle in radians (0 up to 2π) and saturation and brightness from 0 to 1.
 */
public final class ColorConverter {

    private static final double TURN = Math.PI * 2.;

    private ColorConverter() {
    }

    public static void rgbToHsb(int r, int g, int b, float[] hsb) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        float range = max - min;
        double hue = 0;
        if (range > 0) {
            if (max == r)
                hue = (g - b) / range;
            else if (max == g)
                hue = 2 + (b - r) / range;
            else
                hue = 4 + (r - g) / range;
            hue = hue * TURN / 6;
            if (hue < 0)
                hue += TURN;
        }
        hsb[0] = (float) hue;
        hsb[1] = max == 0 ? 0 : range / max;
        hsb[2] = max / 255f;
    }

    /**
     * Takes any non-negative hue, counting off whole turns; returns an opaque colour.
     */
    public static int hsbToRgb(float hue, float saturation, float brightness) {
        double sector = (hue % TURN) / TURN * 6;
        int whole = (int) sector % 6;
        double f = sector - Math.floor(sector);
        float v = brightness;
        float p = brightness * (1 - saturation);
        float q = (float) (brightness * (1 - saturation * f));
        float t = (float) (brightness * (1 - saturation * (1 - f)));
        float r, g, b;
        switch (whole) {
        case 0: r = v; g = t; b = p; break;
        case 1: r = q; g = v; b = p; break;
        case 2: r = p; g = v; b = t; break;
        case 3: r = p; g = q; b = v; break;
        case 4: r = t; g = p; b = v; break;
        default: r = v; g = p; b = q; break;
        }
        return 0xff000000 | (Math.round(r * 255) << 16) | (Math.round(g * 255) << 8) | Math.round(b * 255);
    }
}
