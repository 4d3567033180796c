/*
 * Robolectric tests for sharing a picture, from FinalScreen's share button through
 * FBShareActivity. The setup saves a blue picture as a PNG in a temporary folder and sets
 * ImageActivity's statics to it. A system property points the upload output at another temporary
 * folder, where each test reads what was sent. The tests cover signing in and storing a token,
 * reusing a stored token, and refusing to share when the app id is missing.
 */
package com.velvoro.camera.timer.photoeffects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File uploads;

	@Before
	public void savePicture() throws Exception {
		Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		// FinalScreen shows whatever this static holds, so it is set before any screen is built.
		ImageActivity.sourceBitmap = picture;
		File saved = new File(folder.newFolder("Camera Timer"), "photo1.png");
		FileOutputStream out = new FileOutputStream(saved);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageActivity.savedPath = saved.getAbsolutePath();
		uploads = folder.newFolder("uploads");
		// The uploaded files are expected to land in this folder, where the test can read them
		// back.
		System.setProperty("facebook.upload.dir", uploads.getAbsolutePath());
	}

	private Intent shareIntent() {
		// Each call builds a new FinalScreen and returns the intent its share button started.
		FinalScreen screen = Robolectric.buildActivity(FinalScreen.class).setup().get();
		screen.findViewById(R.id.share).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void waitForUpload(File dir) throws InterruptedException {
		// Waits up to 200 × 10 ms for two files, the picture and its caption text.
		for (int i = 0; i < 200 && dir.list().length < 2; i++)
			Thread.sleep(10);
		// The extra 50 ms lets the writers finish. The idle then delivers the toast posted back to
		// the main thread.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void finalScreenShowsPictureAndSharesIt() {
		FinalScreen screen = Robolectric.buildActivity(FinalScreen.class).setup().get();
		ImageView shown = (ImageView) screen.findViewById(R.id.saved_image);
		assertSame(ImageActivity.sourceBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

		Intent share = shareIntent();
		assertEquals(FBShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(ImageActivity.savedPath, Uri.parse(share.getStringExtra("ImagePath")).getPath());
		assertEquals(screen.getString(R.string.fb_app_id), share.getStringExtra("FBAppId"));
		assertEquals(screen.getString(R.string.app_name), share.getStringExtra("Caption"));
	}

	@Test
	public void shareSignsInThenUploadsPictureWithCaption() throws Exception {
		FBShareActivity activity = Robolectric.buildActivity(FBShareActivity.class, shareIntent()).setup().get();
		assertNotNull(((ImageView) activity.findViewById(R.id.share_image_view)).getDrawable());
		((EditText) activity.findViewById(R.id.share_textBox)).setText("My picture");
		activity.findViewById(R.id.share_btn).performClick();

		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		// With no stored token, sharing signs in and is expected to save a token whose expiry lies
		// in the future.
		assertNotNull(prefs.getString("fb_access_token", null));
		assertTrue(prefs.getLong("fb_access_expires", 0) > System.currentTimeMillis());
		assertEquals("Uploading image.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		waitForUpload(uploads);
		for (File file : uploads.listFiles()) {
			byte[] data = Files.readAllBytes(file.toPath());
			if (file.getName().endsWith(".jpg"))
				assertArrayEquals(new byte[] { (byte) 0xff, (byte) 0xd8 }, new byte[] { data[0], data[1] });
			else
				assertEquals("My picture\n" + activity.getString(R.string.app_name), new String(data, "UTF-8"));
		}
		assertEquals("Successfully Posted on Facebook.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedValidTokenSkipsSignIn() throws Exception {
		Intent intent = shareIntent();
		FBShareActivity activity = Robolectric.buildActivity(FBShareActivity.class, intent).setup().get();
		// A token that stays valid for another 60 s is stored before the click, so no sign-in may
		// replace it.
		activity.getPreferences(Context.MODE_PRIVATE).edit().putString("fb_access_token", "kept")
				.putLong("fb_access_expires", System.currentTimeMillis() + 60000).commit();
		activity.findViewById(R.id.share_btn).performClick();
		assertEquals("kept", activity.getPreferences(Context.MODE_PRIVATE).getString("fb_access_token", null));
		assertTrue(activity.isFinishing());
		waitForUpload(uploads);
	}

	@Test
	public void withoutAppIdShareDoesNothing() {
		Intent intent = shareIntent();
		intent.removeExtra("FBAppId");
		FBShareActivity activity = Robolectric.buildActivity(FBShareActivity.class, intent).setup().get();
		// Without the FBAppId extra, the screen warns as soon as it is created.
		assertEquals("Please set FB App id for Sharing on Facebook!", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.share_btn).performClick();
		// Clicking share must neither start an upload nor close the screen.
		assertNotEquals("Uploading image.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
