/*
 * Builds a swipeable help tour: a HorizontalSlideView holding one row of full-width pages, with a
 * close image in the top-right corner. Opening it also saves icon_created as true in the private
 * "camera" preferences. The activity closes when the slide view reports its end or when the close
 * image is tapped.
 */
package com.velvoro.camera.timer.photoeffects;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class HelpScreen extends Activity {
	
	private RelativeLayout contentLayer;
	private HorizontalSlideView slideView;
	private ImageView finishImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		// The close image is created here but added to the layout last, so it draws above the
		// slide view.
		finishImage=new ImageView(HelpScreen.this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        finishImage.setImageResource(R.drawable.finish);
        finishImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	
        
		SharedPreferences pref1= getSharedPreferences("camera",MODE_PRIVATE);
		SharedPreferences.Editor edit = pref1.edit();
		
		// commit writes the flag synchronously before the layout is built.
		edit.putBoolean("icon_created", true);
		edit.commit();
				
		// Screen width in pixels sets every page's width; on a 720-pixel screen the four pages
		// make a 2880-pixel row.
		int width=getWindowManager().getDefaultDisplay().getWidth();
		
		slideView= new HorizontalSlideView(HelpScreen.this, width);
		
		
		// setOverScrollMode exists only from API 9, so older devices skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			slideView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		     }
		 slideView.setHorizontalScrollBarEnabled(false);
		 slideView.setVerticalScrollBarEnabled(false);

		 // close the help screen once the user slides past the last page
		 slideView.setSlideEndListener(new HorizontalSlideView.SlideEndListener() {
				
				@Override
				public void onSlideEnd() {
					Log.i("check","onend");		
					finish();
				}
			});
		 
		contentLayer=(RelativeLayout) findViewById(R.id.layer);
		contentLayer.addView(slideView);	
		
		LinearLayout ll=new LinearLayout(HelpScreen.this);
		ll.setLayoutParams(new ViewGroup.
				LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				             ViewGroup.LayoutParams.FILL_PARENT));
		ImageView image2=new ImageView(HelpScreen.this);
		// A fixed page width with FIT_XY stretches each drawable to exactly one screen width.
		image2.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.FILL_PARENT));
		image2.setImageResource(R.drawable.screen2);
		image2.setScaleType(ImageView.ScaleType.FIT_XY);
		ll.addView(image2);
		
		ImageView image3=new ImageView(HelpScreen.this);
		image3.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.FILL_PARENT));
		image3.setImageResource(R.drawable.screen3);
		image3.setScaleType(ImageView.ScaleType.FIT_XY);
		ll.addView(image3);
		
		ImageView image4=new ImageView(HelpScreen.this);
		image4.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.FILL_PARENT));
		image4.setImageResource(R.drawable.screen4);
		image4.setScaleType(ImageView.ScaleType.FIT_XY);
		ll.addView(image4);
		
		// The last page gets no image resource, so it is an empty screen-width page after screen4.
		ImageView image5=new ImageView(HelpScreen.this);
		image5.setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.FILL_PARENT));
		ll.addView(image5);
		slideView.addView(ll);
		contentLayer.addView(finishImage, params);
	}

}
