/*
 * Lets the user preview horizontal and vertical flips of one photo from a list, then hands the net
 * flip to ImageEditingService to be saved. Launch extras supply the photo list, the current index,
 * the file paths and the undo level. Each flip menu item adds a mirror to the static flipMatrix,
 * redraws sourceBitmap through it and toggles flippedState. Saving sends only flippedState as one
 * action, shows a progress dialog and waits for a PROCESS_FLIP broadcast. Its receiver writes the
 * edit's results into the current photo bundle and finishes with the updated list. flipMatrix and
 * sourceBitmap are static, so all instances share them.
 */
package com.privetec.resizemypix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.privetec.resizemypix.util.ImageEditingService;

import java.util.ArrayList;
import java.util.List;

public class FlipActivity extends SherlockActivity {
	// Keys of the photo bundles
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DATE_TAKEN = "datetaken";
	public static final String COLUMN_ORIENTATION = "orientation";
	public static final String COLUMN_DATA = "_data";
	public static final String COLUMN_SIZE = "_size";
	public static final String COLUMN_WIDTH = "width";
	public static final String COLUMN_HEIGHT = "height";
	public static final String RESIZED_FILENAME = "resized_filename";
	public static final String RESIZED_SIZE = "resized_size";
	public static final String RESIZED_WIDTH = "resized_width";
	public static final String RESIZED_HEIGHT = "resized_height";
	public static final String RESIZED_UNDO = "resized_undo";
	public static final String RESIZED_UNDO_FILENAME = "resized_undo_filename";
	public static final String RESIZED_ORIENTATION = "resized_orientation";
	
	private static final String TAG = "FlipActivity";
	
	/**
	 * Used only when the compressionQuality preference has never been stored.
	 */
	private static final int DEFAULT_COMPRESSION_QUALITY = 95;
	
	/**
	 * The values act as bits, with FLIP_BOTH equal to FLIP_HORIZONTAL | FLIP_VERTICAL. The
	 * switches in flipVertical and flipHorizontal amount to XOR with 1 and with 2; for example,
	 * FLIP_VERTICAL (2) flipped vertically gives 2 ^ 1 = 3, which is FLIP_BOTH.
	 */
	static final int FLIP_NONE = 0;
	static final int FLIP_HORIZONTAL = 1;
	static final int FLIP_VERTICAL = 2;
	static final int FLIP_BOTH = 3;
	
	/**
	 * Holds the photo Bundles, indexed by currentSelectedItem. It is cast to ArrayList whenever it
	 * is written to a bundle or intent, so it must stay an ArrayList.
	 */
	List selectedPhotos = new ArrayList();
	ImageView imageView;
	private FlipActivityBroadcastReceiver broadcastReceiver;
	
	final Camera camera = new Camera();
	float rotation = 0;
	int swipeDirection = 0;
	
	static Matrix flipMatrix;
	private ProgressDialog progressDialog;
	/**
	 * True from the moment a save starts, and kept across recreation so onStart can show the
	 * progress dialog again.
	 */
	private boolean dialogDisplayed = false;
	
	static Bitmap previewBitmap = null;
	static Bitmap sourceBitmap = null;
	/**
	 * flippedState tracks the net flip. FLIP_HORIZONTAL mirrors over the horizontal axis (the menu's
	 * vertical flip), FLIP_VERTICAL over the vertical axis (its horizontal flip). Flipping the same
	 * way twice returns to the earlier state.
	 */
	int flippedState = FLIP_NONE;
	/**
	 * Set when the save request is sent, so repeated Save taps start only one service call.
	 */
	boolean saving = false;
	int imageWidth;
	int imageHeight;
	String jpgImagePath;
	private String originalImagePath;
	private String pngImagePath;
	private int imageUndoLevel;
	private long imageId;
	int currentSelectedItem;
	
	float scaleX;
	float startX;
	float startY;
	float centreX;
	float centreY;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setTitle(R.string.flip_title);
		
		setContentView(R.layout.image_flip);
		
		imageView = (ImageView) findViewById(R.id.flip_image_view);
		// Setup Intent Filter for GUI receiver
		final IntentFilter intentFilter = new IntentFilter(FlipActivityBroadcastReceiver.ACTION_PROCESS_FLIP);
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastReceiver = new FlipActivityBroadcastReceiver(this);
		// The receiver holds this activity and is unregistered in onDestroy, so its life matches
		// this instance.
		registerReceiver(broadcastReceiver, intentFilter);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			imageUndoLevel = extras.getInt("image-undo-level");
			currentSelectedItem = extras.getInt("currently_selected_item");
			// Replaces the empty default list; the receiver later changes these bundles in place.
			selectedPhotos = extras.getParcelableArrayList("mSelectedPhotosList");
			imageId = extras.getLong("imageId");
			jpgImagePath = extras.getString("jpg-image-path");
			originalImagePath = extras.getString("originalImagePath");
			pngImagePath = extras.getString("current-png-image-path");
		}
		// flipMatrix is static. It is created anew on a first start and when the activity is
		// recreated, since a process started again for the restore has none.
		if (savedInstanceState != null) {
			// Read here as well as in onRestoreInstanceState because onStart, which needs
			// dialogDisplayed, runs before onRestoreInstanceState.
			flippedState = savedInstanceState.getInt("flippedState");
			dialogDisplayed = savedInstanceState.getBoolean("dialogDisplayed");
			flipMatrix = new Matrix();
		} else {
			flipMatrix = new Matrix();
			progressDialog = null;
		}
		
		// Touch handling and initial layout of the image
		imageView.setOnTouchListener(new FlipTouchListener(this));
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new FlipLayoutListener(this));
	};
	
	// Check if a progress dialog needs re-instantiating
	protected void onStart() {
		super.onStart();
		// dialogDisplayed survives recreation, so the progress dialog is shown again while a save
		// is still running. The one hidden in onStop is dismissed first.
		if (dialogDisplayed) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.flip_running), true, false);
		}
	}
	
	// Progress dialog needs to be hidden on stop
	protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.hide();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		if ((progressDialog != null) && (progressDialog.getWindow() != null)) {
			progressDialog.dismiss();
		}
	}
	
	// Save existing details to the bundle
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("flippedState", flippedState);
		savedInstanceState.putBoolean("dialogDisplayed", dialogDisplayed);
		// onRestoreInstanceState reads this back, replacing the list that onCreate took from the
		// launch intent.
		savedInstanceState.putParcelableArrayList("mSelectedPhotosList", (ArrayList) selectedPhotos);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.selectedPhotos = savedInstanceState.getParcelableArrayList("mSelectedPhotosList");
		flippedState = savedInstanceState.getInt("flippedState");
		dialogDisplayed = savedInstanceState.getBoolean("dialogDisplayed");
	}
	
	/**
	 * Starts from the shorter side's ratio to its requested size, then raises the factor until
	 * width*height/inSampleSize² is at most twice reqWidth*reqHeight. For a 1000x4000 image with
	 * 500x500 requested, widthRatio = round(1000/500) = 2; 4,000,000/4 = 1,000,000 exceeds the cap
	 * of 500,000, so the factor rises to 3, where 444,444 fits. Returns 1 when neither side
	 * exceeds its request.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		
		if (height > reqHeight || width > reqWidth) {
			// Ratio of the shorter side to its requested size
			final int heightRatio;
			final int widthRatio;
			if (width > height) {
				// For a non-empty image, a ratio that rounds to 0 is lifted to 1 by the loop
				// below, because dividing the float pixel count by 0 gives infinity.
				heightRatio = Math.round((float) height / (float) reqHeight);
				widthRatio = heightRatio;
			} else {
				widthRatio = Math.round((float) width / (float) reqWidth);
				heightRatio = widthRatio;
			}
			
			// Both ratios hold the same value here, so this simply takes it.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			
			// Raise the sample size until the decoded image has at most
			// twice the requested number of pixels
			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
	
	public static Bitmap decodeSampledBitmap(String filename, int reqWidth, int reqHeight) {
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		
		// First decode with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
		// no pixels, so the real decode below can be downsampled.
		BitmapFactory.decodeFile(filename, options);
		
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3 decodes at
		// 1/2 scale.
		return BitmapFactory.decodeFile(filename, options);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu_flip, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				// Leaving by Up discards the previewed flips, since nothing has been written yet.
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.flip_vertical:
				flipVertical();
				break;
			case R.id.flip_horizontal:
				flipHorizontal();
				break;
			case R.id.save_flip:
				startEditingService();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	private void flipVertical() {
		// postScale accumulates on the shared matrix, and every preview is rebuilt from the
		// unflipped sourceBitmap, so the matrix carries the net flip; two vertical flips leave
		// scale(1,1) again.
		flipMatrix.postScale(1, -1);
		Bitmap flippedImage = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), flipMatrix, true);
		imageView.setImageBitmap(flippedImage);
		switch (flippedState) {
			case FLIP_NONE:
				flippedState = FLIP_HORIZONTAL;
				break;
			case FLIP_HORIZONTAL:
				flippedState = FLIP_NONE;
				break;
			case FLIP_VERTICAL:
				flippedState = FLIP_BOTH;
				break;
			case FLIP_BOTH:
				flippedState = FLIP_VERTICAL;
				break;
			default:
				break;
		}
	}
	
	private void flipHorizontal() {
		flipMatrix.postScale(-1, 1);
		Bitmap flippedImage = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), flipMatrix, true);
		imageView.setImageBitmap(flippedImage);
		switch (flippedState) {
			case FLIP_NONE:
				flippedState = FLIP_VERTICAL;
				break;
			case FLIP_HORIZONTAL:
				flippedState = FLIP_BOTH;
				break;
			case FLIP_VERTICAL:
				flippedState = FLIP_NONE;
				break;
			case FLIP_BOTH:
				flippedState = FLIP_HORIZONTAL;
				break;
			default:
				break;
		}
	}
	
	private void startEditingService() {
		if (!saving) {
			// A net flip of none, such as two vertical flips, needs no edit, so the screen closes
			// as cancelled without calling the service.
			if (flippedState == FLIP_NONE) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			saving = true;
			Intent serviceIntent = new Intent(this, ImageEditingService.class);
			// Only the net flip is sent, so any sequence of taps costs a single edit.
			switch (flippedState) {
				case FLIP_HORIZONTAL:
					serviceIntent.putExtra("action", ImageEditingService.ACTION_FLIP_HORIZONTAL);
					break;
				case FLIP_VERTICAL:
					serviceIntent.putExtra("action", ImageEditingService.ACTION_FLIP_VERTICAL);
					break;
				case FLIP_BOTH:
					serviceIntent.putExtra("action", ImageEditingService.ACTION_FLIP_BOTH);
					break;
				default:
					break;
			}
			serviceIntent.putExtra("jpgImagePath", jpgImagePath);
			serviceIntent.putExtra("pngImagePath", pngImagePath);
			serviceIntent.putExtra("imagePath", this.originalImagePath);
			serviceIntent.putExtra("mMaxImageDimension", getIntent().getExtras().getInt("mMaxImageDimension"));
			serviceIntent.putExtra("orientation", ((Bundle) selectedPhotos.get(currentSelectedItem)).getInt("orientation"));
			serviceIntent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList) selectedPhotos);
			serviceIntent.putExtra("imageUndo", imageUndoLevel);
			serviceIntent.putExtra("editedImageId", imageId);
			// Quality comes from the default shared preferences and falls back to 95.
			serviceIntent.putExtra("compressionQuality", PreferenceManager.getDefaultSharedPreferences(this).getInt("compressionQuality", DEFAULT_COMPRESSION_QUALITY));
			// A missing format extra is sent as 0.
			int format = getIntent().getExtras().getInt("image-compression-format", 0);
			serviceIntent.putExtra("compressionFormat", format);
			startService(serviceIntent);
			
			// The dialog is indeterminate and cannot be cancelled, so it stays until the broadcast
			// arrives; dialogDisplayed lets onStart bring it back after recreation.
			progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.flip_running), true, false);
			dialogDisplayed = true;
		}
	}
	
	/**
	 * As a static nested class it holds no implicit outer reference; it reaches the activity only
	 * through the field passed to its constructor.
	 */
	public static class FlipActivityBroadcastReceiver extends BroadcastReceiver {
		public static final String ACTION_PROCESS_FLIP = "com.privetec.resizemypix.intent.action.PROCESS_FLIP_BROADCAST";
	
		final FlipActivity activity;
	
		public FlipActivityBroadcastReceiver (FlipActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to false, so a broadcast without the flag is handled as a failure.
			boolean success = intent.getBooleanExtra("imageEdited", false);
		
			// The result fields are written into the current photo bundle before success is
			// checked; any missing extra becomes 0 or null.
			Bundle selectedPhotosItems = (Bundle) activity.selectedPhotos.get(activity.currentSelectedItem);
			selectedPhotosItems.putInt(FlipActivity.RESIZED_UNDO, intent.getIntExtra("editedUndo", 0));
			selectedPhotosItems.putString(FlipActivity.RESIZED_UNDO_FILENAME, intent.getStringExtra("editedFilename"));
			selectedPhotosItems.putLong(FlipActivity.RESIZED_SIZE, intent.getLongExtra("editedFilesize", 0));
			selectedPhotosItems.putInt(FlipActivity.RESIZED_ORIENTATION, 0);
			selectedPhotosItems.putInt(FlipActivity.RESIZED_WIDTH, intent.getIntExtra("editedBitmapWidth", 0));
			selectedPhotosItems.putInt(FlipActivity.RESIZED_HEIGHT, intent.getIntExtra("editedBitmapHeight", 0));
			// Stores the same Bundle back, since the object was already changed in place.
			activity.selectedPhotos.set(activity.currentSelectedItem, selectedPhotosItems);
		
			int action = intent.getIntExtra("action", 0);
			if (success) {
				// Every action takes this single default branch.
				switch (action) {
					default:
						// The updated list and index go back through the launching intent, so the
						// caller receives them with RESULT_OK.
						activity.getIntent().putExtra("currently_selected_item", activity.currentSelectedItem);
						activity.getIntent().putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList) activity.selectedPhotos);
						activity.setResult(Activity.RESULT_OK, activity.getIntent());
						activity.finish();
				}
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
		}
	}
}
