/*
 * Robolectric tests for CamActivity, run against a shadow camera. Each test sets the shadow's
 * flash support, busy state, picture bytes and picture delay. The setup resets those statics,
 * registers a back and a front camera and builds the activity. Tests then fire the surface
 * callbacks and button clicks by hand. They read the activity's private camera field by
 * reflection, and they advance the main looper clock to drive the countdown and the delayed
 * picture callback.
 */
package com.velvoro.camera.timer.photoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Registering DeviceCamera as a shadow routes every Camera call the activity makes through the
 * overrides below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CamActivityTest.DeviceCamera.class)
public class CamActivityTest {

	/** The device's camera: with or without a flash, busy or free, and a real JPEG for each picture. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * These are statics, so they outlive a test; openScreen resets them before each one. With
		 * hasFlash false, getParameters strips the flash mode, and with busy true, open throws.
		 */
		static boolean hasFlash, busy;
		static byte[] jpeg;
		/**
		 * The jpeg bytes go to the picture callback pictureDelayMs after the shutter fires.
		 */
		static long pictureDelayMs;
		@RealObject
		private Camera realCamera;

		@Implementation
		protected static Camera open(int cameraId) {
			// Throws the same RuntimeException a camera held elsewhere would, so the activity's
			// error path runs instead of getting a camera.
			if (busy)
				throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open(cameraId);
		}

		@Implementation
		@Override
		protected Camera.Parameters getParameters() {
			Camera.Parameters parameters = super.getParameters();
			// Once the "flash-mode" key is gone, Parameters.getFlashMode returns null, which is
			// how the activity learns there is no flash.
			if (!hasFlash)
				parameters.remove("flash-mode");
			return parameters;
		}

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
			// The shutter callback is called at once and without a null check, so the activity
			// must pass one. The JPEG callback is only posted to the main looper, so the picture
			// arrives only when a test idles the looper past pictureDelayMs.
			shutter.onShutter();
			final Camera.PictureCallback callback = jpegCallback;
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					// realCamera is the Camera this shadow stands behind, so the callback gets the
					// same object the activity opened.
					callback.onPictureTaken(jpeg, realCamera);
				}
			}, pictureDelayMs);
		}
	}

	private ActivityController<CamActivity> controller;
	private CamActivity activity;
	private SurfaceHolder holder;

	@Before
	public void openScreen() {
		DeviceCamera.hasFlash = true;
		DeviceCamera.busy = false;
		DeviceCamera.pictureDelayMs = 0;
		// CamActivity keeps the chosen camera in static flags, so a flip in an earlier test would
		// leak into this one without this reset.
		CamActivity.back_camera_selected = true;
		CamActivity.front_camera_selected = false;
		// The camera info is cleared before both cameras are added, so ids 0 and 1 are the only
		// cameras. Back is registered at orientation 90 and front at 270.
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
		// setup() takes the activity through create, start and resume, but the tests call
		// surfaceCreated themselves to open the camera.
		controller = Robolectric.buildActivity(CamActivity.class).setup();
		activity = controller.get();
		holder = ((SurfaceView) activity.findViewById(R.id.surfaceview)).getHolder();
	}

	private static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	private ShadowCamera camera() {
		// Reads the activity's private "camera" field. A null field gives null here instead of a
		// shadow.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		return camera == null ? null : (ShadowCamera) Shadow.extract(camera);
	}

	private static void idleFor(long ms) {
		// Moves the looper clock forward by ms and runs every runnable that falls due in that
		// window, such as the countdown ticks and the delayed picture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int shownId(ImageView view) {
		// Gives the resource id that the view's current drawable was loaded from, so tests can
		// check which icon is shown.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void previewOpensBackCameraAndSurfaceLossReleasesIt() {
		activity.surfaceCreated(holder);
		ShadowCamera camera = camera();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// The back camera was registered at orientation 90, so the preview is expected to be
		// turned by the same 90.
		assertEquals(90, camera.getDisplayOrientation());
		assertTrue(camera.isPreviewing());
		assertSame(holder, camera.getPreviewDisplay());
		activity.surfaceDestroyed(holder);
		assertTrue(camera.isReleased());
	}

	@Test
	public void busyOrLostCameraDoesNotCrashPreviewOrShutter() {
		DeviceCamera.busy = true;
		// With the camera busy, open throws, and neither surface callback may let that exception
		// out.
		activity.surfaceCreated(holder);
		activity.surfaceChanged(holder, 0, 480, 800);
		DeviceCamera.busy = false;
		activity.surfaceCreated(holder);
		activity.findViewById(R.id.camera).performClick();
		// the user leaves during the countdown
		activity.surfaceDestroyed(holder);
		// 6000 ms covers the countdown. Because the surface was destroyed during it, no picture is
		// delivered and no editor screen may start.
		idleFor(6000);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void flashStepsAutoOnOffAuto() {
		activity.surfaceCreated(holder);
		ImageView flash = (ImageView) activity.findViewById(R.id.flash);
		String[] modes = { "on", "off", "auto" };
		int[] icons = { R.drawable.flash_on, R.drawable.flash_off, R.drawable.flash_auto };
		// Starting from auto, three clicks step through on, off and back to auto. Each step checks
		// both the camera parameter and the icon.
		for (int i = 0; i < modes.length; i++) {
			flash.performClick();
			assertEquals(modes[i], ReflectionHelpers.<Camera>getField(activity, "camera").getParameters().getFlashMode());
			assertEquals(icons[i], shownId(flash));
		}
	}

	@Test
	public void flashWithoutFlashModeSaysNotSupported() {
		DeviceCamera.hasFlash = false;
		activity.surfaceCreated(holder);
		activity.findViewById(R.id.flash).performClick();
		assertEquals("flash not supported", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flipOpensFrontCameraAndBack() {
		activity.surfaceCreated(holder);
		activity.findViewById(R.id.flipbutton).performClick();
		// The front camera was registered at orientation 270 but is still expected to show at 90.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(90, camera().getDisplayOrientation());
		// leaving and coming back keeps the chosen camera
		activity.surfaceDestroyed(holder);
		// Destroying and recreating the surface reopens the front camera, because the choice lives
		// in CamActivity's static flags.
		activity.surfaceCreated(holder);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		activity.findViewById(R.id.flipbutton).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void flipWithOneCameraSaysFrontNotFound() {
		// The camera list is cut to one back camera after the activity is built. The flip then
		// finds no front camera when it looks and shows the toast.
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		activity.findViewById(R.id.flipbutton).performClick();
		assertEquals("front camera not found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void soundMutesAndUnmutesSystemStream() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		View sound = activity.findViewById(R.id.sound);
		sound.performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		assertEquals(R.drawable.sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertEquals("sound off...", ShadowToast.getTextOfLatestToast());
		// Pausing unmutes the system stream and resuming mutes it again. The chosen sound setting
		// outlives the pause and only governs the stream while the screen is in front.
		controller.pause();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		controller.resume();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		sound.performClick();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		assertEquals(R.drawable.sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
	}

	@Test
	public void timerListSetsTheChosenDelay() {
		activity.findViewById(R.id.timer).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.id_list_view);
		String[] labels = { "3 sec", "5 sec", "10 sec", "15 sec" };
		assertEquals(labels.length, list.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.fontTextType);
			assertEquals(labels[i], row.getText().toString());
		}
		// Position 2 is "10 sec", so the delay becomes 10 × 1000 = 10000 ms and the dialog closes.
		list.performItemClick(null, 2, 2);
		assertEquals(10000, activity.timerDelayMs);
		assertEquals(R.drawable.timer_10, shownId(activity.timerButton));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shutterCountsDownTakesPictureThenOpensEditor() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageIO encodes a real 1280×960 JPEG on the JVM, so the activity decodes true image
		// bytes and not an empty array.
		ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "jpg", out);
		DeviceCamera.jpeg = out.toByteArray();
		DeviceCamera.pictureDelayMs = 2500; // a slow device
		CamActivity.capturedBitmap = null;
		activity.surfaceCreated(holder);

		activity.findViewById(R.id.camera).performClick();
		TextView countdown = (TextView) activity.findViewById(R.id.textview);
		assertEquals(View.VISIBLE, countdown.getVisibility());
		// The default countdown is expected to have ended by 3000 ms, which is when the shutter
		// fires.
		idleFor(3000);
		assertEquals(View.INVISIBLE, countdown.getVisibility());
		idleFor(2000);
		// At 5000 ms the picture is still on its way, since 3000 + 2500 = 5500. So nothing is
		// captured and the editor has not started.
		assertNull(CamActivity.capturedBitmap);
		assertNull(shadowOf(activity).getNextStartedActivity());
		idleFor(500);
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The captured bitmap is scaled to three quarters of the screen height; for example, a
		// screen 800 high gives 600.
		assertEquals(height * 3 / 4, CamActivity.capturedBitmap.getHeight());
		assertEquals(ImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// a second shot in the same session comes out the same size
		activity.findViewById(R.id.camera).performClick();
		// 5500 ms is again the 3000 ms countdown plus the 2500 ms delay. The same height shows
		// that the scaling starts from the new JPEG each time and does not shrink a second time.
		idleFor(5500);
		assertEquals(height * 3 / 4, CamActivity.capturedBitmap.getHeight());
	}
}
