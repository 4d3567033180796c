/*
 * Drives a self-timer camera screen. onCreate wires the buttons and registers the activity as the
 * preview surface's callback, and surfaceCreated then opens the chosen camera through openCamera,
 * which sets the display orientation and a picture size before starting the preview. The shutter
 * button shows a countdown and posts a delayed takePicture for the same delay. onPictureTaken
 * decodes, downsamples and rescales the JPEG bytes into the static capturedBitmap, then opens
 * ImageActivity. Camera facing, display rotation, screen size and the bitmap live in public static
 * fields, and the camera handle is released whenever the surface is destroyed or the camera is
 * reopened.
 */
package com.velvoro.camera.timer.photoeffects;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CamActivity extends Activity implements PictureCallback,SurfaceHolder.Callback ,OnClickListener{

	/**
	 * Row labels for the timer dialog; their order must match the position switch in the item
	 * click handler, which maps rows 0 to 3 to 3000, 5000, 10000 and 15000 ms.
	 */
	private String[] timerLabels = { "3 sec","5 sec","10 sec","15 sec"};
	/**
	 * Static facing flags read by findCameraId; they start complementary and the flip button
	 * toggles both together, so exactly one is true, and the choice persists across instances of
	 * this activity.
	 */
	public static boolean front_camera_selected=false;
	public static boolean back_camera_selected=true;	
	private int cameraId;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set to the full display size in onCreate, then overwritten with three quarters of it in
	 * onPictureTaken, where they become the target size of the captured bitmap.
	 */
	public static int screenHeight;
	public static int screenWidth;
	/**
	 * Degrees passed to setDisplayOrientation by the most recent openCamera.
	 */
	public static int displayRotation;
	private Camera camera;
	private ImageView flashButton;
	private ImageView flipButton;
	private ImageView soundButton;
	ImageView timerButton;
	private ImageView cameraButton;
	private TextView countdownText;
	private Parameters cameraParameters;
	/**
	 * 0 means system sounds are left alone; 1 means this screen mutes STREAM_SYSTEM, and only in
	 * state 1 do onPause and onResume undo and reapply the mute.
	 */
	private int soundState;
	/**
	 * Serves as both the countdown length and the delay before takePicture; onCreate sets it to
	 * 3000 and the timer dialog changes it.
	 */
	int timerDelayMs;
	private int pictureAspectRatio;
	private StartAppAd adBanner;
	/**
	 * Replaced by onPictureTaken; left untouched when the camera delivers no data.
	 */
	public static Bitmap capturedBitmap=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_camera);
		 
		// Ad object from the StartApp SDK, shown and preloaded here and again after each capture
		// and on back press.
		adBanner = new StartAppAd(this);
		adBanner.showAd();
		adBanner.loadAd();
				
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		
		flashButton = (ImageView)findViewById(R.id.flash);
		flashButton.setOnClickListener(this);
		
		flipButton = (ImageView)findViewById(R.id.flipbutton);
		flipButton.setOnClickListener(this);
		
		countdownText = (TextView)findViewById(R.id.textview);
		// The text only shows during a countdown.
		countdownText.setVisibility(View.INVISIBLE);
		// Large digits so the countdown can be read over the preview; this overload of setTextSize
		// takes scaled pixels.
		countdownText.setTextSize(120);
		
		soundButton = (ImageView)findViewById(R.id.sound);
		soundButton.setOnClickListener(this);
		
		timerButton = (ImageView)findViewById(R.id.timer);
		timerButton.setOnClickListener(this);
		
		cameraButton = (ImageView)findViewById(R.id.camera);
		cameraButton.setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);

		
		surfaceHolder = surfaceView.getHolder();
		// Push-buffer type is needed for camera preview surfaces on older Android versions; later
		// versions set it automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// From here, surfaceCreated opens the camera, surfaceChanged restarts the preview and
		// surfaceDestroyed releases it.
		surfaceHolder.addCallback(this);
		
		// Chosen before the surface exists, so that surfaceCreated can open this id.
		cameraId = findCameraId();
		soundState = 0;
		timerDelayMs = 3000;
		// Full display size in pixels for the current orientation.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
	}
	
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
		// releaseCamera nulls the field, so this runs only if a camera is still held at teardown.
		if(camera!=null)
		{
			camera.stopPreview();
			camera.release();
		}
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.camera: 
			// Start a timer which will decrement timer count
			this.countdownText.setVisibility(View.VISIBLE);
			// The countdown and the delayed capture below start together with the same delay, so
			// the text reads "done" at about the moment the picture is taken.
			new ShutterCountdown(timerDelayMs).start();
				
			// onClick runs on the main thread, so this Handler and its capture run there too; a
			// second tap during a countdown schedules a second capture.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					ShutterCallback s = new ShutterCallback(){

						@Override
						public void onShutter() {
							
						}
					};
					// The empty shutter callback is passed rather than null. The camera is gone
					// if the surface went during the countdown, and busy while an earlier shot
					// is still being taken.
					if(camera!=null)
					{
						try{
							// The activity is the JPEG callback and the raw callback is null, so
							// only compressed data reaches onPictureTaken.
							camera.takePicture(s, null, CamActivity.this);
						}catch(RuntimeException e)
						{
							// A failed takePicture only logs, so no picture is taken and
							// ImageActivity does not open.
							Log.i("cameraDemo", e.toString());
						}
					}
					
					// Set Text view to invisible.
					countdownText.setVisibility(View.INVISIBLE);	
					}
			}, this.timerDelayMs); // takes the picture when the timer elapses
			
			break;
		case R.id.help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.flash:
			try{
					// Cycles auto to on to off and back to auto; any other mode falls into auto.
					// getFlashMode is null when the camera reports no flash, which is shown as a
					// Toast. Before openCamera succeeds cameraParameters is null, and the catch
					// absorbs that.
					if(cameraParameters.getFlashMode()!= null)
					{
						Log.i("flashmode", cameraParameters.getFlashMode() + "");

						if("auto".equals(cameraParameters.getFlashMode()))
						{
							cameraParameters.setFlashMode(Parameters.FLASH_MODE_ON);
							flashButton.setImageResource(R.drawable.flash_on);
							Log.i("flashmode", cameraParameters.getFlashMode() + "");
						}
						else if("on".equals(cameraParameters.getFlashMode()))
						{
							cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
							flashButton.setImageResource(R.drawable.flash_off);
							Log.i("flashmode", cameraParameters.getFlashMode() + "");
						}
						else
						{
							cameraParameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
							flashButton.setImageResource(R.drawable.flash_auto);
							Log.i("flashmode", cameraParameters.getFlashMode() + "");
						}
						// cameraParameters is a detached copy, so the new mode only applies once
						// it is written back.
						camera.setParameters(cameraParameters);
					}
					else
					{
						Toast.makeText(CamActivity.this,"flash not supported",Toast.LENGTH_SHORT).show();
					}
					
				}catch(Exception e)
				{
					System.out.println(e);
				}
		
			break;
		case R.id.flipbutton:
			// getNumberOfCameras needs API 9 (Gingerbread), so older devices always get the
			// message.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			  // only for gingerbread and newer versions
		 	    if (Camera.getNumberOfCameras() == 1) {
					Toast.makeText(CamActivity.this,"front camera not found",Toast.LENGTH_SHORT).show();
				}
				else{
					// Flips both flags, recomputes the id and reopens on the existing holder;
					// openCamera releases the old camera first. With a single camera the flags
					// stay unchanged.
					front_camera_selected=!front_camera_selected;
					back_camera_selected=!back_camera_selected;
					cameraId = findCameraId();
					openCamera(cameraId,surfaceHolder);
				}
		  	 }else{
		 	   Toast.makeText(CamActivity.this,"front camera not found",Toast.LENGTH_SHORT).show();
			 }
			break;
		case R.id.sound:
			// soundState records the choice so that onPause and onResume can undo and restore the
			// mute around this screen.
			if(soundState==0)
			{
				soundState=1;
				soundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
				((AudioManager)getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, true);
				Toast.makeText(CamActivity.this,"sound off...",1000).show();
				
			}
			else
			{
				soundState=0;
				soundButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
				((AudioManager)getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
				Toast.makeText(CamActivity.this,"sound on...",1000).show();
			}
			
			break;
		case R.id.timer:
			// Builds a fresh dialog on each tap, listing timerLabels through TimerAdapter; picking
			// a row sets timerDelayMs and the timer icon, and cancelling keeps the old delay.
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	 
			View timerView = inflater.inflate(R.layout.timer_list, null, false);
	 
			// This will be your list view
			ListView timerListView = (ListView)timerView.findViewById(R.id.id_list_view);
	 
			timerListView.setAdapter(new TimerAdapter());
			timerListView.setTextFilterEnabled(true);
			timerListView.setCacheColorHint(0);
			timerListView.requestFocus(0);
	 
			// Translucent fullscreen dialog, moved to the bottom-left through its window
			// attributes before show().
			final Dialog d = new Dialog(CamActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			d.setTitle("Adjust Timer");
			d.setContentView(timerView);
	 
			d.setCancelable(true);
			d.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.LEFT;
			d.show();
	 
			timerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	 
					// Position indexes timerLabels; e.g. position 2 ("10 sec") gives 10000 ms.
					switch(position)
					{
					case 0: timerDelayMs = 3000;
							timerButton.setImageResource(R.drawable.timer_3);
							break;
					case 1: timerDelayMs = 5000;
							timerButton.setImageResource(R.drawable.timer_5);
							break;
					case 2: timerDelayMs = 10000;
							timerButton.setImageResource(R.drawable.timer_10);
							break; 
					case 3: timerDelayMs = 15000;
							timerButton.setImageResource(R.drawable.timer_15);
							break;
					}
					
					// d is final so the anonymous listener can close the dialog once a row is
					// chosen.
					d.dismiss();
				}
			});
			
			break;
			
		}
	}

	
	
@Override
public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	Log.d("rowan","inside surface changed....");
	// Preview was already started in openCamera; this restarts it after a size or format change.
	// camera is null when the open in surfaceCreated failed.
	if (camera != null)
		camera.startPreview();
}

@Override
public void surfaceCreated(SurfaceHolder holder) {
	Log.d("rowan","inside surface created....");
	Log.i("cameraDemo", "Surface created, initializing camera...");
	try{
			// openCamera catches its own exceptions and returns false, so a failed open can leave
			// camera null while the log below still prints.
			openCamera(cameraId,holder);
			Log.i("cameraDemo", "preview Started...");
    }catch(Exception e)
    {
    	Log.i("cameraDemo", e.toString());
    }
}

@Override
public void surfaceDestroyed(SurfaceHolder holder) {
	Log.d("rowan","inside surface destroyed....");
	// Frees the camera whenever the preview surface goes away; the next surfaceCreated reopens it
	// with the current cameraId.
	releaseCamera();
	Log.i("cameraDemo", "camera released");
}

@Override
public void onPictureTaken(byte[] picture_data, Camera camera) {
	
	Log.d("rowan","inside picture taken....");
	Log.d("rowan", "Compressed image data is received, " + "saving file...");
	try{
					
				if (picture_data != null) {
					// The picture is scaled to three quarters of the screen size
					CamActivity.screenHeight = getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
					CamActivity.screenWidth = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Bounds-only decode reads the JPEG's pixel width into options without
					// allocating a bitmap.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(picture_data, 0, picture_data.length, options);

					
					int width = getWindowManager().getDefaultDisplay().getWidth();
					
					Log.i("req param", getWindowManager().getDefaultDisplay().getWidth() + "    " + getWindowManager().getDefaultDisplay().getHeight());
	
				    
				    // Halves the width while half still reaches the screen width, adding one to
				    // scale per halving. A 4000 px picture on a 1080 px screen goes 2000 (scale
				    // 2), then 1000 < 1080 stops, giving 2. The count grows by one rather than
				    // doubling, and the decoder rounds inSampleSize values that are not powers of
				    // two down.
				    int width_tmp = options.outWidth;
				    int scale = 1;
				    while (true) {
				        if (width_tmp/2 < width )
				            break;
				        width_tmp /= 2;
				        scale++;
				    }

				    options = new BitmapFactory.Options();
				    options.inSampleSize = scale;
				    // Second pass decodes the pixels at the chosen sample size.
				    capturedBitmap = BitmapFactory.decodeByteArray(picture_data, 0, picture_data.length,options);
  					 
				    int required_width   = CamActivity.screenWidth;
					int required_height  = CamActivity.screenHeight;
					
					// Compares the full display's aspect ratio with the decoded bitmap's.
					float required_AR    = (float)getWindowManager().getDefaultDisplay().getWidth()/(float)getWindowManager().getDefaultDisplay().getHeight();
					float cur_AR         = (float)CamActivity.capturedBitmap.getWidth()/(float)CamActivity.capturedBitmap.getHeight(); 
					Log.i("AfterGallary ", " reqAR " + required_AR + " currAR "+ cur_AR);
					
					//Scale smaller imape ..Atleast one dimension will coincide.
					if(scale>1)
					{
						// When downsampled, one target side (three quarters of the screen) is kept
						// and the other comes from the bitmap's own ratio. With a 1080×1920 screen
						// the target is 810×1440 and the screen ratio is 0.5625; a bitmap of ratio
						// 1.5 gets width (int)(1440×1.5) = 2160 and height 1440. With equal
						// ratios, or no downsampling, it is scaled to exactly the target.
						if(cur_AR!=required_AR)
						{
							//reiszing for proper aspect ration
							if(cur_AR>required_AR)
							{
									required_width= (int)(required_height * cur_AR);  
									// filter=false scales with nearest-neighbour sampling.
									capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, required_width , required_height, false);
							}
							else if(cur_AR<required_AR)
							{
									// Bitmap narrower than the screen ratio keeps the target
									// width; ratio 0.5 with width 810 gives height 1620.
									required_height = (int)(required_width/ cur_AR);
									capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, required_width, required_height, false);
							}
					}
					else
							{
								capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, required_width, required_height, false);
							}
						
					}
					else
						capturedBitmap = Bitmap.createScaledBitmap(capturedBitmap, required_width, required_height, false);
					
					Log.i("rowan", "bitmap width is" + capturedBitmap.getWidth() + "bitmap height is" + capturedBitmap.getHeight());
					Log.i("rowan", "required width is"+ CamActivity.screenWidth + "required height is" + CamActivity.screenHeight);
				}
			}catch(Exception e)
			{
				 System.out.println( e );
			}
	// Opens the editor once the picture is in, however long the capture took.
	adBanner.showAd();
	adBanner.loadAd();
	// Runs even after a decode failure, so the next screen sees whatever capturedBitmap holds
	// then, which can be null or an earlier picture.
	startActivity(new Intent(CamActivity.this,ImageActivity.class));
}

/**
 * Returns the first camera whose facing matches the selected flag. It falls back to 0 when none
 * matches, below API 9, or on any exception, and it is static because it reads only the static
 * flags.
 */
private static int findCameraId() {
	try{
			int cameraId = -1;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				int numberOfCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numberOfCameras; i++) {
					CameraInfo info = new CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == CameraInfo.CAMERA_FACING_FRONT && front_camera_selected) {
						cameraId = i;
						break;
					}
					else if (info.facing == CameraInfo.CAMERA_FACING_BACK && back_camera_selected) {
						cameraId = i;
						break;
					}
				}
	
			}
			if (cameraId == -1) {
				cameraId = 0;
			}
			return cameraId;
		}catch(Exception e){
			return 0;
		}
}

/**
 * Releases any current camera, then opens id, sets the display orientation, picks a picture size
 * and starts the preview on the given holder. Returns true only when every step got through; on an
 * exception it logs and returns false, with camera null if the open failed, or open but not
 * previewing.
 */
private boolean openCamera(int id,SurfaceHolder surfaceHolder) {
	boolean result = false;
	try{
		Log.i("check", "CameraOpenCalled");
		releaseCamera();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		   camera = Camera.open(id);
		}
		else
		{
			camera = Camera.open();
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			 Camera.CameraInfo info =new Camera.CameraInfo();
			 Camera.getCameraInfo(id, info);
			 // Converts the Surface rotation constant to degrees for the formulas below.
			 int rotation = getWindowManager().getDefaultDisplay().getRotation();
			 int degrees = 0;
			 switch (rotation) {
			   case Surface.ROTATION_0: degrees = 0; break;
			   case Surface.ROTATION_90: degrees = 90; break;
			   case Surface.ROTATION_180: degrees = 180; break;
			   case Surface.ROTATION_270: degrees = 270; break;
			 }

			 if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			         // Front camera: sensor orientation 270 with the display at 0 gives
			         // (270+0)%360 = 270, which the mirror step turns into 90.
			         displayRotation = (info.orientation + degrees) % 360;
			         displayRotation = (360 - displayRotation) % 360;  // compensate the mirror
			 } else {  // back-facing
			         // Back camera: sensor 90 with the display at 90 gives (90−90+360)%360 = 0.
			         displayRotation = (info.orientation - degrees + 360) % 360;
			 }
			 camera.setDisplayOrientation(displayRotation);
		}
		else{
				// CameraInfo needs API 9, so this path uses a fixed 90 degrees.
				camera.setDisplayOrientation(90);
				this.displayRotation = 90;
		}
		
		 cameraParameters = camera.getParameters();
		 List<Size> pictureSizes =cameraParameters.getSupportedPictureSizes();
		 // Ascending order by width, then height, which pickPictureSize relies on to stop at the
		 // first size wider than the target.
		 Collections.sort(pictureSizes, pictureSizeOrder);
		 
		 DisplayMetrics   dm   =   new   DisplayMetrics();  
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 
		 // Target is the longer screen side, e.g. 1920 on a 1080×1920 display.
		 int requiredDimension = dm.widthPixels>dm.heightPixels?dm.widthPixels:dm.heightPixels;
		 // With widths 640, 1280, 1920 and 2560 and a target of 1920 this picks 1920; if every
		 // width exceeds the target, the smallest size is kept.
		 Size pSize = pickPictureSize(pictureSizes, requiredDimension);
		 Log.d("rowan", "picture width id :"+pSize.width+"picture height is "+pSize.height);
		 pictureAspectRatio= pSize.height/pSize.width;
		 cameraParameters.setPictureSize(pSize.width, pSize.height);
		 camera.setParameters(cameraParameters);
		 // The holder has to be attached before startPreview; if it throws, the method returns
		 // false.
		 camera.setPreviewDisplay(surfaceHolder);
		 camera.startPreview();
		
			 Log.i("check", "previewstarted");
			 result = (camera != null);
		
					
	}catch( Exception e){
		Log.e(getString(R.string.app_name), "failed to open Camera");
        e.printStackTrace();
	}
	 return result;
	
}

/**
 * Nulls the field so that later null checks see no camera; a second call does nothing.
 */
private void releaseCamera() {
	if (camera != null) {
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}

/**
 * Counts down in one-second steps on the UI thread; onFinish shows "done" and the delayed capture
 * then hides the text.
 */
public final class ShutterCountdown extends CountDownTimer {
	
	public ShutterCountdown(long millisInFuture) {
		super(millisInFuture,1000);
	}

    @Override
    public void onFinish() {
           countdownText.setText("done");
    }

    @Override
    public void onTick(long millisUntilFinished) {
           // Integer division truncates whole seconds, e.g. 4500 ms left shows 4.
           countdownText.setText((int)(millisUntilFinished/1000)  + " ");
    }
}
 
/**
 * Sorts by width, then by height, ascending; 1280×720 comes before 1280×960, which comes before
 * 1920×1080.
 */
public static final Comparator<Size> pictureSizeOrder = new Comparator<Size>() {
    @Override
    public int compare(Size lhs, Size rhs) {
        return lhs.width > rhs.width ? 1 : lhs.width < rhs.width ? -1 :
                lhs.height > rhs.height ? 1 : lhs.height < rhs.height ? -1 : 0;
    }
};
 
// Picks the largest size whose width does not exceed the suggested width (sizes sorted ascending)
private  static Size pickPictureSize(final List<Size> sizes,final int suggest) {
    // An empty list throws here, and openCamera's catch turns that into a failed open.
    Size pictureSize = sizes.get(0);
    for (Size size : sizes) {
        if (size.width > suggest) break;
        pictureSize = size;
    }
  return pictureSize;
}

@Override
protected void onResume() {
	super.onResume();
	// Sound is muted only while this screen is in front.
	if(soundState==1)
		((AudioManager)getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, true);
}

@Override
protected void onPause() {
	super.onPause();
	if(soundState==1)
		((AudioManager)getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, false);
}


	/**
	 * Lets the ad SDK handle back before the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		adBanner.onBackPressed();
		super.onBackPressed();
	}
	
	
	/**
	 * One row per timerLabels entry; getItem and getItemId return the position, which the dialog's
	 * click listener maps to a delay.
	 */
	private final class TimerAdapter extends BaseAdapter {
		 
        private LayoutInflater inflater;
 
        /***
         * Creates the inflater from the application context
         */
        public TimerAdapter() {
                inflater = LayoutInflater.from(CamActivity.this.getApplicationContext());
        }
 
        /***
         * Returns total number of rows
         */
        @Override
        public final int getCount() {
                return timerLabels.length;
        }
 
        /***
         * Returns the position as the item
         */
        @Override
        public final Object getItem(int position) {
                return position;
        }
 
        /***
         * Returns the position as the item id
         */
        @Override
        public final long getItemId(int position) {
                return position;
        }
 
        /***
         * Returns view as per the position in list
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
                ItemViewHolder holder;
 
                // Rows are recycled: a row is inflated only when convertView is null, and its
                // holder caches the label so findViewById runs once per row.
                if (convertView == null) {
                        convertView = inflater.inflate(R.layout.list_item_icon_text, null);
                        holder = new ItemViewHolder();
                        holder.label = (TextView) convertView.findViewById(R.id.fontTextType);
                        // Holds the Tag value
                        convertView.setTag(holder);
                } else {
                        holder = (ItemViewHolder) convertView.getTag();
                }
 
                // Set Value
                holder.label.setText(timerLabels[position]);
 
                return convertView;
        }
	}
 
 
// View holder for row data of timer list
final class ItemViewHolder {
        /**
         * Label view of one timer row, cached on the row through setTag.
         */
        TextView label;
}
}
