/*
 * Shows the finished picture held in ImageActivity's static sourceBitmap. The share button starts
 * FBShareActivity with three extras: the saved file as a URI string, the app id and the app name
 * as caption.
 */
package com.velvoro.camera.timer.photoeffects;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture ImageActivity saved, and shares it on Facebook through FBShareActivity.
 */
public class FinalScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final);

		ImageView savedImage = (ImageView) findViewById(R.id.saved_image);
		savedImage.setImageBitmap(ImageActivity.sourceBitmap);

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinalScreen.this, FBShareActivity.class);
				// ImageActivity.savedPath must already be set before this click. It is wrapped as
				// a file URI string, and ShareTest turns it back into the same path with
				// Uri.getPath.
				intent.putExtra("ImagePath", Uri.fromFile(new File(ImageActivity.savedPath)).toString());
				intent.putExtra("FBAppId", getString(R.string.fb_app_id));
				intent.putExtra("Caption", getString(R.string.app_name));
				startActivity(intent);
			}
		});
	}
}
