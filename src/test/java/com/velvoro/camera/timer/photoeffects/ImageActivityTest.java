/*
 * Robolectric tests for ImageActivity, the photo editor, using real native graphics and a fixed
 * 360×640 dp screen. The setup feeds it a 40×20 grey photo with one red corner pixel through
 * CamActivity's statics. Tests then trace that pixel through rotation and effects, and check
 * stickers, typed text with its font, size and colour, and saving the result to FinalScreen.
 */
package com.velvoro.camera.timer.photoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photo.effects.PhotoEffect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * NATIVE graphics mode makes getPixel, eraseColor and PNG encoding do real pixel work, so colours
 * can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ImageActivityTest {

	private ImageActivity activity;

	@Before
	public void openEditor() {
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GRAY);
		// The single red pixel at (0,0) is a marker whose new place shows how the photo was
		// turned.
		photo.setPixel(0, 0, Color.RED);
		CamActivity.capturedBitmap = photo;
		CamActivity.displayRotation = 90;
		CamActivity.back_camera_selected = true;
		activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
		// Runs work the activity posted during setup before any test looks at the shown image.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap shown() {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	private void click(String word) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private static void drag(View view, int dx, int dy) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
		// Down, move and up at (5,5) plus the offset, 50 ms apart. The idle afterwards lets the
		// new layout take effect before the test reads left and top.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
		idle();
	}

	@Test
	public void backCameraPhotoIsTurnedByDisplayRotation() {
		Bitmap photo = shown();
		assertEquals(20, photo.getWidth());
		assertEquals(40, photo.getHeight());
		// A 90° clockwise turn maps (x, y) to (height − 1 − y, x). The 40×20 photo becomes 20×40,
		// and (0,0) moves to (19,0).
		assertEquals(Color.RED, photo.getPixel(19, 0));
	}

	@Test
	public void frontCameraPhotoIsTurnedHalfMoreAndMirrored() {
		CamActivity.back_camera_selected = false;
		activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
		// With the front camera, a 270° clockwise turn sends (0,0) to (0,39), and a left-right
		// mirror moves it on to (19,39).
		assertEquals(Color.RED, shown().getPixel(19, 39));
	}

	private Bitmap applyEffect(AdapterView<?> gallery, int position) throws InterruptedException {
		gallery.performItemClick(null, position, position);
		// The dialog is already showing when the click returns, so the effect runs off the main
		// thread.
		assertTrue(activity.progressDialog.isShowing());
		// Polls for up to 200 × 10 ms, idling each time, so the result posted back to the main
		// thread is delivered and the dialog is dismissed.
		for (int i = 0; i < 200 && activity.progressDialog.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(activity.progressDialog.isShowing());
		return shown();
	}

	@Test
	public void thumbnailsApplyTheirEffectsInBackgroundAndFirstRestores() throws Exception {
		AdapterView<?> gallery = (AdapterView<?>) activity.findViewById(R.id.effectsgallery);
		Bitmap original = shown();
		// PhotoEffect.apply only works after PhotoEffect.init has built the filters, so this
		// comparison relies on the activity having called init. Thumbnail 1 is expected to be
		// DISCO.
		assertEquals(PhotoEffect.DISCO.apply(original).getPixel(19, 0), applyEffect(gallery, 1).getPixel(19, 0));
		int last = gallery.getAdapter().getCount() - 1;
		// The last thumbnail is expected to apply ADORABLE.
		assertEquals(PhotoEffect.ADORABLE.apply(original).getPixel(19, 0), applyEffect(gallery, last).getPixel(19, 0));
		// apply writes a new bitmap, so the original keeps its red marker.
		assertEquals(Color.RED, original.getPixel(19, 0));
		gallery.performItemClick(null, 0, 0);
		// Thumbnail 0 puts back the very bitmap shown before any effect, not a copy of it.
		assertSame(original, shown());
	}

	@Test
	public void stickerIsAddedAndDragsWithinThePhoto() {
		RelativeLayout middle = (RelativeLayout) activity.findViewById(R.id.middlerelative);
		int before = middle.getChildCount();
		activity.findViewById(R.id.stickerview).performClick();
		((AdapterView<?>) activity.findViewById(R.id.stickergallery)).performItemClick(null, 2, 2);
		idle();
		assertEquals(before + 1, middle.getChildCount());
		ImageView sticker = (ImageView) middle.getChildAt(before);
		// Gallery position 2 is expected to add stickericon_3 as a new last child of the photo
		// area.
		assertEquals(R.drawable.stickericon_3, shadowOf(sticker.getDrawable()).getCreatedFromResId());
		drag(sticker, 30, 40);
		assertEquals(30, sticker.getLeft());
		assertEquals(40, sticker.getTop());
		drag(sticker, 5000, 5000);
		// A drag far past the edges is clamped, so the sticker stops with its right and bottom
		// edges on the photo area's edges.
		assertEquals(middle.getWidth() - sticker.getWidth(), sticker.getLeft());
		assertEquals(middle.getHeight() - sticker.getHeight(), sticker.getTop());
	}

	@Test
	public void typedTextShowsOnThePhotoAndFollowsADrag() {
		activity.findViewById(R.id.textview).performClick();
		View editLayout = activity.findViewById(R.id.edittextrelative);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textrelative).getVisibility());
		assertEquals(View.VISIBLE, editLayout.getVisibility());
		((TextView) activity.findViewById(R.id.edit)).setText("Hello");
		activity.findViewById(R.id.edit_done).performClick();
		idle();
		// Done on the edit box shows the typed text on the photo and hides the edit layout.
		assertEquals(View.VISIBLE, activity.mainText.getVisibility());
		assertEquals("Hello", activity.mainText.getText().toString());
		assertEquals(View.GONE, editLayout.getVisibility());
		click("Edit");
		assertEquals(View.VISIBLE, editLayout.getVisibility());

		drag(activity.mainText, 50, 30);
		assertEquals(50, activity.mainText.getLeft());
		activity.findViewById(R.id.doneview).performClick();
		// Saving with done must not reset the text's position.
		assertEquals(50, activity.mainText.getLeft());
		assertEquals(30, activity.mainText.getTop());
	}

	@Test
	public void fontSizeAndColourChangeTheText() {
		activity.findViewById(R.id.textview).performClick();
		Typeface before = activity.mainText.getTypeface();
		click("Font");
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view)).performItemClick(null, 1, 1);
		assertNotEquals(before, activity.mainText.getTypeface());
		assertNotNull(activity.mainText.getTypeface());

		click("Size");
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view)).performItemClick(null, 2, 2);
		// Size row 2 is 24 sp. getTextSize reports pixels, so the expected value is 24 ×
		// scaledDensity.
		assertEquals(24f * activity.getResources().getDisplayMetrics().scaledDensity, activity.mainText.getTextSize(), 0.01f);

		// the picker opens on the text's colour; full saturation and brightness at hue 0 is red
		click("Colour");
		idle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
		long now = SystemClock.uptimeMillis();
		// A touch at x = full width and y = 0 picks full saturation and full brightness in the
		// picker's square.
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getMeasuredWidth(), 0, 0));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Color.RED, activity.mainText.getCurrentTextColor());
	}

	@Test
	public void doneSavesThePictureAndOpensFinalScreen() {
		// Saving needs mounted external storage, so the shadow reports it as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.doneview).performClick();
		String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera Timer/";
		// The file is expected at "Camera Timer/photo" followed by digits and ".png" under
		// external storage.
		assertTrue(ImageActivity.savedPath, ImageActivity.savedPath.matches(java.util.regex.Pattern.quote(folder) + "photo\\d+\\.png"));
		Bitmap saved = BitmapFactory.decodeFile(ImageActivity.savedPath);
		// The saved image is as wide as the display.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), saved.getWidth());
		assertEquals(FinalScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Saving must not broadcast ACTION_MEDIA_MOUNTED.
		for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents())
			assertNotEquals(Intent.ACTION_MEDIA_MOUNTED, sent.getAction());

		// a second picture saved in the same second keeps the first
		String first = ImageActivity.savedPath;
		activity.findViewById(R.id.doneview).performClick();
		assertNotEquals(first, ImageActivity.savedPath);
		// Both files are removed so later runs start with an empty folder. The first delete must
		// succeed, which shows that file survived the second save.
		assertTrue(new File(first).delete());
		new File(ImageActivity.savedPath).delete();
	}
}
