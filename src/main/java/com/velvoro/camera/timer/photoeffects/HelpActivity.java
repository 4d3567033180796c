/*
 * Shows one help image and closes as soon as that image is touched or the finish button is
 * clicked.
 */
package com.velvoro.camera.timer.photoeffects;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class HelpActivity extends Activity {

	private ImageView helpImage;
	private ImageView finishButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);

		helpImage = (ImageView) findViewById(R.id.helpimg);

		helpImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				// Returning false leaves the touch unconsumed, but finish has already been called
				// on the first event, such as the down press.
				return false;
			}
		});
		finishButton = (ImageView) findViewById(R.id.finishbutton);
		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
