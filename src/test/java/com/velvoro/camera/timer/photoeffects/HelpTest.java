/*
 * Robolectric tests for the help screens. They drag HelpScreen's paging slider page by page and
 * check where it settles and when the screen finishes. They also check that HelpScreen's finish
 * image closes it, and that the help page opened from the camera screen closes on a touch or on
 * its finish button.
 */
package com.velvoro.camera.timer.photoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private static void touch(View view, int action, float x) {
		// Builds a single-pointer event at (x, 10) and dispatches it through the normal touch
		// path. The event is then recycled because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the finger from one x to another in short steps, then lifts it. */
	private static void slide(View view, float fromX, float toX) {
		touch(view, MotionEvent.ACTION_DOWN, fromX);
		for (int step = 1; step <= 10; step++) {
			// Idling 100 ms between moves advances uptimeMillis, so each event carries a later
			// time, as in a slow real drag.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10);
		}
		touch(view, MotionEvent.ACTION_UP, toX);
		// The second of idling gives the settling smoothScrollTo time to run after the finger
		// lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// a frame drawn after the settling animation's time runs its last step
		((View) view.getParent()).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void pagerShowsPicturesPageByPageAndClosesOnTheLast() {
		HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
		// Building HelpScreen is expected to store icon_created as true in the "camera"
		// preferences.
		assertTrue(help.getSharedPreferences("camera", Context.MODE_PRIVATE).getBoolean("icon_created", false));

		RelativeLayout layer = (RelativeLayout) help.findViewById(R.id.layer);
		HorizontalSlideView slider = (HorizontalSlideView) layer.getChildAt(0);
		ViewGroup strip = (ViewGroup) slider.getChildAt(0);
		int width = slider.getWidth();
		// Four pages, each the slider's width. Only three hold a picture, so settling on the blank
		// fourth page is what ends the slide.
		assertEquals(4 * width, strip.getWidth());
		assertEquals(3, countPictures(strip));

		// a short slide falls back, a longer one settles on the next whole page
		slide(slider, width - 10, width - 100);
		// The slider rounds with (scrollX + width/2) / width. With width 480, a drag of about 90
		// gives (90 + 240) / 480 = 0, so it falls back.
		assertEquals(0, slider.getScrollX());
		slide(slider, width - 10, width / 3);
		// A drag of about two thirds of a page gives, with width 480, (310 + 240) / 480 = 1, so it
		// settles one page on.
		assertEquals(width, slider.getScrollX());
		slide(slider, width - 10, 10);
		assertEquals(2 * width, slider.getScrollX());
		assertFalse(help.isFinishing());
		slide(slider, width - 10, 10);
		assertEquals(3 * width, slider.getScrollX());
		// Page 3 equals 4 × width / width − 1, the last page, so the slide-end listener fires and
		// the activity finishes.
		assertTrue(help.isFinishing());
	}

	private static int countPictures(ViewGroup strip) {
		int pictures = 0;
		for (int i = 0; i < strip.getChildCount(); i++)
			if (((ImageView) strip.getChildAt(i)).getDrawable() != null)
				pictures++;
		return pictures;
	}

	@Test
	public void finishImageClosesPager() {
		HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
		RelativeLayout layer = (RelativeLayout) help.findViewById(R.id.layer);
		// Child 1 of the layer sits above the slider, which is child 0, and is the finish image.
		layer.getChildAt(1).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void cameraHelpIconOpensHelpPageThatTouchOrFinishCloses() {
		CamActivity camera = Robolectric.buildActivity(CamActivity.class).setup().get();
		camera.findViewById(R.id.help).performClick();
		Intent intent = shadowOf(camera).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

		HelpActivity page = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		// A bare ACTION_DOWN on the picture is enough to finish the page; no lift is needed.
		touch(page.findViewById(R.id.helpimg), MotionEvent.ACTION_DOWN, 50);
		assertTrue(page.isFinishing());

		// A fresh page is built from the same intent, because the first one is already finishing.
		page = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		page.findViewById(R.id.finishbutton).performClick();
		assertTrue(page.isFinishing());
	}
}
