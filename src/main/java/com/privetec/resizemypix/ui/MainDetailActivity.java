/*
 * Shows the photos picked for resizing in a swipeable pager, with a panel giving size, dimensions
 * and position for the current photo, and launches crop, rotate, flip and colour editing screens
 * for it. Its state comes either from the launching intent or from the saved-instance bundle. The
 * list of photo bundles is handed to each editor and taken back whole in onActivityResult, which
 * refreshes the details and reloads the edited image into its page. A BitmapResizer with memory
 * and disk caches loads the images; it is paused, flushed, cleared and closed along the activity
 * lifecycle, and cleared before each editor launch and on exit. Back and home both return the
 * possibly edited list to the caller as RESULT_OK.
 */
package com.privetec.resizemypix.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.session.SessionTracker;
import com.privetec.resizemypix.AboutActivity;
import com.privetec.resizemypix.ColourMenuActivity;
import com.privetec.resizemypix.CropImage;
import com.privetec.resizemypix.DialogFactory;
import com.privetec.resizemypix.FlipActivity;
import com.privetec.resizemypix.PhotoInfoAdapter;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.ResizeMyPixApplication;
import com.privetec.resizemypix.RotateActivity;
import com.privetec.resizemypix.SetPrefs;
import com.privetec.resizemypix.util.BitmapResizer;
import com.privetec.resizemypix.util.ImageCacheParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.reporting.crash.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as a click listener: onClick ignores which view was clicked and always toggles the
 * details panel.
 */
public class MainDetailActivity extends SherlockFragmentActivity implements View.OnClickListener {
	/**
	 * Directory name handed to ImageCacheParams in onCreate for the resizer's disk cache.
	 */
	private static final String CACHE_DIR_NAME = "resized-images";

	/**
	 * When currentPosition equals this at the end of onCreate, the photo bounds and details are
	 * loaded right away.
	 */
	private static final int POSITION_FIRST = 0;
	private static final int POSITION_SECOND = 1;
    /**
     * Request code for the colour screen; onActivityResult treats a RESULT_OK under it as an
     * edited list coming back.
     */
    private static final int REQUEST_COLOUR = 2;
    private static final int POSITION_FIFTH = 4;
    private static final int POSITION_SIXTH = 5;

	public static final String EXTRA_IMAGE = "extra_image";
	public static final String EXTRA_ADAPTER_SIZE = "extra_adapter_size";
	public static final String EXTRA_NUM_IMAGES_SELECTED = "extra_num_images_selected";
	public static final String EXTRA_IMAGES_SELECTED_LIST = "extra_images_selected_list";
	/**
	 * ACTION_COMPRESSION, ACTION_SETTINGS and ACTION_COLOUR serve as managed dialog ids in
	 * showDialog, onCreateDialog and onPrepareDialog, and ACTION_FLIP also serves as the request
	 * code for the flip screen.
	 */
	public final static int ACTION_ROTATE = 0;
	public final static int ACTION_FLIP = 1;
	public final static int ACTION_CROP = 2;
	public final static int ACTION_COLOUR = 3;
	public final static int ACTION_COMPRESSION = 4;
	public final static int ACTION_SETTINGS = 5;
	public final static int ACTION_UNDO = 6;
	public final static int ACTION_SAVE = 7;
	public final static int ACTION_SHARE = 8;
	public final static int ACTION_DELETE = 9;
	
	private static final String TAG = "MainDetailActivity";
	/**
	 * Used when the compression preference string is missing; onActivityResult parses it with
	 * Integer.valueOf.
	 */
	private static final String DEFAULT_COMPRESSION_QUALITY = "95";
	/**
	 * Crop aspect lock used when the stored preference is missing or empty.
	 */
	private static final int DEFAULT_CROP_LOCK = 3;
	
	/**
	 * Pixel size of the original file, set by loadPhotoBounds and shown as the original dimensions
	 * in the info dialog; it belongs to whichever photo was last passed to loadPhotoBounds.
	 */
	private int imageWidth;
	private int imageHeight;

	/**
	 * Each Bundle describes one photo: the MediaStore path, size and id, plus resized_* keys for
	 * the edited file, its undo file, width, height, size, orientation and undo level.
	 * Package-private, like viewPager and currentPosition, so other classes in this package can
	 * reach them.
	 */
	List<Bundle> selectedPhotosList;
	DetailPagerAdapter detailPagerAdapter;
	private BitmapResizer imageManager;
	ViewPager viewPager;
	private FragmentManager fragmentManager;
	private Context context;
	private AdView adView;
	
	/**
	 * When true no ad is loaded and adView stays null, which is why every lifecycle method checks
	 * adView before using it.
	 */
	private Boolean isPremium;

	/**
	 * Index into selectedPhotosList of the page shown; saved under the key "mResetPosition" and
	 * reapplied to the pager in onResume.
	 */
	int currentPosition = 0;

	private static final int REQUEST_PREFS = 4;
	private static final int REQUEST_CROP = 5;
	private static final int REQUEST_ROTATE = 0;
	
	private Resources resources;
	private PhotoInfoAdapter photoInfoDialog;
	
	/**
	 * Dividing log10(size) by this gives the base-1024 logarithm, which formatFileSize uses to
	 * pick a unit.
	 */
	private static final double LOG_BASE_1024 = Math.log10(1024);

	/**
	 * Count shown in the labels and returned to the caller; -1 when the launching intent lacks the
	 * extra.
	 */
	int numberOfSelectedImages;
	/**
	 * Longest side allowed for resized output; defaults to 640 from the intent and is forwarded to
	 * every editor screen.
	 */
	private int maxImageDimension;
	/**
	 * Whether the top details, metadata and bottom button panels are showing; persisted so a
	 * recreated activity restores the same state.
	 */
	private boolean detailsDisplayed = true;
	boolean fromLauncherActivity = false;
	
	/**
	 * String lines for the three sections of the info dialog, filled by loadExifDetails and read
	 * by onPrepareDialog; all three are saved with the instance state.
	 */
	private ArrayList originalDetailsList = new ArrayList();
	private ArrayList resizedDetailsList = new ArrayList();
	private ArrayList exifDetailsList = new ArrayList();
	/**
	 * JPEG quality forwarded to the editors; on a fresh start it is read from the int preference
	 * that onActivityResult writes after the settings screen returns.
	 */
	public int compressionQuality = 95;
	
	/**
	 * Null until the action mode is first started; isActionModeVisible is persisted so onCreate
	 * can start it again after recreation.
	 */
	ActionMode actionMode;
	private final ActionMode.Callback actionModeCallback = new MainDetailActionModeCallback(this);
	boolean isActionModeVisible = false;

	@SuppressLint("SimpleDateFormat") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_detail);
		context = getApplicationContext();
		resources = context.getResources();
		// Session tracking starts here and ends in onStop.
		SessionTracker.startSession(context, "YOUR_API_KEY");
		photoInfoDialog = new PhotoInfoAdapter(this);

		// If premium then hide ad, else load it
		isPremium = ((ResizeMyPixApplication) this.getApplicationContext()).isPending();
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The ad view is only looked up and loaded for non-premium users.
		if (!isPremium) {
			adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
		
		// Restoring here, rather than waiting for onRestoreInstanceState, matters because the
		// framework calls that after onStart, while the pager, panel visibility and action mode
		// below are built from these values now.
		if (savedInstanceState != null) {
			maxImageDimension = savedInstanceState.getInt("mMaxImageDimension");
			numberOfSelectedImages = savedInstanceState.getInt("mNumberOfSelectedImages");
			selectedPhotosList = savedInstanceState.getParcelableArrayList("mSelectedPhotosList");
			detailsDisplayed = savedInstanceState.getBoolean("mDetailsDisplayed");
			fromLauncherActivity = savedInstanceState.getBoolean("mFromLauncherActivity");
			currentPosition = savedInstanceState.getInt("mResetPosition");
			compressionQuality = savedInstanceState.getInt("mCompressionQuality");
			isActionModeVisible = savedInstanceState.getBoolean("isActionModeVisible");
			originalDetailsList = savedInstanceState.getStringArrayList("mOriginalPhotoDetailsList");
			resizedDetailsList = savedInstanceState.getStringArrayList("mResizedPhotoDetailsList");
			exifDetailsList = savedInstanceState.getStringArrayList("mExifPhotoDetailsList");
		} else {
			// Fresh start: values come from the launching intent, and a missing EXTRA_IMAGE leaves
			// currentPosition at -1.
			numberOfSelectedImages = getIntent().getIntExtra(EXTRA_NUM_IMAGES_SELECTED, -1);
			selectedPhotosList = getIntent().getParcelableArrayListExtra("mSelectedPhotosList");
			maxImageDimension = getIntent().getIntExtra("mMaxImageDimension", 640);
			fromLauncherActivity = getIntent().getBooleanExtra("mFromLauncherActivity", false);
			currentPosition = getIntent().getIntExtra(EXTRA_IMAGE, -1);
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Reads the int mirror of the compression preference, defaulting to 95.
			compressionQuality = prefs.getInt("compressionQuality", 95);
		}
		
		fragmentManager = getSupportFragmentManager();

		// Reapplies the saved panel state with the same slide animations that
		// toggleDetailsVisibility uses.
		if (detailsDisplayed) {
			final Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
			View detailsLayout = findViewById(R.id.det_top);
			detailsLayout.startAnimation(slideIn);
			detailsLayout.setVisibility(View.VISIBLE);

			View actionButtonLayout = findViewById(R.id.ibBottomDetail);
			actionButtonLayout.startAnimation(slideIn);
			actionButtonLayout.setVisibility(View.VISIBLE);
			
			View metaDataLayout = findViewById(R.id.mainlayout_details);
			metaDataLayout.startAnimation(slideIn);
			metaDataLayout.setVisibility(View.VISIBLE);

			detailsDisplayed = true;
		} else {
			final View detailsLayout = findViewById(R.id.det_top);
			final Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
			detailsLayout.startAnimation(slideOut);
			detailsLayout.setVisibility(View.INVISIBLE);

			View metaDataLayout = findViewById(R.id.mainlayout_details);
			metaDataLayout.startAnimation(slideOut);
			metaDataLayout.setVisibility(View.INVISIBLE);

			View actionButtonLayout = findViewById(R.id.ibBottomDetail);
			actionButtonLayout.startAnimation(slideOut);
			actionButtonLayout.setVisibility(View.INVISIBLE);
			detailsDisplayed = false;
		}
		
		// Recreate Action Mode on Orientation Change
		if (isActionModeVisible) {
			// A recreated activity starts with a null actionMode field, so the mode is started
			// again here before its title is set.
			if (actionMode == null) {
				actionMode = startActionMode(actionModeCallback);
			}
			actionMode.setTitle(R.string.action_mode);
			isActionModeVisible = true;
		}
		
		// The bottom overlay button deletes the current photo through its own listener class.
		ImageView deleteBottomOverlay = (ImageView)findViewById(R.id.ibBottomDetail);
		deleteBottomOverlay.setOnClickListener(new DeleteCurrentClickListener(this));
		
		// Screen size in pixels is handed to BitmapResizer as its target dimensions.
		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;
		
		// Set cache directory
		ImageCacheParams cacheParams = new ImageCacheParams(this, CACHE_DIR_NAME);
		cacheParams.memoryCacheEnabled = true;
		cacheParams.diskCacheEnabled = true;
		// Asks for 20 percent of the available memory for the in-memory bitmap cache.
		cacheParams.setMemCacheSizePercent(this, 0.20f);
		imageManager = new BitmapResizer(this, widthPixels, heightPixels);
		imageManager.addImageCache(fragmentManager, cacheParams);
		imageManager.setImageFadeIn(false);
		
		detailPagerAdapter = new DetailPagerAdapter(this, fragmentManager);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(detailPagerAdapter);
		
		int pageMargin = (int) resources.getDimension(R.dimen.page_margin_width);
		viewPager.setPageMargin(pageMargin);

		// Keeps two pages on each side of the current one alive, so up to five page fragments can
		// exist at once.
		viewPager.setOffscreenPageLimit(2);
		
		viewPager.setOnPageChangeListener(new MainDetailPageListener(this));

		// -1 means no position was given, so the pager stays on its first page.
		if (currentPosition != -1) {
			viewPager.setCurrentItem(currentPosition, false);
		}
		
		// Only position 0 gets its bounds and details loaded here; other starting positions rely
		// on the page listener.
		if (currentPosition == POSITION_FIRST) {
			loadPhotoBounds(currentPosition);
		}
	}

	/**
	 * Clears the image cache, then returns the count under both a package-prefixed and a plain
	 * key, along with the list, so the caller gets any edits made here.
	 */
	private void finishWithResult() {
		imageManager.clearCache();
		Intent returnIntent = new Intent();
		returnIntent.putExtra("com.privetec.resizemypix.mNumberOfSelectedImages", numberOfSelectedImages);
		returnIntent.putExtra("mNumberOfSelectedImages", numberOfSelectedImages);
		returnIntent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotosList);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * Does nothing when the list is null, leaving currentPosition as it was. With
	 * inJustDecodeBounds set, decodeFile reads only the header into outWidth and outHeight and
	 * allocates no pixels; if decoding fails BitmapFactory reports -1 for both.
	 */
	void loadPhotoBounds(int position) {
		if (selectedPhotosList != null) {
			currentPosition = position;
			displayPhotoDetails(position);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bundle photoBundle = selectedPhotosList.get(position);
			String originalFileName = photoBundle.getString(MediaStore.Images.Media.DATA);
			BitmapFactory.decodeFile(originalFileName, options);
			imageWidth = options.outWidth;
			imageHeight = options.outHeight;
		}
	}

	/**
	 * Fills the size, dimension and position labels from the photo's bundle; a missing resized key
	 * reads as 0.
	 */
	void displayPhotoDetails(int position) {
		Bundle photoBundle = selectedPhotosList.get(position);

		long originalFileSize = photoBundle.getLong(MediaStore.Images.Media.SIZE);
		long resizedFileSize = photoBundle.getLong("resized_size");
		int resizedWidth = photoBundle.getInt("resized_width");
		int resizedHeight = photoBundle.getInt("resized_height");
		// Example: original 2,000,000 bytes and resized 500,000 give 0.25 * 100 = 25, so 75. With
		// an original size of 0 and a positive resized size the float division is infinite, the
		// cast yields Integer.MAX_VALUE and the result is negative; with both 0 the NaN casts to 0
		// and the result 100 is capped to 99.
		int percentageDifference = 100 - (int) (resizedFileSize / (float) originalFileSize * 100);

		if (percentageDifference == 100) { // cap at 99% so a truncated result never shows a 100% reduction
			percentageDifference = 99;
		}

		// Only a positive reduction gets the percentage text; example: resized 2,100,000 of
		// 2,000,000 gives 105 and so -5, which shows the already-smaller message.
		if (percentageDifference > 0) {
			((TextView) findViewById(R.id.tv_percentage)).setText(String.valueOf(percentageDifference) + "% smaller than original photo");
		} else {
			((TextView) findViewById(R.id.tv_percentage)).setText("Original photo already smaller than requested dimension");
		}
		((TextView) findViewById(R.id.tv_dimensions)).setText(String.valueOf(resizedWidth) + " x " + String.valueOf(resizedHeight));
		((TextView) findViewById(R.id.tv_file_size)).setText(formatFileSize(resizedFileSize));
		((TextView) findViewById(R.id.tv_current_position_count)).setText(String.valueOf(position + 1) + " of " + String.valueOf(numberOfSelectedImages));

		updateSelectedCount(numberOfSelectedImages);
	}

	/**
	 * A negative size, such as the -1 default, matches no branch and leaves the label as it was.
	 */
	private void updateSelectedCount(int size) {
		if (size == 0) {
			((TextView) findViewById(R.id.tv_selected_count_detail)).setText("No Photos Selected");
		} else if (size == 1) {
			((TextView) findViewById(R.id.tv_selected_count_detail)).setText("1 Photo Selected");
		} else if (size > 1) {
			((TextView) findViewById(R.id.tv_selected_count_detail)).setText(String.valueOf(size) + " Photos Selected");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("mCompressionQuality", compressionQuality);
		savedInstanceState.putInt("mMaxImageDimension", maxImageDimension);
		savedInstanceState.putInt("mNumberOfSelectedImages", numberOfSelectedImages);
		savedInstanceState.putParcelableArrayList("mSelectedPhotosList",
				(ArrayList<? extends Parcelable>) selectedPhotosList);
		savedInstanceState.putBoolean("mFromLauncherActivity", fromLauncherActivity);
		savedInstanceState.putBoolean("mDetailsDisplayed", detailsDisplayed);
		savedInstanceState.putInt("mResetPosition", currentPosition);
		savedInstanceState.putBoolean("isActionModeVisible", isActionModeVisible);
		savedInstanceState.putStringArrayList("mOriginalPhotoDetailsList", originalDetailsList);
		savedInstanceState.putStringArrayList("mResizedPhotoDetailsList", resizedDetailsList);
		savedInstanceState.putStringArrayList("mExifPhotoDetailsList", exifDetailsList);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		maxImageDimension = savedInstanceState.getInt("mMaxImageDimension");
		numberOfSelectedImages = savedInstanceState.getInt("mNumberOfSelectedImages");
		selectedPhotosList = savedInstanceState.getParcelableArrayList("mSelectedPhotosList");
		detailsDisplayed = savedInstanceState.getBoolean("mDetailsDisplayed");
		fromLauncherActivity = savedInstanceState.getBoolean("mFromLauncherActivity");
		currentPosition = savedInstanceState.getInt("mResetPosition");
		compressionQuality = savedInstanceState.getInt("mCompressionQuality");
		isActionModeVisible = savedInstanceState.getBoolean("isActionModeVisible");
		originalDetailsList = savedInstanceState.getStringArrayList("mOriginalPhotoDetailsList");
		resizedDetailsList = savedInstanceState.getStringArrayList("mResizedPhotoDetailsList");
		exifDetailsList = savedInstanceState.getStringArrayList("mExifPhotoDetailsList");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs for any result code, since the settings screen reports no result of its own. The
		// preference is stored as a string and copied to the int key onCreate reads on a fresh
		// start; a non-numeric string makes Integer.valueOf throw NumberFormatException.
		if (requestCode == REQUEST_PREFS) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			int quality = Integer.valueOf(prefs.getString("compressionValuePref", DEFAULT_COMPRESSION_QUALITY));
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("compressionQuality", quality);
			editor.commit();
			compressionQuality = quality;
		}

		// Because && binds tighter than ||, this is four request-code and RESULT_OK pairs; flip is
		// matched through ACTION_FLIP because openFlipActivity uses it as its request code. data
		// is assumed non-null whenever the result is RESULT_OK.
		if (requestCode == REQUEST_CROP && resultCode == RESULT_OK || requestCode == REQUEST_ROTATE
				&& resultCode == RESULT_OK || requestCode == ACTION_FLIP && resultCode == RESULT_OK
				|| requestCode == REQUEST_COLOUR && resultCode == RESULT_OK) {
			// The editor sends back the whole list with its updated resized_* values and the
			// position it edited, defaulting to 0.
			selectedPhotosList = data.getExtras().getParcelableArrayList("mSelectedPhotosList");
			currentPosition = data.getExtras().getInt("currently_selected_item", 0);
			
			displayPhotoDetails(currentPosition);
			
			Bundle selectedPhotoBundle = selectedPhotosList.get(currentPosition);
			// Points DATA at the resized file, with the resized orientation, so loadImage decodes
			// the edited output rather than the original photo.
			Bundle actionModeBundle = new Bundle();
			actionModeBundle.putLong(MediaStore.Images.Media._ID, selectedPhotoBundle.getLong(MediaStore.Images.Media._ID));
			actionModeBundle.putString(MediaStore.Images.Media.DATA, selectedPhotoBundle.getString("resized_filename"));
			actionModeBundle.putInt(MediaStore.Images.Media.ORIENTATION, selectedPhotoBundle.getInt("resized_orientation"));
			
			// Page image views are tagged with the photo's _ID as a Long, so only a page the pager
			// currently keeps alive is found.
			ImageView img = (ImageView) viewPager.findViewWithTag(selectedPhotoBundle.getLong(MediaStore.Images.Media._ID));
			
			imageManager.loadImage(actionModeBundle, img);
			
			viewPager.setCurrentItem(currentPosition, false);
		} 
	}

	@Override
	public void onResume() {
		super.onResume();
		imageManager.setExitTasksEarly(false);
		if (adView != null) {
			adView.resume();
		}
		viewPager.setCurrentItem(currentPosition, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageManager.setExitTasksEarly(true);
		imageManager.flushCache();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		SessionTracker.endSession(this);
	}

	@Override
	protected void onDestroy() {
		imageManager.closeCache();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean superValue = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			superValue = true;
			finishWithResult();
			break;
		default:
			superValue = super.onKeyDown(keyCode, event);
		}

		return superValue;
	}

	public BitmapResizer getImageManager() {
		return imageManager;
	}

	@Override
	public void onClick(View v) {
		toggleDetailsVisibility();
	}

	/**
	 * Slides the three panels in when hidden and out when shown, then flips detailsDisplayed,
	 * which onSaveInstanceState persists.
	 */
	private void toggleDetailsVisibility() {
		if (!detailsDisplayed) {
			final Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
			View detailsLayout = findViewById(R.id.det_top);
			detailsLayout.startAnimation(slideIn);
			detailsLayout.setVisibility(View.VISIBLE);

			View actionButtonLayout = findViewById(R.id.ibBottomDetail);
			actionButtonLayout.startAnimation(slideIn);
			actionButtonLayout.setVisibility(View.VISIBLE);
			
			View metaDataLayout = findViewById(R.id.mainlayout_details);
			metaDataLayout.startAnimation(slideIn);
			metaDataLayout.setVisibility(View.VISIBLE);

			detailsDisplayed = true;
		} else {
			final View detailsLayout = findViewById(R.id.det_top);
			final Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
			detailsLayout.startAnimation(slideOut);
			detailsLayout.setVisibility(View.INVISIBLE);

			View metaDataLayout = findViewById(R.id.mainlayout_details);
			metaDataLayout.startAnimation(slideOut);
			metaDataLayout.setVisibility(View.INVISIBLE);

			View actionButtonLayout = findViewById(R.id.ibBottomDetail);
			actionButtonLayout.startAnimation(slideOut);
			actionButtonLayout.setVisibility(View.INVISIBLE);
			detailsDisplayed = false;
		}
	}

	/**
	 * Example: 1536 gives log10(1536) / log10(1024) ≈ 1.06, so one group, and 1536 / 1024 = 1.5,
	 * formatted as "1.5 KB"; anything below 1024 stays in bytes.
	 */
	public static String formatFileSize(long size) {
		// Zero or negative sizes return "0" with no unit, which also keeps log10 away from
		// non-positive input.
		if (size <= 0) {
			return "0";
		}
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / LOG_BASE_1024);
		return (new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups))) + " " + units[digitGroups];
	}

	/**
	 * Turns an EXIF degrees, minutes, seconds rational string into decimal degrees; example
	 * "51/1,30/1,4500/100" gives 51 + 30/60 + 45/3600 = 51.5125. A value with fewer than three
	 * parts or without a slash in a part throws.
	 */
	private Float parseGpsCoordinate(String value) {
		String[] DMS = value.split(",", 3);

		String[] stringD = DMS[0].split("/", 2);
		Double D0 = Double.valueOf(stringD[0]);
		Double D1 = Double.valueOf(stringD[1]);
		Double degrees = D0 / D1;

		String[] stringM = DMS[1].split("/", 2);
		Double M0 = Double.valueOf(stringM[0]);
		Double M1 = Double.valueOf(stringM[1]);
		Double minutes = M0 / M1;

		String[] stringS = DMS[2].split("/", 2);
		Double S0 = Double.valueOf(stringS[0]);
		Double S1 = Double.valueOf(stringS[1]);
		Double seconds = S0 / S1;

		Double result = degrees + (minutes / 60) + (seconds / 3600);
		return result.floatValue();
	}

	/**
	 * Scales degrees by a million; example 51.5125 gives about 51512500, with float rounding.
	 * Values outside -90 to 90 return 0.
	 */
	public int latitudeToMicroDegrees(float latitude) {
		if (latitude >= -90f && latitude <= 90f) {
			return (int) (latitude * 1E6f);
		} else {
			return 0;
		}
	}

	/**
	 * Same scaling as latitudeToMicroDegrees, but the valid range is -180 to 180; anything outside
	 * returns 0.
	 */
	public int longitudeToMicroDegrees(float longitude) {
		if (longitude >= -180f && longitude <= 180f) {
			return (int) (longitude * 1E6f);
		} else {
			return 0;
		}
	}
	
	/**
	 * Makes sure the hidden undo folder exists, then deletes every plain file inside it while
	 * leaving subfolders alone; the success toast appears before the deletion runs and whatever
	 * its outcome.
	 */
	void deleteUndoFiles() {
		String cacheDir = com.privetec.resizemypix.util.StorageUtils.getStoragePath(context);
		File resizedUndoPhotosFolder = new File(cacheDir, ".resized-undo-images");
		
		if (!resizedUndoPhotosFolder.exists()) {
			resizedUndoPhotosFolder.mkdir();
		}
		
        Toast.makeText(context, getResources().getString(R.string.undo_delete_success), Toast.LENGTH_SHORT).show();
                
        if (resizedUndoPhotosFolder.isDirectory()) {
            String[] children = resizedUndoPhotosFolder.list();
            for (String child : children) {
                File temp = new File(resizedUndoPhotosFolder, child);
                if (temp.exists() && temp.isFile()) {
                    temp.delete();
                }
              }
        }
        
        imageManager.clearCache();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case ACTION_SETTINGS:
			photoInfoDialog.clearSections();

			if (originalDetailsList != null) {
				Log.d(TAG, "Original list size: " + originalDetailsList.size());
				photoInfoDialog.addSection("Original Photo", new ArrayAdapter(this,
						R.layout.text_divider, originalDetailsList));
			} else {
				Log.d(TAG, "Original list size: null");
			}

			if (resizedDetailsList != null) {
				Log.d(TAG, "Resized list size: " + resizedDetailsList.size());
				photoInfoDialog.addSection("Resized Photo", new ArrayAdapter(this,
						R.layout.text_divider, resizedDetailsList));
			} else {
				Log.d(TAG, "Resized list size: null");
			}

			if (exifDetailsList != null) {
				Log.d(TAG, "EXIF list size: " + exifDetailsList.size());
				photoInfoDialog.addSection(resources.getString(R.string.caption_cropview_exif_photo),
						new ArrayAdapter(this, R.layout.text_divider,
								exifDetailsList));
			} else {
				Log.d(TAG, "EXIF list size: null");
			}

			photoInfoDialog.notifyDataSetChanged();
			break;
		}
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case ACTION_COMPRESSION:
			dialog = DialogFactory.createCompressionDialog(this);
			break;
		case ACTION_SETTINGS:
			dialog = DialogFactory.createPhotoInfoDialog(this, photoInfoDialog);
			break;
		case ACTION_COLOUR:
			dialog = DialogFactory.createColourDialog(this);
			break;
		default:
			break;
		}
		return dialog;
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_main_detail, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean callSuper = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finishWithResult();
			break;
		case R.id.action_mode:
			if (actionMode == null) {
				actionMode = startActionMode(actionModeCallback);
			}
			actionMode.setTitle(R.string.action_mode);
			isActionModeVisible = true;
			break;
		case R.id.menu_main_info:
			loadExifDetails();
			break;
		case R.id.menu_main_settings:
			Intent intent = new Intent(this, SetPrefs.class);
            startActivityForResult(intent, REQUEST_PREFS);
			break;
		case R.id.menu_main_compression:
			showDialog(ACTION_COMPRESSION);
			break;
		case R.id.menu_main_colour:
			showDialog(ACTION_COLOUR);
			break;
		case R.id.menu_main_feedback:
			sendFeedback();
			break;
		case R.id.menu_main_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			callSuper = super.onOptionsItemSelected(item);
			break;
		}
		return callSuper;
    }
	
	private void sendFeedback() {
		String manufacturer = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        String model = Build.MODEL;
        String versionNumberAndroid = Build.VERSION.RELEASE;
        // Stays empty if the package lookup fails, so the report shows a blank app version.
        String versionNumberApp = "";
        
        try {
			versionNumberApp = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        // Compose the feedback e-mail
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example", ""});

        if (isPremium) {
        	emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_default_subject_premium));
        	emailIntent.putExtra(Intent.EXTRA_TEXT, "Useful information for developer\n" +
        			"\nManufacturer Name: " + manufacturer + 
        			"\nProduct Name: " + product + 
        			"\nModel Number: " + model + 
        			"\nAndroid Version Number: " + versionNumberAndroid + 
        			"\nResizeMyPix Premium Version Number: " + versionNumberApp + 
        			"\n\n{please type your feedback here}");
        } else {
        	emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_default_subject));
        	emailIntent.putExtra(Intent.EXTRA_TEXT, "Useful information for developer\n" +
        			"\nManufacturer Name: " + manufacturer + 
        			"\nProduct Name: " + product + 
        			"\nModel Number: " + model + 
        			"\nAndroid Version Number: " + versionNumberAndroid + 
        			"\nResizeMyPix Version Number: " + versionNumberApp + 
        			"\n\n{please type your feedback here}");
        }
        
        // If no app can take the intent, a toast is shown instead of crashing.
        try {
        	startActivity(Intent.createChooser(emailIntent, getString(R.string.feedback_launch_message)));
        } catch (ActivityNotFoundException e) {
        	Toast.makeText(this, resources.getString(R.string.feedback_failure), Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * Uses the pager's current item rather than currentPosition. If the file can't be opened for
	 * EXIF, the error is logged, reported and toasted, the cleared lists stay empty and no dialog
	 * is shown.
	 */
	private void loadExifDetails() {
		originalDetailsList.clear();
		resizedDetailsList.clear();
		exifDetailsList.clear();
		
		Bundle bundle = selectedPhotosList.get(viewPager.getCurrentItem());
		ExifInterface exifReader = null;

		try {
			exifReader = new ExifInterface(bundle.getString(MediaStore.Images.Media.DATA));
		} catch (IOException e) {
			Log.e(TAG, resources.getString(R.string.toast_exif_location_fail) + e);
			CrashReporter.logException(TAG, resources.getString(R.string.toast_exif_location_fail), e);
			Toast.makeText(context, resources.getText(R.string.toast_exif_location_fail), Toast.LENGTH_LONG).show();
		}

		if (exifReader != null) {
			String exifDateTime = exifReader.getAttribute(ExifInterface.TAG_DATETIME);
			String exifGpsLat = exifReader.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			String exifGpsLatRef = exifReader.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
			String exifGpsLong = exifReader.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
			String exifGpsLongRef = exifReader.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
			String exifGpsProcessingMethod = exifReader.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
			String exifGpsTimeStamp = exifReader.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
			String exifCameraName = exifReader.getAttribute(ExifInterface.TAG_MODEL);
			String exifCameraMake = exifReader.getAttribute(ExifInterface.TAG_MAKE);
			String exifCameraOrientation = exifReader.getAttribute(ExifInterface.TAG_ORIENTATION);
			String exifWhiteBalance = exifReader.getAttribute(ExifInterface.TAG_WHITE_BALANCE);

			// Width and height come from the last loadPhotoBounds call, not from this bundle.
			originalDetailsList.add("Width x Height: " + imageWidth + "x" + imageHeight);
			
			// Encoded spaces in the stored path are turned back into real spaces before File reads
			// the name, folder and modified time.
			File photo = new File(bundle.getString(MediaStore.Images.Media.DATA).replace("%20", " "));
			String fileLocation = photo.getParent();
			String fileName = photo.getName();
			// Date and time shown below come from the file's last-modified time, not from EXIF; a
			// missing file gives 0, which formats as the epoch.
			Long timeStamp = photo.lastModified();
			
			long originalFileSize = bundle.getLong(MediaStore.Images.Media.SIZE);
			long resizedFileSize = bundle.getLong("resized_size");
			
			originalDetailsList.add(resources.getString(R.string.caption_cropview_original_file)
					+ " " + formatFileSize(originalFileSize));
			originalDetailsList.add("File Location: " + fileLocation);
			originalDetailsList.add("File Name: " + fileName);
	
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
				originalDetailsList.add("Date Taken: " + dateFormat.format(timeStamp));
			} catch (IllegalArgumentException e) {
				originalDetailsList.add("Date Taken: ");
			}
	
			try {
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
				originalDetailsList.add("Time Taken: " + timeFormat.format(timeStamp));
			} catch (IllegalArgumentException e) {
				originalDetailsList.add("Date Taken: ");
			}
			
			// Same formula as displayPhotoDetails, but zero here reads "0% smaller" and a negative
			// value flips its sign; example: resized 2,200,000 of 2,000,000 gives 110 and so -10,
			// shown as "10% larger".
			int percentageDifference = 100 - (int)((resizedFileSize/(float)originalFileSize)*100);
	        
	        if (percentageDifference == 100) { // cap at 99% so a truncated result never shows a 100% reduction
	            percentageDifference = 99;
	        }
	        
	        if (percentageDifference >= 0) {
			    resizedDetailsList.add("Photo is: " + String.valueOf(percentageDifference) + "% smaller");
			} else {
				resizedDetailsList.add("Photo is: " + String.valueOf(-percentageDifference) + "% larger");
			}
			resizedDetailsList.add("Width x Height: " + bundle.getInt("resized_width") + " x "
					+ bundle.getInt("resized_height"));
			resizedDetailsList.add(resources.getString(R.string.caption_cropview_original_file) + " "
					+ formatFileSize(bundle.getLong("resized_size")));
			
			// The EXIF date line is added only when the tag is present.
			if (exifDateTime != null) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
					exifDetailsList.add(sdf.format(resources.getString(R.string.caption_cropview_exif_photo_datetime)) + " "
							+ exifDateTime);
				} catch (IllegalArgumentException e){
					exifDetailsList.add(resources.getString(R.string.caption_cropview_exif_photo_datetime) + " "
							+ exifDateTime);
				}
			}
			
			// The non-short-circuit & evaluates both null checks, which have no side effects, so
			// it acts like &&. "N" keeps the value positive and any other reference negates it;
			// example "S" with 51.5125 gives -51.5125.
			if ((exifGpsLat != null) & (exifGpsLatRef != null)) {
				Float latitude;
				if (exifGpsLatRef.equals("N")) {
					latitude = parseGpsCoordinate(exifGpsLat);
				} else {
					latitude = 0 - parseGpsCoordinate(exifGpsLat);
				}
				exifDetailsList.add("GPS Latitude: " + latitude);
			}
	
			// "E" keeps the longitude positive and any other reference negates it.
			if ((exifGpsLong != null) & (exifGpsLongRef != null)) {
				Float longitude;
				if (exifGpsLongRef.equals("E")) {
					longitude = parseGpsCoordinate(exifGpsLong);
				} else {
					longitude = 0 - parseGpsCoordinate(exifGpsLong);
				}
				exifDetailsList.add("GPS Longitude: " + longitude);
			}
	
			if (exifGpsProcessingMethod != null) {
				exifDetailsList.add("GPS Processing Method: " + exifGpsProcessingMethod);
			}
	
			if (exifGpsTimeStamp != null) {
				exifDetailsList.add("GPS Time Stamp: " + exifGpsTimeStamp);
			}
	
			if (exifCameraName != null) {
				exifDetailsList.add("Camera Model: " + exifCameraName);
			}
			
			if (exifCameraMake != null) {
				exifDetailsList.add("Camera Make: " + exifCameraMake);
			}
	
			if (exifCameraOrientation != null) {
				// EXIF orientations 6, 3 and 8 are turned by 90, 180 and 270 degrees.
				int rotation = exifCameraOrientation.equals("6") ? 90 : exifCameraOrientation.equals("3") ? 180
						: exifCameraOrientation.equals("8") ? 270 : 0;
				// Orientation values other than 6, 3 and 8, mirrored ones included, are shown as
				// "Normal".
				exifDetailsList.add("Camera Orientation: " + (rotation == 0 ? "Normal" : "Rotated " + rotation + " degrees"));
			}
			
			// Only "0" (auto) and "1" (manual) add a line; any other white balance value adds
			// nothing.
			if (exifWhiteBalance != null) {
				if (exifWhiteBalance.equals("0")) {
					exifDetailsList.add(resources.getString(R.string.photo_info_white_balance_auto));
				} if (exifWhiteBalance.equals("1")) {
					exifDetailsList.add(resources.getString(R.string.photo_info_white_balance_manual));
				}
			}
			
			// The dialog is filled from the lists just built when onPrepareDialog runs for this
			// id.
			showDialog(ACTION_SETTINGS);
		}
	}
	
	final void openCropActivity() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		int lockRatio;
		// When the preference is missing or empty, the lock defaults to 3. A non-numeric stored
		// value makes parseInt throw.
		String cropLockRatio = settings.getString("defaultCropLockPref", String.valueOf(DEFAULT_CROP_LOCK));
		
		if (cropLockRatio == null || cropLockRatio.equals("")) {
			lockRatio = DEFAULT_CROP_LOCK;
		} else {
			// A stored value that isn't a number makes parseInt throw NumberFormatException here.
			lockRatio = Integer.parseInt(cropLockRatio);
		}
		
		boolean menuTips = settings.getBoolean("hideMenuTextTips", false);
		
		Intent cropIntent = new Intent(getApplicationContext(), CropImage.class);
		
		Bundle photoBundle = selectedPhotosList.get(viewPager.getCurrentItem());

		// The position and whole list go out so the crop screen can return them under the same
		// keys that onActivityResult reads.
		cropIntent.putExtra("currently_selected_item", viewPager.getCurrentItem());
		cropIntent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotosList);
        
		cropIntent.putExtra("imageId", photoBundle.getLong(BaseColumns._ID));
		cropIntent.putExtra("mMaxImageDimension", maxImageDimension);
		cropIntent.putExtra("image-path-jpg",
				photoBundle.getString("resized_filename"));
		cropIntent.putExtra("image-path-png",
				photoBundle.getString("resized_undo_filename"));
		cropIntent.putExtra("imageUndo", photoBundle.getInt("resized_undo"));
		cropIntent.putExtra("compressionQuality", compressionQuality);
		cropIntent.putExtra("scale", true);

		// The resized width and height are passed as the crop aspect values, alongside the
		// separate lock preference.
		cropIntent.putExtra("aspectX", photoBundle.getInt("resized_width"));
		cropIntent.putExtra("aspectY", photoBundle.getInt("resized_height"));
		cropIntent.putExtra("originalImagePath", photoBundle.getString(MediaStore.Images.Media.DATA));
		cropIntent.putExtra("aspectRatioPref", lockRatio);
		cropIntent.putExtra("hideMenuTextTips", menuTips);
		imageManager.clearCache();
		startActivityForResult(cropIntent, REQUEST_CROP);
	}
	
	/**
	 * Sends the rotate screen the current photo's resized JPEG and undo paths, undo level and
	 * quality, plus the list and position it must hand back; REQUEST_ROTATE is the code
	 * onActivityResult matches.
	 */
	final void openRotateActivity() {
		Intent intent = new Intent(MainDetailActivity.this, RotateActivity.class);
		Bundle bundle = selectedPhotosList.get(viewPager.getCurrentItem());

		intent.putExtra("currently_selected_item", viewPager.getCurrentItem());
		intent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotosList);
		
		intent.putExtra("current-png-image-path" , bundle.getString("resized_undo_filename"));
		intent.putExtra("imageId", bundle.getLong(BaseColumns._ID));
		intent.putExtra("jpg-image-path", bundle.getString("resized_filename"));
        intent.putExtra("image-undo-level", bundle.getInt("resized_undo"));
        intent.putExtra("compressionQuality", compressionQuality);
        intent.putExtra("image-compression-format", 0);
        intent.putExtra("mMaxImageDimension", maxImageDimension);

        intent.putExtra("originalImagePath", bundle.getString(MediaStore.Images.Media.DATA));
        imageManager.clearCache();
		startActivityForResult(intent, REQUEST_ROTATE);
	}
	
	/**
	 * Same extras as openRotateActivity, but started under ACTION_FLIP, the code onActivityResult
	 * checks for the flip result.
	 */
	final void openFlipActivity() {
		Intent intent = new Intent(MainDetailActivity.this, FlipActivity.class);
		Bundle bundle = selectedPhotosList.get(viewPager.getCurrentItem());
		
		intent.putExtra("currently_selected_item", viewPager.getCurrentItem());
		intent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotosList);
		intent.putExtra("current-png-image-path" , bundle.getString("resized_undo_filename"));
        
		intent.putExtra("imageId", bundle.getLong(BaseColumns._ID));
		intent.putExtra("jpg-image-path", bundle.getString("resized_filename"));
        intent.putExtra("image-undo-level", bundle.getInt("resized_undo"));
        intent.putExtra("compressionQuality", compressionQuality);
        intent.putExtra("image-compression-format", 0);
        intent.putExtra("mMaxImageDimension", maxImageDimension);

        intent.putExtra("originalImagePath", bundle.getString(MediaStore.Images.Media.DATA));
        imageManager.clearCache();
		startActivityForResult(intent, ACTION_FLIP);
	}
	
	/**
	 * Same extras as the rotate and flip launchers, plus the chosen colour menu item; the result
	 * comes back under REQUEST_COLOUR.
	 */
	public final void openColourMenuActivity(int selectedItem) {
		Intent intent = new Intent(this, ColourMenuActivity.class);
		
		intent.putExtra("mMaxImageDimension", maxImageDimension);

        Bundle photoBundle = selectedPhotosList.get(viewPager.getCurrentItem());

        intent.putExtra("currently_selected_item", viewPager.getCurrentItem());
        intent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotosList);
        intent.putExtra("current-png-image-path", photoBundle.getString("resized_undo_filename"));

        intent.putExtra("imageId", photoBundle.getLong(BaseColumns._ID));
        intent.putExtra("jpg-image-path", photoBundle.getString("resized_filename"));
        intent.putExtra("image-undo-level", photoBundle.getInt("resized_undo"));
        intent.putExtra("compressionQuality", compressionQuality);
        intent.putExtra("compressionFormat", 0);
        intent.putExtra("colourMenuItem", selectedItem);

        intent.putExtra("originalImagePath", photoBundle.getString(MediaStore.Images.Media.DATA));
        imageManager.clearCache();
		startActivityForResult(intent, REQUEST_COLOUR);
	}
}
