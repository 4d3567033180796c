/*
 * Lets the user edit a captured photo, then saves it as a PNG. onResume takes
 * CamActivity.capturedBitmap, rotates it (and mirrors it for the front camera) into sourceBitmap,
 * and shows it. Picking an effect thumbnail runs ApplyEffectTask, which filters sourceBitmap off
 * the UI thread into processedBitmap; picking a sticker adds a draggable ImageView to
 * middleLayout, which onTouch moves. The text controls set mainText's content, font, size and
 * colour. The done button draws middleLayout into a bitmap, writes it under "Camera Timer" on
 * external storage, records savedPath and opens FinalScreen.
 */
package com.velvoro.camera.timer.photoeffects;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.photo.effects.PhotoEffect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Edits the photo taken in CamActivity: applies effects, adds stickers and
 * text, then saves the result.
 */

public class ImageActivity extends Activity implements OnTouchListener {

	/**
	 * Created in ApplyEffectTask.onPreExecute and dismissed in onPostExecute, so it stays null
	 * until the first effect runs.
	 */
	ProgressDialog progressDialog = null;

	private ImageView imageView;
	private Gallery effectGallery, stickerGallery;
	private RelativeLayout textLayout, editLayout;
	TextView mainText;
	private EditText editText;
	private InputMethodManager inputManager;
	/**
	 * Starts at 0 and goes up by one for each sticker; each sticker uses it as its view id, which
	 * onTouch passes to findViewById.
	 */
	private int nextStickerId;
	/**
	 * Holds the oriented photo that every effect starts from; the done button overwrites it with
	 * the rendered screenshot.
	 */
	public static Bitmap sourceBitmap;
	/**
	 * Holds the image currently shown: the oriented photo, or the result of the last effect that
	 * succeeded.
	 */
	private Bitmap processedBitmap;
	private RelativeLayout.LayoutParams stickerLayoutParams;
	public static RelativeLayout middleLayout, topLayout;

	/**
	 * Shared by every sticker: the touch-down position on screen and the sticker's left/top at
	 * that moment, against which each move is measured.
	 */
	private int downRawX = 0, downRawY = 0, moveRawX, moveRawY, deltaX, deltaY,
			startTop, startLeft;
	public static String savedPath;
	private String photoPrefix;
	private int[] location = new int[2];

	/**
	 * Kept as strings so the size list can show them; onSize parses the picked entry with
	 * Integer.parseInt.
	 */
	String[] fontSizes = { "18", "20", "24", "26", "28", "30", "32", "34",
			"36", "38" };

	/**
	 * Effect thumbnail n maps to effects[n - 1], because thumbnail 0 stands for the unfiltered
	 * photo.
	 */
	PhotoEffect[] effects = { PhotoEffect.DISCO, PhotoEffect.LENSFLARE,
			PhotoEffect.SKYLIGHT, PhotoEffect.SPACIE, PhotoEffect.STARFIELD,
			PhotoEffect.VIBRANT, PhotoEffect.GALAXY, PhotoEffect.HORIZON,
			PhotoEffect.STARRY, PhotoEffect.UNIVERSE, PhotoEffect.SUNSET,
			PhotoEffect.RUST, PhotoEffect.PASSIONATE, PhotoEffect.OLDPHOTO,
			PhotoEffect.MOMENTOUS, PhotoEffect.ADORABLE, PhotoEffect.DUSK,
			PhotoEffect.DAZZLING, PhotoEffect.ATTRACTIVE, PhotoEffect.ADORABLE };

	/**
	 * Each entry is loaded as the asset "<name>.ttf", so every name must match a font file in
	 * assets.
	 */
	String[] fontNames = { "Alice_in_Wonderland", "BABYBLOC", "batmfa__",
			"BrannbollFet", "CALPHI_T", "CaviarDreams", "CHERI___", "chinrg__",
			"chinrg", "FLORALIE", "font2", "gisele", "GoodFoot",
			"HaloHandletter", "Hand writing Mutlu", "handsean", "IHATCS__",
			"ihatcs", "Jester", "Joshe Original", "josheoriginal",
			"Korean_Calligraphy", "MyLuckyPenny", "OTTTRIAL", "SimpleLife",
			"tabitha", "USDeclaration", "Wildflowers and Wings" };

	/**
	 * StickerAdapter shows these icons and the sticker click handler places them, both by the same
	 * index.
	 */
	private int[] stickerIcons = { R.drawable.stickericon_1,
			R.drawable.stickericon_2, R.drawable.stickericon_3,
			R.drawable.stickericon_4, R.drawable.stickericon_5,
			R.drawable.stickericon_6, R.drawable.stickericon_7,
			R.drawable.stickericon_8, R.drawable.stickericon_9 };

	/**
	 * Position 0 is the "no effect" thumbnail; positions 1 to 20 pair with effects[0] to
	 * effects[19].
	 */
	private int[] effectIcons = { R.drawable.normalicon_0,
			R.drawable.normalicon_1, R.drawable.normalicon_2,
			R.drawable.normalicon_3, R.drawable.normalicon_4,
			R.drawable.normalicon_5, R.drawable.normalicon_6,
			R.drawable.normalicon_7, R.drawable.normalicon_8,
			R.drawable.normalicon_9, R.drawable.normalicon_10,
			R.drawable.normalicon_11, R.drawable.normalicon_12,
			R.drawable.normalicon_13, R.drawable.normalicon_14,
			R.drawable.normalicon_15,
			R.drawable.normalicon_16, R.drawable.normalicon_17,
			R.drawable.normalicon_18, R.drawable.normalicon_19,
			R.drawable.normalicon_21 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("camtimer", "inside oncreate of imageactivity....");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);

		imageView = (ImageView) findViewById(R.id.image);
		effectGallery = (Gallery) findViewById(R.id.effectsgallery);
		stickerGallery = (Gallery) findViewById(R.id.stickergallery);
		textLayout = (RelativeLayout) findViewById(R.id.textrelative);
		mainText = (TextView) findViewById(R.id.maintext);
		mainText.setVisibility(View.GONE);
		mainText.setTextSize(30);
		mainText.setOnTouchListener(new HorizontalSlideView(this));
		editText = (EditText) findViewById(R.id.edit);
		editLayout = (RelativeLayout) findViewById(R.id.edittextrelative);
		middleLayout = (RelativeLayout) findViewById(R.id.middlerelative);
		topLayout = (RelativeLayout) findViewById(R.id.topview_img);
		// Display width is in pixels; on displays 320 pixels wide or narrower the top bar is
		// hidden.
		if (this.getWindowManager().getDefaultDisplay().getWidth() <= 320) {
			topLayout.setVisibility(View.GONE);
		}

		effectGallery.setAdapter(new EffectThumbAdapter());
		stickerGallery.setAdapter(new StickerAdapter());
		effectGallery.setVisibility(View.VISIBLE);
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		stickerGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.d("camtimer", "inside sticker gallery item click ....");
				ImageView iv = new ImageView(ImageActivity.this);
				// The id lets onTouch find this sticker again through findViewById(v.getId()).
				iv.setId(nextStickerId);
				iv.setOnTouchListener(ImageActivity.this);
				nextStickerId++;
				// position indexes the same stickerIcons array that StickerAdapter shows, so gallery
				// positions and icons line up.
				iv.setImageResource(stickerIcons[position]);

				stickerLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Each new sticker starts in the top-left corner of middleLayout; dragging then
				// moves it through its margins.
				stickerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				stickerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				middleLayout.addView(iv, stickerLayoutParams);
			}
		});

		effectGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stored before the task starts, so applyEffect reads this selection in the
				// background.
				effectIndex = position;
				// Thumbnail 0 shows the oriented photo directly, with no background work.
				if (effectIndex == 0)
					imageView.setImageBitmap(sourceBitmap);
				else {
					ApplyEffectTask applyEffectTask = new ApplyEffectTask();
					applyEffectTask.execute();
				}
			}
		});
		// Runs once the activity is set up; effects only run after a later thumbnail click.
		PhotoEffect.init(ImageActivity.this);
	}

	@Override
	protected void onDestroy() {
		Log.d("camtimer", "inside ondestroy....");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.d("camtimer", "inside onresume....");
		super.onResume();
		// Each resume starts again from CamActivity.capturedBitmap, so rotations do not add up
		// across resumes; it also resets processedBitmap and drops any effect shown before.
		sourceBitmap = CamActivity.capturedBitmap;
		if (sourceBitmap != null) {

			// Narrow and wider displays go through the same orientation steps.
			if (this.getWindowManager().getDefaultDisplay().getWidth() <= 320) {
				if (CamActivity.back_camera_selected) {
					// Back camera: turn by the display rotation only, e.g. 90 turns a 640x480
					// capture into 480x640.
					sourceBitmap = rotateBitmap(sourceBitmap,
							CamActivity.displayRotation);
					processedBitmap = sourceBitmap;
				} else {
					// front camera: rotate, then mirror horizontally
					sourceBitmap = mirrorBitmap(
							rotateBitmap(sourceBitmap,
									CamActivity.displayRotation + 180));
					processedBitmap = sourceBitmap;
				}
			} else {
				if (CamActivity.back_camera_selected) {
					sourceBitmap = rotateBitmap(sourceBitmap,
							CamActivity.displayRotation);
					processedBitmap = sourceBitmap;
				} else {
					sourceBitmap = mirrorBitmap(
							rotateBitmap(sourceBitmap,
									CamActivity.displayRotation + 180));
					processedBitmap = sourceBitmap;
				}
			}
			imageView.setImageBitmap(processedBitmap);
		}
	}

	/**
	 * Turns source about its centre; createBitmap fits the output to the turned bounds, so 90 or
	 * 270 swaps width and height. An angle of 0 or a null source returns the input unchanged.
	 */
	private static Bitmap rotateBitmap(Bitmap source, int angle) {
		Bitmap retVal = source;
		if (angle != 0 && source != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(angle, (float) source.getWidth() / 2,
					(float) source.getHeight() / 2);
			try {
				retVal = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
						source.getHeight(), matrix, true);
			} catch (OutOfMemoryError ex) {
				throw ex;
			}
		}
		return retVal;
	}

	// drags a sticker inside middleLayout, keeping it within its bounds
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates are screen-based, so they stay stable while the sticker itself moves
			// under the finger.
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();

			// The sticker's position when the drag began; each move adds the total finger travel
			// to it rather than stepping from the last move.
			startLeft = v.getLeft();
			startTop = v.getTop();
			break;

		case MotionEvent.ACTION_MOVE:
			moveRawX = (int) event.getRawX();
			moveRawY = (int) event.getRawY();
			// Worked example: touch-down at raw x 100 and a move to 130 give deltaX 30; with
			// startLeft 50, positionX becomes 80.
			deltaX = moveRawX - downRawX;
			deltaY = moveRawY - downRawY;

			ImageView iv = (ImageView) findViewById(v.getId());
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					iv.getLayoutParams());

			int positionX = startLeft + deltaX;
			int positionY = startTop + deltaY;

			// Clamps the sticker inside middleLayout: a sticker 100 wide at x 80 in a 160-wide
			// layout would overrun, so x becomes 160 - 100 = 60.
			if (positionX < 0)
				positionX = 0;
			if (positionY < 0)
				positionY = 0;
			if (positionX + v.getWidth() > middleLayout.getWidth()) {
				positionX = middleLayout.getWidth() - v.getWidth();
			}

			if (positionY + v.getHeight() > middleLayout.getHeight()) {
				positionY = middleLayout.getHeight() - v.getHeight();
			}

			// Position is set through margins, measured from middleLayout's top-left corner.
			param.leftMargin = positionX;
			param.topMargin = positionY;
			iv.setLayoutParams(param);
			iv.invalidate();
			break;

		default:
			break;
		}
		// Returning true consumes ACTION_DOWN, so this listener goes on receiving the MOVE events
		// for the drag.
		return true;
	}

	/**
	 * Supplies the effect thumbnails; getItem and getItemId are not used, because the click
	 * handlers work from the position.
	 */
	final class EffectThumbAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.d("camtimer", "inside ....");
			return effectIcons.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d("camtimer", "inside ....");
			// Builds a new view on every call instead of reusing convertView; each thumbnail is
			// 120x80 dp with 5 dp padding.
			ImageView imageView = new ImageView(ImageActivity.this);
			imageView.setImageResource(effectIcons[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(dpToPx(120),
					dpToPx(80)));
			imageView.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
			return imageView;
		}
	}

	/**
	 * Supplies the sticker thumbnails, sized the same way as the effect thumbnails.
	 */
	final class StickerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return stickerIcons.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView = new ImageView(ImageActivity.this);
			imageView.setImageResource(stickerIcons[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(dpToPx(120),
					dpToPx(80)));
			imageView.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
			return imageView;
		}
	}

	/**
	 * Turns density-independent pixels into pixels and truncates, e.g. 120 dp at density 2.0 gives
	 * 240 px.
	 */
	final int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onBackPressed() {
		Log.d("camtimer", "inside back pressed....");
		super.onBackPressed();
	}

	/**
	 * Receives clicks for the four toolbar ids; the first three switch which panel is visible, and
	 * doneview saves the picture and leaves.
	 */
	public void onClick(View view) {
		Log.d("camtimer", "inside on click....");
		switch (view.getId()) {
		case R.id.textview:
			effectGallery.setVisibility(View.GONE);
			stickerGallery.setVisibility(View.GONE);
			textLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.stickerview:
			effectGallery.setVisibility(View.GONE);
			stickerGallery.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			break;

		case R.id.effectview:
			effectGallery.setVisibility(View.VISIBLE);
			stickerGallery.setVisibility(View.GONE);
			textLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);

			break;

		case R.id.doneview:
			// Forces a measure and layout at the sizes in middleLayout's layout params, so its
			// width and height are set before drawing.
			RelativeLayout rl = middleLayout;
			rl.measure(
					MeasureSpec.makeMeasureSpec(rl.getLayoutParams().width,
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rl.getLayoutParams().height,
							MeasureSpec.EXACTLY));
			rl.layout(0, 0, rl.getMeasuredWidth(), rl.getMeasuredHeight());
			// Draws middleLayout and every view inside it, such as the stickers added to it, into
			// a new ARGB_8888 bitmap.
			Bitmap screenShot = Bitmap.createBitmap(rl.getWidth(),
					rl.getHeight(), Bitmap.Config.ARGB_8888);
			rl.draw(new Canvas(screenShot));
			// Stretches the render to the display's full pixel size with no filtering, whatever
			// middleLayout's own size is.
			sourceBitmap = Bitmap.createScaledBitmap(screenShot, this
					.getWindowManager().getDefaultDisplay().getWidth(), this
					.getWindowManager().getDefaultDisplay().getHeight(), false);

			String save;
			try {
				save = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Camera Timer";
				Date d = new Date();

				photoPrefix = "photo";
				// The time in milliseconds gives each picture its own name.
				String fileName = photoPrefix + d.getTime() + ".png";
				// Assigned before the save, so savedPath holds the new path even if writing fails.
				savedPath = save + "/" + fileName;
				// When saving fails, break leaves the switch here, so the broadcast and
				// FinalScreen below are skipped and the user stays on this screen.
				if (!this.saveBitmap(save, fileName, sourceBitmap)) {
					Toast.makeText(this, "Unable to save the picture", Toast.LENGTH_LONG).show();
					break;
				}

				// Asks the media scanner to index the new file so it appears in the gallery; the
				// completion callback does nothing.
				MediaScannerConnection.scanFile(this,
						new String[] { savedPath },
						new String[] { "image/*" },
						new OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});

			} catch (Exception e) {
				// An exception here is only printed, and the code below still runs and opens
				// FinalScreen.
				System.out.println(e.toString());
			}
			// From Android 4.4 only the system may send this; scanFile above does the work there.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
				this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
			}

			Intent finalScreenIntent = new Intent(this, FinalScreen.class);
			startActivity(finalScreenIntent);
			// Finishing this activity means back from FinalScreen does not return to the editor.
			finish();

			break;
		}
	}

	/**
	 * Hides the keyboard, copies the typed text into mainText, shows mainText and closes the edit
	 * panel.
	 */
	public void ontextdone(View v) {
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		mainText.setText(editText.getText());
		mainText.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);
	}

	public void onedittext(View v) {
		inputManager.showSoftInput(editText, 0);
	}

	public void onEdit(View v) {
		editLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows fontNames in a full-screen translucent dialog pinned top-left; picking one sets
	 * mainText's typeface and closes the dialog.
	 */
	public void onFont(View v) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.font_list, null, false);
		ListView lstView = (ListView) layout.findViewById(R.id.id_list_view);
		FontAdapter adpt_lstView = new FontAdapter();
		lstView.setAdapter(adpt_lstView);
		lstView.setTextFilterEnabled(true);
		lstView.setCacheColorHint(0);
		lstView.requestFocus(0);
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setTitle("Select Font");
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().gravity = Gravity.TOP
				| Gravity.LEFT;

		dialog.show();
		lstView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Typeface type;
				// The typeface is loaded from assets on every pick, using the same "<name>.ttf"
				// rule as fontNames.
				type = Typeface.createFromAsset(getApplicationContext()
						.getAssets(), (fontNames[position] + ".ttf"));
				mainText.setTypeface(type);
				mainText.invalidate();
				dialog.dismiss();

			}
		});

	}

	/**
	 * Uses the same list layout as onFont, filled with fontSizes instead of font names.
	 */
	public void onSize(View v) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.font_list, null, false);
		ListView lstView = (ListView) layout.findViewById(R.id.id_list_view);
		SizeAdapter adpt_lstView = new SizeAdapter();
		lstView.setAdapter(adpt_lstView);
		lstView.setTextFilterEnabled(true);
		lstView.setCacheColorHint(0);
		lstView.requestFocus(0);
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setTitle("Select Size");
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().gravity = Gravity.TOP
				| Gravity.LEFT;

		dialog.show();
		lstView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// setTextSize(float) reads the value as scaled pixels, e.g. the entry "24" gives
				// 24 sp.
				mainText.setTextSize(Integer.parseInt(fontSizes[position]));
				mainText.invalidate();
				dialog.dismiss();

			}
		});

	}

	/**
	 * Opens the colour picker starting at mainText's current colour; ColorChangeListener applies
	 * the choice.
	 */
	public void onColor(View v) {
		AmbilWarnaDialog color = new AmbilWarnaDialog(ImageActivity.this, mainText.getCurrentTextColor(), new ColorChangeListener());
		color.show();
	}

	final class ColorChangeListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

		@Override
		public void onOk(AmbilWarnaDialog dialog, int color) {
			mainText.setTextColor(color);
			mainText.invalidate();
		}

		/**
		 * Cancelling leaves the text colour as it was.
		 */
		@Override
		public void onCancel(AmbilWarnaDialog dialog) {
		}
	}

	/**
	 * Flips the bitmap left to right. If an Exception is thrown, the input is returned unflipped;
	 * errors such as OutOfMemoryError are not caught.
	 */
	private static Bitmap mirrorBitmap(Bitmap bitmapIn) {
		try {
			Matrix matrix = new Matrix();
			matrix.preScale(-1.0f, 1.0f);
			bitmapIn = Bitmap.createBitmap(bitmapIn, 0, 0, bitmapIn.getWidth(),
					bitmapIn.getHeight(), matrix, true);
		} catch (Exception ex) {
			Log.i("rotate", ex.toString());
		}

		return bitmapIn;
	}

	/**
	 * Caches the row's label in the row view's tag, so reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView label;
	}

	/**
	 * Writes bitmap as parentPath/path in PNG, creating the folder first if needed. Returns false
	 * when external storage is not mounted or writing throws, otherwise the result of compress.
	 */
	private static boolean saveBitmap(String parentPath, String path,
			Bitmap bitmap) {
		boolean retVal = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File sdCardDirectory = new File(parentPath);
			if (!sdCardDirectory.exists()) {
				sdCardDirectory.mkdirs();
			}
			try {
				FileOutputStream out = new FileOutputStream(parentPath + "/"
						+ path);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				retVal = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}

	/**
	 * Lists fontNames by name; each row's label shows the font's name.
	 */
	private final class FontAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FontAdapter() {
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return fontNames.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses convertView when the list passes one and builds a new row only when it is
			// null.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_icon_text,
						null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView
						.findViewById(R.id.fontTextType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Typeface type;
			type = Typeface.createFromAsset(getApplicationContext().getAssets(),
					(fontNames[index] + ".ttf"));
			holder.label.setText(fontNames[index]);

			return convertView;
		}
	}

	/**
	 * Lists fontSizes as plain text with the same row layout and ViewHolder reuse as FontAdapter.
	 */
	private final class SizeAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public SizeAdapter() {
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return fontSizes.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_icon_text,
						null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView
						.findViewById(R.id.fontTextType);
				convertView.setTag(holder);
			} else {
				// view already defined, retrieve view holder
				holder = (ViewHolder) convertView.getTag();
			}

			holder.label.setText(fontSizes[index]);

			return convertView;
		}
	}

	/**
	 * The effect thumbnail last picked; 0 means the unfiltered photo and is never passed to
	 * applyEffect.
	 */
	int effectIndex = 0;

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground applies the effect
	 * off it, and onPostExecute shows processedBitmap and dismisses the dialog.
	 */
	final class ApplyEffectTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return applyEffect();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Runs on the UI thread, where the ImageView may be updated; if the effect threw, this
			// shows the previous bitmap again.
			imageView.setImageBitmap(processedBitmap);
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ImageActivity.this);
			progressDialog.setMessage("appling effect..");
			progressDialog.show();
		}
	}



	/**
	 * Thumbnail 0 is the untouched photo, so thumbnail n applies effects[n - 1]. Each effect
	 * starts from sourceBitmap, so effects replace one another instead of stacking. If
	 * apply throws, processedBitmap keeps its previous bitmap and that is shown again. Returns
	 * null to satisfy the task's Object result.
	 */
	private Void applyEffect() {
		try {
			// Reads effectIndex, which the click handler set before starting the task.
			processedBitmap = effects[effectIndex - 1].apply(sourceBitmap);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
