/*
 * Posts an image with a caption to Facebook. onCreate reads the image path, an extra caption and
 * the app id from the launching intent and, only when an app id is present, wires the share
 * button. A tap restores a saved access token and expiry from the activity's preferences,
 * authorizes first if the session is not valid (saving the new token), then calls shareImage.
 * shareImage re-encodes the image as JPEG, sends it through the asynchronous runner and finishes
 * the activity at once, leaving PhotoUploadListener to report the outcome. onActivityResult passes
 * the login result back to the Facebook object so authorization can complete.
 */
package com.velvoro.camera.timer.photoeffects;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class FBShareActivity extends Activity {

	private Facebook facebook;
	private ImageView previewImage;
	private Button shareButton;
	private EditText captionInput;
	private Uri imageUri;
	private String imagePath;
	private String caption;
	/**
	 * Static, so it holds the id from the most recent launch.
	 */
	private static String fbAppId;
	
	private StartAppAd ad;
	
	private final String logTag = "FBShareActivity";
	private final String publishPermission = "publish_stream";
	/**
	 * Preference keys under which the token and its expiry persist between launches.
	 */
	private final String accessTokenKey = "fb_access_token";
	private final String accessExpiresKey = "fb_access_expires";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_share);

		ad = new StartAppAd(this);
		ad.showAd();
		ad.loadAd();
		
		shareButton = (Button) findViewById(R.id.share_btn);
		previewImage = (ImageView) findViewById(R.id.share_image_view);
		captionInput = (EditText) findViewById(R.id.share_textBox);
		
		imagePath = getIntent().getStringExtra("ImagePath");
		caption = getIntent().getStringExtra("Caption");
		imageUri = Uri.parse(imagePath);
		fbAppId = getIntent().getStringExtra("FBAppId");
		
		// Without an app id the button gets no listener, so sharing does nothing and only the
		// Toast explains why.
		if(fbAppId != null){
			facebook = new Facebook(fbAppId);			
			previewImage.setImageURI(imageUri);
			
			shareButton.setOnClickListener(new View.OnClickListener() {

				private SharedPreferences prefs;			
				
				@Override
				public void onClick(View v) {
					// Token and expiry are reloaded on each tap; an expiry of 0 means none was
					// stored and the SDK's value is left unchanged.
					prefs = getPreferences(MODE_PRIVATE);
					String access_token = prefs.getString(accessTokenKey, null);
					long expires = prefs.getLong(accessExpiresKey, 0);
	
					if(access_token != null){
						facebook.setAccessToken(access_token);
					}
	
					if(expires != 0){
						facebook.setAccessExpires(expires);
					}
	
					// A session that is still valid skips the login dialog and uploads directly.
					if(!facebook.isSessionValid()) {
	
						facebook.authorize(FBShareActivity.this, new String[]{publishPermission}, new Facebook.DialogListener() {
	
							@Override
							public void onComplete(Bundle values) {
								// prefs was assigned before authorize, so this callback writes to
								// the same preferences the next tap reads.
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString(accessTokenKey, facebook.getAccessToken());
								editor.putLong(accessExpiresKey, facebook.getAccessExpires());
								editor.commit();
	
								shareImage(imageUri);
							}
	
							// Errors and cancel only log or do nothing; no upload starts and the
							// screen stays open.
							@Override
							public void onFacebookError(FacebookError error) {
								error.printStackTrace();
							}
	
							@Override
							public void onError(DialogError e) {
								e.printStackTrace();
							}
	
							@Override
							public void onCancel() {
							}
	
						});
	
					} else {
						shareImage(imageUri);
					}
				}
			});
		}
		else{
			Toast.makeText(this, "Please set FB App id for Sharing on Facebook!", Toast.LENGTH_LONG).show();
		}	
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the login activity's result so that the pending authorize call can finish.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}


	public final void shareImage(Uri imageUri) {
		// Typed text comes first, and the intent's caption, if any, is appended on a new line.
		String shareCaption = captionInput.getText().toString();
		
		if(caption != null){
			shareCaption += "\n" + caption;
		}
		
		byte[] data = null;
		ContentResolver cr = getContentResolver();
		InputStream inputStream;
		
		try {
			inputStream = cr.openInputStream(imageUri);
			
			BitmapFactory.Options options=new BitmapFactory.Options();
			// Decodes at full size (sample size 1), then re-encodes as JPEG at quality 100,
			// holding the whole image in memory as a byte array.
			options.inSampleSize = 1;
			Bitmap bm = BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100 , baos);
			data = baos.toByteArray(); 

		}catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "Unable to upload image", Toast.LENGTH_LONG).show();
			return;
		}catch(Exception e) {
			Toast.makeText(this, "Unable to upload image", Toast.LENGTH_LONG).show();
			return;
		}

		Bundle params = new Bundle();
		params.putString("access_token", facebook.getAccessToken());
		params.putString("method","photos.upload");
		params.putString("caption", shareCaption);
		params.putByteArray("picture", data);

		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		Toast.makeText(FBShareActivity.this, "Uploading image.", Toast.LENGTH_SHORT).show();
		mAsyncRunner.request(null, params, "POST", new PhotoUploadListener(), null);
		// Finishes right after queuing the request; the listener's callbacks arrive after the
		// screen is gone, which is why success uses the application context.
		finish();
	}

	
	@Override
	public void onBackPressed() {	
		ad.onBackPressed();

		super.onBackPressed();
	}
	
	
	
	/**
	 * Callbacks arrive on the runner's background thread, so the success Toast is posted to the UI
	 * thread and failures are only logged.
	 */
	public final class PhotoUploadListener implements RequestListener{

		@Override
		public void onComplete(String response, Object state) {
			try{
				runOnUiThread(new Runnable(){
					public void run(){
						Toast.makeText(getApplicationContext(), "Successfully Posted on Facebook.", Toast.LENGTH_LONG).show();
					}        
				});
			}catch(FacebookError e){
				Log.w(logTag, "Facebook Error: " + e.getMessage());
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
			Log.d(logTag, "Response: IOException" + e.getMessage());
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			Log.d(logTag, "Response: FileNotFoundException" + e.getMessage());
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			Log.d(logTag, "Response: MalformedURLException" + e.getMessage());
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			Log.d(logTag, "Response: FacebookError" + e.getMessage());
		}
	}

}
