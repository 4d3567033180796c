/*
 * Launches whatever activity the package's launch intent names, then checks the main screen's
 * labels and the intent each button starts. The package is given a signature first, because the
 * launcher's hash-key log reads it on start.
 */
package com.velvoro.camera.timer.photoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	/**
	 * Must match the application id, since the store links checked below carry it as their id.
	 */
	private static final String PKG = "com.velvoro.camera.timer.photoeffects";
	private Activity activity;

	@Before
	public void launch() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// an installed app is signed; the hash-key log reads the signature
		shadowOf(pm).getInternalMutablePackageInfo(PKG).signatures = new Signature[] { new Signature("3082") };
		Intent launcher = pm.getLaunchIntentForPackage(PKG);
		// The class comes from the launch intent, so the test follows whatever the manifest marks
		// as the launcher. asSubclass fails at once if that class is not an Activity.
		activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
	}

	private static void collectWords(View view, List<String> words) {
		// Buttons are TextViews too, so their labels are collected along with plain text.
		if (view instanceof TextView)
			words.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectWords(((ViewGroup) view).getChildAt(i), words);
	}

	private Intent next() {
		// Each call takes the next started intent off the shadow's queue, so two calls give two
		// different starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void appStarts() {
		assertTrue(activity instanceof FirstActivity);
		List<String> words = new ArrayList<String>();
		collectWords(activity.getWindow().getDecorView(), words);
		// containsAll ignores order and extra words. On failure the message lists every word that
		// was found.
		assertTrue(words.toString(), words.containsAll(java.util.Arrays.asList("Start", "Help", "Share", "Rate", "More")));
	}

	@Test
	public void startOpensCameraAndHelpOpensPager() {
		activity.findViewById(R.id.start).performClick();
		assertEquals(CamActivity.class.getName(), next().getComponent().getClassName());
		activity.findViewById(R.id.help).performClick();
		assertEquals(HelpScreen.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void shareOffersStoreLink() {
		((FirstActivity) activity).onShareApp(null);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent in EXTRA_INTENT, so the test unwraps it before
		// checking it.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(activity.getString(R.string.app_name)));
		assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=" + PKG));
	}

	@Test
	public void rateOpensMarketPage() {
		((FirstActivity) activity).onRateApp(null);
		Intent rate = next();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + PKG, rate.getDataString());
	}

	@Test
	public void moreOpensDeveloperPage() {
		((FirstActivity) activity).onMoreApp(null);
		Intent more = next();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer", more.getDataString());
	}
}
