package com.photo.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvoro.camera.timer.photoeffects.filters.HsbAdjustFilter;

/**
 * The photo effects: each shifts hue (radians), saturation and brightness through an
 * HsbAdjustFilter.
 */
public enum PhotoEffect {
	DISCO(2.0f, 0.4f, 0.1f),
	LENSFLARE(0f, -0.2f, 0.25f),
	SKYLIGHT(0.5f, -0.1f, 0.15f),
	SPACIE(3.6f, 0.2f, -0.2f),
	STARFIELD(4.2f, 0.1f, -0.1f),
	VIBRANT(0f, 0.4f, 0.05f),
	GALAXY(4.7f, 0.3f, -0.15f),
	HORIZON(0.2f, 0.1f, 0f),
	STARRY(3.9f, 0f, -0.25f),
	UNIVERSE(5.2f, 0.25f, -0.3f),
	SUNSET(-0.25f, 0.3f, 0f),
	RUST(-0.35f, -0.2f, -0.1f),
	PASSIONATE(-0.6f, 0.5f, 0f),
	OLDPHOTO(0f, -0.8f, -0.05f),
	MOMENTOUS(1.0f, 0.15f, 0.1f),
	ADORABLE(-1.0f, 0.1f, 0.2f),
	DUSK(-0.15f, -0.1f, -0.35f),
	DAZZLING(0.6f, 0.35f, 0.3f),
	ATTRACTIVE(2.8f, 0.2f, 0.05f);

	private final float hueShift, saturationShift, brightnessShift;
	private HsbAdjustFilter filter;

	PhotoEffect(float hueShift, float saturationShift, float brightnessShift) {
		this.hueShift = hueShift;
		this.saturationShift = saturationShift;
		this.brightnessShift = brightnessShift;
	}

	/**
	 * Builds each effect's filter; runs before any apply.
	 */
	public static void init(Context context) {
		for (PhotoEffect effect : values())
			effect.filter = new HsbAdjustFilter(effect.hueShift, effect.saturationShift, effect.brightnessShift);
	}

	/**
	 * Returns a new bitmap with the effect; the source is left untouched.
	 */
	public Bitmap apply(Bitmap source) {
		return filter.filter(source);
	}
}
