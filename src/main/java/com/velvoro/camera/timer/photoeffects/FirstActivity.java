/*
 * Start screen that sets up the StartApp ad SDK, shows splash, slider and full-screen ads, and
 * sends taps to the help pages or the camera screen. onCreate must run the SDK init before any ad
 * call, then inflate the layout so the buttons can be found. The share, rate and more-apps
 * handlers each start an outside intent. Each creation also logs a Base64 SHA-1 of the package
 * signature.
 */
package com.velvoro.camera.timer.photoeffects;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirstActivity extends Activity {

	private ImageView helpButton;
	ImageView startButton;
	private StartAppAd ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The SDK is set up first, with ids read from string resources, because the splash and ad
		// calls below rely on it.
		StartAppSDK.init(FirstActivity.this, 
				getString(R.string.dev_id),
				getString(R.string.app_id), true);
		
		// start app splash
		StartAppAd.showSplash(FirstActivity.this, savedInstanceState);
		
		setContentView(R.layout.activity_first);
		StartAppAd.showSlider(this);
		// One StartAppAd is kept in a field so the start button's listener can reuse it later.
		ad = new StartAppAd(this);	
		ad.showAd();
		ad.loadAd();

		startButton = (ImageView) findViewById(R.id.start);
		helpButton = (ImageView) findViewById(R.id.help);

		helpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstActivity.this, HelpScreen.class);
				startActivity(intent);

			}
		});
		
		
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each start tap shows an ad, asks for the next one, then opens the camera screen.
				ad.showAd();
				ad.loadAd();
				startActivity(new Intent(FirstActivity.this, CamActivity.class));
			}
		});
		// get hash key of app

		MessageDigest md = null;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(),

					PackageManager.GET_SIGNATURES);
			// A fresh digest is made for every signature, so the logged value covers only the last
			// signature in the array.
			for (Signature signature : info.signatures) {
				try {
					md = MessageDigest.getInstance("SHA");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				md.update(signature.toByteArray());

			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		// "SHA" gives a 20-byte SHA-1 digest, which becomes 28 Base64 characters. Base64.DEFAULT
		// adds a trailing newline to the logged string.
		Log.d("Hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));

	}

	/**
	 * The View parameter matches the signature Android needs for an XML onClick handler, as do
	 * onRateApp and onMoreApp.
	 */
	public void onShareApp(View v) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");

		String subject = "Hey,\n I found this awesome photography app"
				+ getString(R.string.app_name) + " on Google Play, ";

		subject += "It has awesome features and is a very useful app. You can download it for free from:";

		subject += "\n https://play.google.com/store/apps/details?id=" + getPackageName();
		subject += "\n Check it out & Enjoy!";

		i.putExtra(Intent.EXTRA_SUBJECT, "Awesome Application");
		i.putExtra(Intent.EXTRA_TEXT, subject);
		// The chooser makes the user pick a sharing app each time rather than using a saved
		// default.
		startActivity(Intent.createChooser(i, "Choose"));
	}

	public void onRateApp(View v) {

		// The market: scheme needs an app that handles it; without a store app a toast says so.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No store app found", Toast.LENGTH_SHORT).show();
		}

	}

	public void onMoreApp(View v) {

		startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));

	}

}
