/*
 * Shows a grid of photos being resized. It gathers them from a send intent or from the launcher
 * screen and starts one resize service job per photo. Each photo is a Bundle in selectedPhotos
 * holding media-store columns, later joined by resized_filename and resized_size. The totals bar,
 * the share menus and the detail screen all read that list. Results come back as
 * RESIZER_BROADCAST_ACTION broadcasts to ResizeResultReceiver, while progressAmount picks which
 * options menu is inflated and numberOfProcessedImages decides whether a tap opens the detail
 * screen. Resized files leave through a share intent aimed at one package or a copy into a folder
 * chosen with a directory picker.
 */
package com.privetec.resizemypix.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.view.Window;
import com.analytics.session.SessionTracker;
import com.appbrain.AppBrain;
import com.privetec.directorypicker.DirectoryPickerActivity;
import com.privetec.resizemypix.AboutActivity;
import com.privetec.resizemypix.AppRater;
import com.privetec.resizemypix.DialogFactory;
import com.privetec.resizemypix.FileNameHelper;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.ResizeMyPixApplication;
import com.privetec.resizemypix.SetPrefs;
import com.privetec.resizemypix.util.ImageCacheParams;
import com.privetec.resizemypix.util.BitmapResizer;
import com.privetec.resizemypix.util.ResizerService;
import com.privetec.resizemypix.util.StorageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.reporting.crash.CrashReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Grid screen and item-click listener for the resize results. State that must survive recreation
 * is written in onSaveInstanceState and read back under the same string keys in both onCreate and
 * onRestoreInstanceState, so a key added to one place has to be added to the others.
 */
public class MainGridActivity extends SherlockFragmentActivity implements AdapterView.OnItemClickListener {

	/*------------------------------------------------------------------------
	 * Class constant definitions
	 *------------------------------------------------------------------------ */
	// request codes
	private static final int DETAIL_REQUEST_CODE = 1;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells detail-screen and settings
	 * returns apart by matching DETAIL_REQUEST_CODE and SETTINGS_REQUEST_CODE.
	 */
	private static final int SETTINGS_REQUEST_CODE = 2;
	private static final int SHARE_SECONDARY_REQUEST = 25;
	private static final int SHARE_PRIMARY_REQUEST = 26;
	private static final int ORIENTATION_ANY = 0;
	private static final int ORIENTATION_PORTRAIT = 1;
	private static final int ORIENTATION_LANDSCAPE = 2;
	private static final int SELECTION_LEVEL_THREE = 3;
	private static final int SELECTION_LEVEL_FOUR = 4;
	/**
	 * Folder for undo copies, built from StorageUtils.getBaseDir and undoDirName on a fresh
	 * launch; static, so it is shared by every instance of this activity in the process.
	 */
	private static File undoImagesDir;

	// Broadcast intent actions
	public static final String RESIZER_BROADCAST_ACTION = "com.privetec.resizemypix.intent.action.PROCESS_RESIZER_BROADCAST";

	// define defaults for resizing and processing functions
	private static final int DEFAULT_MAX_DIMENSION = 640;
	private static final int PROCESS_LEVEL_TWO = 2;
	private static final int PROCESS_LEVEL_THREE = 3;
	private static final int PROCESS_LEVEL_FOUR = 4;

	// define directories and file name variables for use throughout activity
	static final String thumbsDirName = "resized-thumbs";
	static final String undoDirName = ".resized-undo-images";

	/**
	 * Used both when launching DirectoryPickerActivity from handlePrimaryShareItem and when
	 * matching its result in onActivityResult, so both sides must keep the same value.
	 */
	public static final int DIRECTORY_PICKER_REQUEST = 936;

	public static final int SHARE_TARGET_NONE = 0;
	public static final int SHARE_TARGET_ONE = 1;
	public static final int SHARE_TARGET_TWO = 2;
	public static final int SHARE_TARGET_THREE = 3;
	public static final int SHARE_TARGET_FOUR = 4;
	public static final int SHARE_TARGET_FIVE = 5;
	public static final int SHARE_TARGET_SIX = 6;
	public static final int SHARE_TARGET_SEVEN = 7;

	// Intent extra keys
	public static final String EXTRA_SELECTED_RESIZE = "extra_selected_resize";
	public static final String EXTRA_SELECTED_ORIENTATIONS = "extra_selected_orientations";
	public static final String EXTRA_SELECTED_IMAGE_PATHS = "extra_selected_imagePaths";
	/**
	 * Also the extra key under which queueResizeJobs passes each photo's media-store _ID to
	 * ResizerService.
	 */
	public static final String EXTRA_SELECTED_IMAGE_IDS = "extra_selected_image_ids";
	public static final String EXTRA_ADAPTER_SIZE = "extra_adapter_size";
	public static final String EXTRA_IMAGES_SELECTED_LIST = "extra_images_selected_list";

	/*------------------------------------------------------------------------
	 * Class level variables definition
	 *------------------------------------------------------------------------ */
	private static final String TAG = "MainGridActivity";
	// default compression quality
	private static final String DEFAULT_COMPRESSION = "95";
	/**
	 * log10(1024), precomputed so formatFileSize can find the base-1024 exponent as log10(size) /
	 * LOG_1024.
	 */
	private static final double LOG_1024 = Math.log10(1024); // used for bytes conversion
	/**
	 * Heap size class in megabytes; -1 until resolveHeapSize runs, which onCreate calls as its
	 * last step and which also writes this field as a side effect.
	 */
	public static int cachedMemoryClass = -1;
	/**
	 * Column order matters: addPhotoFromUri reads by position, so 0 is _ID, 1 DATE_TAKEN, 2
	 * ORIENTATION, 3 DATA and 4 SIZE.
	 */
	private static final String[] MEDIA_PROJECTION = {
		MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.MIME_TYPE };
	// GUI elements
	GridView gridView;
	GridAdapter imageAdapter;
	// activity class variables
	private boolean showAllPhotos;
	private boolean firstTimeLoaded;
	private BroadcastReceiver resizeReceiver;
	/**
	 * Backing list for the grid; onActivityResult refills it with one Bundle per photo whose DATA
	 * points at the resized file rather than the original.
	 */
	List imageAdapterData;
	int thumbnailWidth;
	int thumbnailHeight;
	int columnSpacing;
	BitmapResizer imageFetcher;
	/**
	 * How many photos are in the job. Together with numberOfProcessedImages it drives the progress
	 * bar and title, and decides whether a grid tap opens the detail screen.
	 */
	int numberOfSelectedImages;
	private int maxImageDimension;
	Context appContext;
	private Resources resources;
	private AdView adView;
	Boolean isPremium;
	ProgressDialog progressDialog;
	private List primaryShareItems;
	private List secondaryShareItems;

	boolean progressDialogShowing = false;
	private long totalOriginalSize = 0;
	private long totalResizedSize = 0;
	private int percentSmaller = 0;
	private boolean reloadDataList = false;
	/**
	 * One Bundle per photo with _ID, DATE_TAKEN, ORIENTATION, DATA and SIZE from the media store;
	 * the totals and share code also read resized_filename and resized_size from the same Bundles.
	 */
	List<Bundle> selectedPhotos = new ArrayList();
	/**
	 * While true, the save-to-folder menu item does not open another directory picker.
	 */
	boolean pickerPending = false;
	/**
	 * True while ResizePhotosTask copies the resized files into the chosen folder.
	 */
	boolean savingFiles = false;
	private boolean resizedImagesCreated = false;
	/**
	 * Count of finished resize jobs; onItemClick only opens the detail screen once this reaches
	 * numberOfSelectedImages.
	 */
	int numberOfProcessedImages = 0;
	/**
	 * True when the launcher screen started this activity with the from_launcher extra. It picks
	 * Up navigation, decides whether incoming send URIs are added to selectedPhotos, and chooses
	 * where Back goes.
	 */
	boolean fromLauncher = true;

	// Initialize EULA variables
	private final String eulaPrefix = "eula_"; // the prefix we append to our key for storing the agreed version
	/**
	 * Preference key under which the EULA dialog records acceptance; eulaPrefix plus the app
	 * versionCode, so each new version code asks again.
	 */
	private String eulaKey = "";

	/**
	 * Resize progress out of 100; at 100 or more onResume shows the totals bar and
	 * onCreateOptionsMenu inflates the full menu instead of the progress menu.
	 */
	int progressAmount = 0;
	private Boolean trialValidated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// progress window feature
		requestWindowFeature(Window.FEATURE_PROGRESS);
		appContext = getApplicationContext();
		resources = appContext.getResources();
		isPremium = ((ResizeMyPixApplication) this.getApplicationContext()).isPending();
		SessionTracker.startSession(this, "YOUR_API_KEY");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("");
		actionBar.setSubtitle("");
		// Handle activity launch from Gallery
		Intent startingIntent = getIntent();
		String action = startingIntent.getAction();
		String type = startingIntent.getType();
		// A non-null bundle means the activity is being recreated. The layout is rebuilt and the
		// counters and lists are read back from it, and no resize jobs are queued again.
		if (savedInstanceState != null) {
			// activity is not launched for the first time, but is being restored so re-build contents
			setContentView(R.layout.activity_main_grid);
			numberOfSelectedImages = savedInstanceState.getInt("mNumberOfSelectedImages");
			showAllPhotos = savedInstanceState.getBoolean("mShowAllPhotosNoFilter");
			progressDialogShowing = savedInstanceState.getBoolean("mProgressDialogOnScreen");
			// A dialog shown before recreation is not carried over, so a new one is built with the
			// restored count as its maximum.
			if (progressDialogShowing) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setIcon(0);
				progressDialog.setMessage(getResources().getString(R.string.progress_dialog_creating_resized_images));
				progressDialog.setIndeterminate(false);
				progressDialog.setMax(numberOfSelectedImages);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.show();
			}
			firstTimeLoaded = savedInstanceState.getBoolean("mFirstTimeLoaded");
			reloadDataList = savedInstanceState.getBoolean("mReloadDataList");
			resizedImagesCreated = savedInstanceState.getBoolean("mResizedImagesCreated");
			numberOfProcessedImages = savedInstanceState.getInt("mNumberOfProcessedImages");
			fromLauncher = savedInstanceState.getBoolean("mFromLauncherActivity");
			maxImageDimension = savedInstanceState.getInt("mMaxImageDimension");
			trialValidated = savedInstanceState.getBoolean("mHasTrialLicenceBeenValidated");
			eulaKey = savedInstanceState.getString("mEulaKey");
			progressAmount = savedInstanceState.getInt("mProgressAmount");
			// Both lists come back as the ArrayLists written by onSaveInstanceState;
			// refreshProgressUi below needs selectedPhotos to be restored first, since it sums
			// sizes from it.
			imageAdapterData = savedInstanceState.getParcelableArrayList("mImageAdapterDataList");
			selectedPhotos = savedInstanceState.getParcelableArrayList("mSelectedPhotosList");
			refreshProgressUi();

		} else {
			// activity is being launched for the first time
			firstTimeLoaded = true;
			// A fresh launch reads from_launcher, defaulting to false, so a send from another app
			// leaves fromLauncher false.
			fromLauncher = this.getIntent().getExtras().getBoolean("from_launcher", false);
			if (fromLauncher) {
				// activity was launched from the launcher so check for bundles
				selectedPhotos = startingIntent.getParcelableArrayListExtra("mSelectedPhotosList");
				showAllPhotos = this.getIntent().getExtras().getBoolean("mShowAllPhotosNoFilter", true);
			}
			// A single shared image is handled only when its MIME type starts with "image/".
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				if (type.startsWith("image/")) {
					handleSendImage(startingIntent); // Handle single image being sent
				}
			}
			if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
				if (type.startsWith("image/")) {
					handleSendMultipleImages(startingIntent); // Handle multiple images being sent
				} else if (type.equals("*/*")) {
					handleSendMultipleImages(startingIntent); // Handle multiple images being sent
				} else {
					// Any other MIME type ends the activity right after the toast; finish does not
					// stop the rest of onCreate from running.
					Toast.makeText(appContext, "Something other than an image was selected and sent to Resize MyPix. Deselect the non-image and try again.",
							Toast.LENGTH_LONG).show();
					finish();

				}
			}
			// Starts empty on a fresh launch; the grid is filled later from resize results and
			// detail returns.
			imageAdapterData = new ArrayList();
			setContentView(R.layout.activity_main_grid);
			// lock the activity to its current landscape or portrait orientation
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// Makes sure the undo folder exists before any resize work is queued.
			undoImagesDir = new File(StorageUtils.getBaseDir(appContext), undoDirName);
			if (!undoImagesDir.exists()) {
				undoImagesDir.mkdir();
			}
			PackageInfo packageInfo = getAppPackageInfo();
			// Example: versionCode 12 gives the key "eula_12"; if that flag is not yet true,
			// dialog id 2 is shown, which onCreateDialog maps to the EULA dialog.
			eulaKey = eulaPrefix + packageInfo.versionCode;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean hasBeenShown = prefs.getBoolean(eulaKey, false); // get the flag that tells if the current EULA version has been shown
			if (hasBeenShown == false) {
				showDialog(2);
			}
			// set compression value
			int intCompressionValue = Integer.valueOf(prefs.getString("compressionValuePref", DEFAULT_COMPRESSION));
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("compressionQuality", intCompressionValue);
			prefsEditor.commit();
			// Starts one service job per selected photo, then sets the flag so the jobs are not
			// queued twice; the flag is saved with the instance state.
			if (!resizedImagesCreated) {
				queueResizeJobs(maxImageDimension, selectedPhotos);
				resizedImagesCreated = true;
			}
		}
		// Up navigation is offered only when there is a launcher screen to return to; otherwise
		// the app-rating prompt is offered instead.
		if (fromLauncher) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} else {
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			AppRater.rateIfDue(this);
		}
		// Ads load only for non-premium builds; adView stays null otherwise, which is why every
		// lifecycle method checks it before use.
		if (!isPremium) {
			adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
		// Update number of selected images header string
		updateSelectionTitle(numberOfSelectedImages);
		// Set up image fetcher and cache  
		thumbnailWidth = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_width);
		thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_height);
		columnSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		// Set thumbnail grid adapter
		imageAdapter = new GridAdapter(this, this);
		ImageCacheParams cacheParams = new ImageCacheParams(this, thumbsDirName);
		// Set memory cache to 10% of heap
		cacheParams.memoryCacheEnabled = true;
		cacheParams.diskCacheEnabled = true;
		cacheParams.setMemCacheSizePercent(this, 0.10f);
		// thumbnailWidth is passed for both sides, so requested thumbnails are square.
		imageFetcher = new BitmapResizer(appContext, thumbnailWidth, thumbnailWidth);
		imageFetcher.setLoadingImage(R.drawable.image_loading_state);
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		imageFetcher.setImageFadeIn(false);
		// Registered here and unregistered in onDestroy; the pair must stay balanced, or
		// unregisterReceiver throws for a receiver that was never registered.
		resizeReceiver = new ResizeResultReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RESIZER_BROADCAST_ACTION);
		registerReceiver(resizeReceiver, intentFilter);
		gridView = (GridView) findViewById(R.id.GridView);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);
		// GridLayoutListener runs once the grid has been laid out.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));
		// Stores the resolved heap class in the static field for use elsewhere.
		cachedMemoryClass = MainGridActivity.resolveHeapSize(this);
	}

	/**
	 * Handles a single shared image. A file: URI is first turned into a media-store content URI,
	 * since addPhotoFromUri looks photos up by the numeric _ID taken from the URI's last path
	 * segment.
	 */
	private void handleSendImage(Intent intent) {
		if (intent.hasExtra(Intent.EXTRA_STREAM)) {
			Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			ArrayList<Uri> streamExtrasList = new ArrayList<Uri>();
			String[] fileProjection = { MediaStore.Images.ImageColumns._ID };
			ContentResolver contentResolver = appContext.getContentResolver();
			if (uri != null) {
				if (uri.toString().startsWith("file:")) {
					File file = new File(uri.getPath());
					String filePath = new File(uri.getPath()).getAbsolutePath();
					// Returns the existing row's content URI, inserts a row for the file when none
					// exists, or returns null; the null check below then skips the add.
					uri = MainGridActivity.findOrInsertMediaUri(contentResolver, fileProjection, "_data=? ", new String[] { filePath }, file);
				}
				streamExtrasList.add(uri);
				// The loop always sees exactly one URI; photos are only added when not launched
				// from the launcher, which supplies its own list.
				for (Uri streamUri : streamExtrasList) {
					if (!fromLauncher) {
						if (streamUri != null) {
							addPhotoFromUri(streamUri);
						}
					}
				}
			}
			// Resize target comes from the sender's extra, defaulting to 640 pixels on the longest
			// side.
			maxImageDimension = intent.getIntExtra(EXTRA_SELECTED_RESIZE, DEFAULT_MAX_DIMENSION);
			Log.i(TAG, "mMaxImageDimension: " + String.valueOf(maxImageDimension));
			// Set to 1 whether or not the lookup above succeeded.
			numberOfSelectedImages = 1;
		}
	}

	/**
	 * Handles a multiple send. Each URI is counted only if it ends up usable: media-store content
	 * URIs are used as they are, file: URIs are mapped through findOrInsertMediaUri, and anything
	 * else is reported and skipped.
	 */
	private void handleSendMultipleImages(Intent intent) {
		if (intent.hasExtra(Intent.EXTRA_STREAM)) {
			numberOfSelectedImages = 0;
			ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			String[] fileProjection = { MediaStore.Images.ImageColumns._ID };
			ContentResolver contentResolver = appContext.getContentResolver();
			if (uris != null) {
				for (Uri uri : uris) {
					// Matches content URIs on the external images table; their last path segment
					// is the _ID that addPhotoFromUri queries.
					if (uri.toString().contains("media/external/images/media")) {
						if (!fromLauncher) {
							// Counts only photos whose lookup produced a Bundle; from the
							// launcher, every matching URI is counted because the list already
							// came with the intent.
							if (addPhotoFromUri(uri)) {
								numberOfSelectedImages++;
							}
						} else {
							numberOfSelectedImages++;
						}
					} else if (uri.toString().startsWith("file:")) {
						File file = new File(uri.getPath());
						String filePath = new File(uri.getPath()).getAbsolutePath();
						Uri fileUri = MainGridActivity.findOrInsertMediaUri(contentResolver, fileProjection, "_data=? ", new String[] { filePath }, file);
						if (!fromLauncher) {
							if (addPhotoFromUri(fileUri)) {
								numberOfSelectedImages++;
							}
						} else {
							numberOfSelectedImages++;
						}
					} else {
						// Unsupported URIs get a toast each and do not change the count.
						Toast.makeText(appContext, "Object: '" + uri.toString() + "' was not processed. It is not a valid image format.", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
			maxImageDimension = intent.getIntExtra(EXTRA_SELECTED_RESIZE, DEFAULT_MAX_DIMENSION);
			Log.i(TAG, "mMaxImageDimension: " + String.valueOf(maxImageDimension));
		}

	}

	/**
	 * Looks up one image by _ID and appends its columns to selectedPhotos as a Bundle. An empty
	 * cursor makes the reads throw; the exception is caught and logged, and the method returns
	 * false.
	 */
	private boolean addPhotoFromUri(Uri u) {
		Cursor mediaCursor = null;
		boolean fileAdded = false;
		if (u != null) {
			String[] selectionArgs = { u.getLastPathSegment() };
			try {
				mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION, MediaStore.Images.ImageColumns._ID + "=?",
						selectionArgs, null);
				if (mediaCursor != null) {
					// Only the first row is read; an _ID lookup yields at most one.
					mediaCursor.moveToPosition(0);
					Bundle bundle = new Bundle();
					bundle.putLong(MediaStore.Images.ImageColumns._ID, mediaCursor.getLong(0));
					bundle.putLong(MediaStore.Images.ImageColumns.DATE_TAKEN, mediaCursor.getLong(1));
					bundle.putInt(MediaStore.Images.ImageColumns.ORIENTATION, mediaCursor.getInt(2));
					bundle.putString(MediaStore.Images.ImageColumns.DATA, mediaCursor.getString(3));
					bundle.putLong(MediaStore.Images.ImageColumns.SIZE, mediaCursor.getInt(4));
					// When the media store reports zero size or zero date, both are taken from the
					// file itself if it exists. Example: SIZE 0 for a 2,400,000-byte file becomes
					// 2,400,000, keeping the percent-smaller total from being skewed.
					if (bundle.getLong(MediaStore.Images.ImageColumns.SIZE) == 0 || bundle.getLong(MediaStore.Images.ImageColumns.DATE_TAKEN) == 0) {
						// need to get size info from file - otherwise percentage
						// calculations are wildly inaccurate
						File file = new File(bundle.getString(MediaStore.Images.ImageColumns.DATA));
						if (file.exists()) {
							bundle.putLong(MediaStore.Images.ImageColumns.SIZE, file.length());
							bundle.putLong(MediaStore.Images.ImageColumns.DATE_TAKEN, file.lastModified());
						}
					}
					selectedPhotos.add(bundle);
					fileAdded = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReporter.logException(TAG, "Exception adding uri to list", e);
			} finally {
				// The cursor is closed on success and on failure alike.
				if (mediaCursor != null) {
					mediaCursor.close();
				}
			}

		}
		return fileAdded;
	}

	/**
	 * Writes every counter and list under the keys that onCreate and onRestoreInstanceState read
	 * back. The lists are cast to ArrayList, so they must stay ArrayList instances.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("mProgressDialogOnScreen", progressDialogShowing);
		savedInstanceState.putBoolean("mShowAllPhotosNoFilter", showAllPhotos);
		savedInstanceState.putBoolean("mFirstTimeLoaded", firstTimeLoaded);
		savedInstanceState.putBoolean("mReloadDataList", reloadDataList);
		savedInstanceState.putParcelableArrayList("mImageAdapterDataList", (ArrayList) imageAdapterData);
		savedInstanceState.putParcelableArrayList("mSelectedPhotosList", (ArrayList) selectedPhotos);
		savedInstanceState.putBoolean("mHasTrialLicenceBeenValidated", trialValidated);
		savedInstanceState.putBoolean("mResizedImagesCreated", resizedImagesCreated);
		savedInstanceState.putInt("mProgressAmount", progressAmount);
		savedInstanceState.putString("mEulaKey", eulaKey);
		savedInstanceState.putBoolean("mFromLauncherActivity", fromLauncher);
		savedInstanceState.putInt("mMaxImageDimension", maxImageDimension);
		savedInstanceState.putInt("mNumberOfSelectedImages", numberOfSelectedImages);
		savedInstanceState.putInt("mNumberOfProcessedImages", numberOfProcessedImages);
	}

	/**
	 * Runs after onCreate on recreation and sets the same fields again from the same keys; the
	 * progress dialog and views were already rebuilt in onCreate.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		progressDialogShowing = savedInstanceState.getBoolean("mProgressDialogOnScreen");
		showAllPhotos = savedInstanceState.getBoolean("mShowAllPhotosNoFilter");
		trialValidated = savedInstanceState.getBoolean("mHasTrialLicenceBeenValidated");
		reloadDataList = savedInstanceState.getBoolean("mReloadDataList");
		firstTimeLoaded = savedInstanceState.getBoolean("mFirstTimeLoaded");
		imageAdapterData = savedInstanceState.getParcelableArrayList("mImageAdapterDataList");
		selectedPhotos = savedInstanceState.getParcelableArrayList("mSelectedPhotosList");
		resizedImagesCreated = savedInstanceState.getBoolean("mResizedImagesCreated");
		progressAmount = savedInstanceState.getInt("mProgressAmount");
		eulaKey = savedInstanceState.getString("mEulaKey");
		fromLauncher = savedInstanceState.getBoolean("mFromLauncherActivity");
		maxImageDimension = savedInstanceState.getInt("mMaxImageDimension");
		numberOfSelectedImages = savedInstanceState.getInt("mNumberOfSelectedImages");
		numberOfProcessedImages = savedInstanceState.getInt("mNumberOfProcessedImages");
	}

	/**
	 * Dispatches by request code; more than one block may run for a single call, since each is a
	 * separate if.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// process result from DirectoryPickerActivity
		if (requestCode == DIRECTORY_PICKER_REQUEST && resultCode == RESULT_OK && data.getExtras() != null) {
			String resultDir = data.getExtras().getString(DirectoryPickerActivity.CHOSEN_DIRECTORY);
			if (resultDir != null) {
				File destinationDir = new File(resultDir);
				if (destinationDir.exists() && destinationDir.isDirectory()) {
					// A valid, existing folder starts ResizePhotosTask to copy all resized photos
					// into it.
					ResizePhotosTask resizePhotosTask = new ResizePhotosTask(this, selectedPhotos.size(), destinationDir);
					resizePhotosTask.execute();
				}
			}
		}
		// process return from SetPrefs screen
		if (requestCode == SETTINGS_REQUEST_CODE) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this); // set compression value
			int intCompressionValue = Integer.valueOf(prefs.getString("compressionValuePref", DEFAULT_COMPRESSION));
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("compressionQuality", intCompressionValue);
			prefsEditor.commit();
		}
		// process return from MainDetailActivity
		if (requestCode == DETAIL_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			// The detail screen may have removed photos, so both lists are rebuilt from its
			// returned selectedPhotos.
			Bundle bundle = data.getExtras();
			// get updated number of images selected list variable
			numberOfSelectedImages = bundle.getInt("com.privetec.resizemypix.mNumberOfSelectedImages");
			selectedPhotos = bundle.getParcelableArrayList("mSelectedPhotosList");
			imageAdapterData.clear();
			for (Bundle innerBundle : selectedPhotos) {
				Bundle photoRecord = new Bundle();
				photoRecord.putLong(MediaStore.Images.ImageColumns._ID, innerBundle.getLong(MediaStore.Images.ImageColumns._ID));
				// The grid shows the resized file with orientation 0 and the resized size, so the
				// thumbnails and totals reflect the output rather than the originals.
				photoRecord.putString(MediaStore.Images.ImageColumns.DATA, innerBundle.getString("resized_filename"));
				photoRecord.putInt(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				photoRecord.putLong(MediaStore.Images.ImageColumns.SIZE, innerBundle.getLong("resized_size"));
				imageAdapterData.add(photoRecord);
			}
			// Count taken from the list size, overriding the value read from the extra above.
			numberOfSelectedImages = selectedPhotos.size();
			updateSelectionTitle(numberOfSelectedImages);
			refreshProgressUi();
			imageAdapter.notifyDataSetChanged();
		}
		// handle return of zero result from MainDetailActivity
		if (requestCode == DETAIL_REQUEST_CODE && resultCode == RESULT_CANCELED && data != null) {
			numberOfSelectedImages = data.getExtras().getInt("mNumberOfSelectedImages");
			if (numberOfSelectedImages == 0) {
				// re-launch LauncherGridActivity, or return OK to the caller
				clearTempDirectories(true);
				if (fromLauncher) {
					// Clears the stack back to the launcher screen and tells it to show all
					// photos.
					Intent startMainActivityIntent = new Intent(this, LauncherGridActivity.class);
					startMainActivityIntent.putExtra("mShowAllPhotosNoFilter", true);
					startMainActivityIntent.setAction("com.privetec.resizemypix.ui.from_MainGridActivity");
					startMainActivityIntent.putExtra("com.privetec.resizemypix.mNumberOfSelectedImages", numberOfSelectedImages);
					startMainActivityIntent.putParcelableArrayListExtra("com.privetec.resizemypix.mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotos);
					startMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(startMainActivityIntent);
					finish();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}

	/**
	 * JELLY_BEAN is the API level of ActivityOptions; the runtime check below guards the call.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps work only after every resize job has reported back; until then a "wait" toast is
		// shown.
		if (numberOfProcessedImages >= numberOfSelectedImages) {
			// Flushes the thumbnail cache before starting the detail screen.
			imageFetcher.flushCache();
			Intent intent = new Intent(this, MainDetailActivity.class);
			intent.putExtra(MainDetailActivity.EXTRA_IMAGE, position);
			intent.putExtra("mMaxImageDimension", maxImageDimension);
			intent.putExtra(MainDetailActivity.EXTRA_NUM_IMAGES_SELECTED, selectedPhotos.size());
			intent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotos);
			intent.putExtra("mFromLauncherActivity", fromLauncher);
			if (StorageUtils.supportsActivityAnimation()) {
				// Scale-up animation from the tapped cell's bounds, used only where StorageUtils
				// reports support.
				ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
				startActivityForResult(intent, DETAIL_REQUEST_CODE, options.toBundle());
			} else {
				startActivityForResult(intent, DETAIL_REQUEST_CODE);
			}
		} else {
			Toast.makeText(appContext, resources.getString(R.string.waitForWriting), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns this app's PackageInfo, or null after logging if the name lookup fails.
	 */
	private PackageInfo getAppPackageInfo() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			CrashReporter.logException(TAG, "Get Package Info: Exception", e);
		}
		return packageInfo;
	}

	/**
	 * Starts ResizerService once per photo with the photo's path, orientation, _ID, target
	 * dimension, stored quality (95 if unset) and JPEG format. A null list starts nothing.
	 */
	private void queueResizeJobs(int maximumDimension, List<Bundle> listOfSelectedPhotos) {
		Intent serviceIntent;
		if (listOfSelectedPhotos != null) {
			for (Bundle bundle : listOfSelectedPhotos) {
				serviceIntent = new Intent(this, ResizerService.class);
				serviceIntent.putExtra("maxImageDimension", maximumDimension);
				serviceIntent.putExtra("orientation", bundle.getInt(MediaStore.Images.ImageColumns.ORIENTATION));
				serviceIntent.putExtra("imagePath", bundle.getString(MediaStore.Images.ImageColumns.DATA));
				serviceIntent.putExtra(EXTRA_SELECTED_IMAGE_IDS, bundle.getLong(MediaStore.Images.ImageColumns._ID));
				serviceIntent.putExtra("compressionQuality", PreferenceManager.getDefaultSharedPreferences(this).getInt("compressionQuality", 95));
				serviceIntent.putExtra("compressionFormat", "JPEG");
				startService(serviceIntent);
			}
		}

	}

	/**
	 * Banner text: 0 gives "No Photos Selected", 1 gives "1 Photo Selected", 5 gives "5 Photos
	 * Selected"; a negative count leaves the text unchanged.
	 */
	void updateSelectionTitle(int numberOfSelectedImages) {
		if (numberOfSelectedImages == 0) {
			((TextView) findViewById(R.id.bannerText)).setText("No Photos Selected");
		} else if (numberOfSelectedImages == 1) {
			((TextView) findViewById(R.id.bannerText)).setText("1 Photo Selected");
		} else if (numberOfSelectedImages > 1) {
			((TextView) findViewById(R.id.bannerText)).setText(String.valueOf(numberOfSelectedImages) + " Photos Selected");
		}
	}

	/**
	 * With no photos left, the grid and the size totals are hidden, leaving the banner.
	 */
	void showEmptyState(boolean empty) {
		gridView.setVisibility(empty ? View.GONE : View.VISIBLE);
		findViewById(R.id.bottomBarLayout).setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/**
	 * Recomputes totals and progress from selectedPhotos and the counters. Example: 4,000,000
	 * original bytes and 1,000,000 resized bytes give 25% of original, so "Overall 75% smaller"; a
	 * computed 100 is shown as 99.
	 */
	final void refreshProgressUi() {
		totalOriginalSize = getTotalOriginalSize();
		totalResizedSize = getTotalResizedSize();
		float floatPercentOfOriginal = (float) totalResizedSize / (float) totalOriginalSize * 100;
		percentSmaller = (int) ((float) 100 - floatPercentOfOriginal);
		if (percentSmaller == 100) percentSmaller = 99;
		TextView totalReadTextView = (TextView) findViewById(R.id.totalRead);
		totalReadTextView.setText(MainGridActivity.formatFileSize(getTotalOriginalSize()));
		TextView totalWrittenTextView = (TextView) findViewById(R.id.totalWritten);
		totalWrittenTextView.setText(MainGridActivity.formatFileSize(getTotalResizedSize()));
		TextView overallChangeTextView = (TextView) findViewById(R.id.overallChangeTextView);
		overallChangeTextView.setText(new StringBuilder("Overall ").append(String.valueOf(percentSmaller)).append("% smaller with ").append(
				getString(R.string.image_detail_text_max_dimension)).append(" ").append(String.valueOf(maxImageDimension)).append("px").toString());
		// Shows the photo now being worked on, hence the +1. Example: 2 of 4 done gives 3/4, so
		// 75, capped at 100, with subtitle "Processing - 3 of 4".
		int progress_value = (int) ((float) (numberOfProcessedImages + 1) / (float) numberOfSelectedImages * 100.0f);
		if (progress_value > 100) progress_value = 100;
		// The window's progress runs from 0 to 10000; at 10000 the bar is hidden.
		setSupportProgress(progress_value * 100);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Resizing photos");
		actionBar.setSubtitle(new StringBuilder("Processing - ").append(String.valueOf(numberOfProcessedImages + 1)).append(" of ")
				.append(String.valueOf(numberOfSelectedImages)).toString());

	}

	/**
	 * Sum of SIZE over selectedPhotos; an empty list gives 0.
	 */
	private Long getTotalOriginalSize() {
		long totalSize = 0;
		for (Bundle bundle : selectedPhotos) {
			totalSize += bundle.getLong(MediaStore.Images.ImageColumns.SIZE);
		}
		return totalSize;
	}

	/**
	 * Sum of resized_size over selectedPhotos; photos without that key add 0.
	 */
	private Long getTotalResizedSize() {
		long totalSize = 0;
		for (Bundle bundle : selectedPhotos) {
			totalSize += bundle.getLong("resized_size");
		}
		return totalSize;
	}

	/**
	 * Converts a file size represented in bytes into a string with an appropriate units suffix, using 1024-based units.
	 * 
	 * @param    size The number of bytes long.
	 * 
	 * @return    The approximation of this file size, measured in B, KB, MB, GB, and TB, or "0" for sizes of zero or less.
	 */
	public static String formatFileSize(long size) {
		if (size <= 0) return "0";
		final String[] units = { "B", "KB", "MB", "GB", "TB" };
		// Example: 1536 bytes gives log10(1536)/log10(1024) of about 1.06, truncated to 1, so
		// 1536/1024 formats as "1.5 KB"; 1023 gives exponent 0 and "1,023 B".
		int digitGroups = (int) (Math.log10(size) / LOG_1024);
		DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
		StringBuilder returnStringBuilder = new StringBuilder(decimalFormat.format(size / Math.pow(1024, digitGroups))).append(" ").append(units[digitGroups]);
		return returnStringBuilder.toString();
	}

	@Override
	public void onResume() {

		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// Any resume after the first load sets reloadDataList.
		if (!firstTimeLoaded) {
			reloadDataList = true;
		}

		// Once resizing has finished, the spinner and title are hidden, the totals bar is shown,
		// and the menu is invalidated so onCreateOptionsMenu swaps in the full menu.
		if (progressAmount >= 100) {
			((ProgressBar) findViewById(R.id.circularProgressBar)).setVisibility(View.GONE);
			ActionBar actionBar = getSupportActionBar();
			actionBar.setTitle("");
			actionBar.setSubtitle("");
			actionBar.setDisplayShowTitleEnabled(false);
			((TextView) findViewById(R.id.overallChangeTextView)).setVisibility(View.VISIBLE);
			View bottomLayout = findViewById(R.id.bottomBarLayout);
			bottomLayout.setVisibility(View.VISIBLE);
			supportInvalidateOptionsMenu();
		}
		if (imageFetcher != null) {
			// Undoes the early-exit flag set in onPause so thumbnail loading resumes.
			imageFetcher.setExitTasksEarly(false);
		}
		imageAdapter.notifyDataSetChanged();

	}

	/**
	 * Paused screens stop pending thumbnail work and close the disk cache; onResume re-enables
	 * loading.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		if (imageFetcher != null) {
			imageFetcher.setExitTasksEarly(true);
			imageFetcher.closeCache();
		}
	}

	/**
	 * Clears the thumbnail cache, closes the progress dialog and ad, and unregisters the receiver
	 * registered in onCreate.
	 */
	@Override
	public void onDestroy() {
		AppRater.dismissDialog(this);
		SessionTracker.endSession(this);
		if (imageFetcher != null) {
			imageFetcher.clearCache();
		}
		if (progressDialog != null && progressDialogShowing) {
			progressDialog.dismiss();
		}
		if (adView != null) {
			adView.destroy();
		}
		unregisterReceiver(resizeReceiver);
		super.onDestroy();
	}

	/**
	 * Empties the undo and thumbnail folders, creating each first if absent. Only plain files are
	 * deleted; subfolders stay. The flag only decides whether the "clearing" toast is shown.
	 */
	void clearTempDirectories(boolean clearFiles) {
		File imagesDir = new File(StorageUtils.getBaseDir(appContext), undoDirName);
		if (!imagesDir.exists()) {
			imagesDir.mkdir();
		}
		if (clearFiles) {
			Toast.makeText(appContext, getResources().getString(R.string.clearing_temp_files), Toast.LENGTH_SHORT).show();
		}
		if (imagesDir.isDirectory()) {
			String[] children = imagesDir.list();
			for (String child : children) {
				File toDelete = new File(imagesDir, child);
				if (toDelete.exists() && toDelete.isFile()) {
					toDelete.delete();
				}
			}
		}
		File thumbnailsDir = new File(StorageUtils.getBaseDir(appContext), thumbsDirName);
		if (!thumbnailsDir.exists()) {
			thumbnailsDir.mkdir();
		}
		if (thumbnailsDir.isDirectory()) {
			String[] children = thumbnailsDir.list();
			for (String child : children) {
				File toDelete = new File(thumbnailsDir, child);
				if (toDelete.exists() && toDelete.isFile()) {
					toDelete.delete();
				}
			}
		}
	}

	/**
	 * Clears the temp folders and returns to the launcher screen with the current selection. An
	 * empty selection asks the launcher to show all photos; otherwise the current filter setting
	 * is passed back.
	 */
	private void returnToLauncher() {
		clearTempDirectories(true);
		Intent launcherIntent = new Intent(this, LauncherGridActivity.class);
		launcherIntent.setAction("com.privetec.resizemypix.ui.from_MainGridActivity");
		numberOfSelectedImages = selectedPhotos.size();
		if (numberOfSelectedImages == 0) {
			launcherIntent.putExtra("mShowAllPhotosNoFilter", true);
		} else {
			launcherIntent.putExtra("mShowAllPhotosNoFilter", showAllPhotos);
		}
		launcherIntent.putExtra("com.privetec.resizemypix.mNumberOfSelectedImages", numberOfSelectedImages);
		launcherIntent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotos);
		// CLEAR_TOP reuses the launcher screen already on the stack instead of stacking a new one.
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(launcherIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back stops the resize service first, so no queued job keeps writing once the
				// screen is gone.
				stopService(new Intent(this, ResizerService.class));
				if (fromLauncher) {
					returnToLauncher();
				} else {
					clearTempDirectories(true);
					// Without a launcher screen behind it, Back clears the temp folders, shows an
					// interstitial ad and finishes.
					AppBrain.getAds().showInterstitial(this);
					finish();
				}
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@SuppressLint("NewApi")
	public Boolean copyFile(File sourceFile, File destinationFile, boolean rescanDirectory) {
		FileChannel source = null;
		FileChannel destination = null;
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		Boolean success = false;
		try {
			if (sourceFile.exists()) {
				inputStream = new FileInputStream(sourceFile);
				source = inputStream.getChannel();
				outputStream = new FileOutputStream(destinationFile);
				destination = outputStream.getChannel();
				// Transfers the whole source, from position 0 to its size, in one call.
				destination.transferFrom(source, 0, source.size());
				if (source != null) {
					source.close();
				}
				if (destination != null) {
					destination.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				if (rescanDirectory) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destinationFile)));
				}
				success = true;
			}
		} catch (IOException e) {
			Log.w("CopyImage File", "Error writing: Source" + sourceFile, e);
			Log.w("CopyImage File", "Error writing: Destination" + destinationFile, e);
			CrashReporter.logException(TAG, "Copy Image File Function: IO exception", e);
		} finally {
			// After an error the streams, and with them their channels, are still open.
			FileNameHelper.closeSilently(inputStream);
			FileNameHelper.closeSilently(outputStream);
		}
		return success;
	}

	/*
	 * Set up low memory device behavior
	 */
	private static int getDeviceMemoryClass(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int memClass = sp.getInt("DeviceMemoryClass", -1);
		if (memClass == -1) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			memClass = activityManager.getMemoryClass();
			sp.edit().putInt("DeviceMemoryClass", memClass).commit();
		}
		return memClass;
	}

	/*
	 * Set up low memory device behavior
	 */
	@SuppressLint("NewApi")
	private static int getLargeMemoryClass(Context context) {
		int largeMemClass = -1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			largeMemClass = sp.getInt("DeviceLargeMemoryClass", -1);
			if (largeMemClass == -1) {
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				largeMemClass = activityManager.getLargeMemoryClass();
				sp.edit().putInt("DeviceLargeMemoryClass", largeMemClass).commit();
			}
			Log.i(TAG, "Per-application Large Heap Memory Class of Device is: " + largeMemClass);
		}
		return largeMemClass;
	}

	/*
	 * Set up low memory device behavior
	 */
	public static int resolveHeapSize(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			int largeMemClass = MainGridActivity.getLargeMemoryClass(context);
			MainGridActivity.cachedMemoryClass = MainGridActivity.getDeviceMemoryClass(context);
			if (largeMemClass > MainGridActivity.cachedMemoryClass) {
				MainGridActivity.cachedMemoryClass = largeMemClass;
			}
		} else {
			MainGridActivity.cachedMemoryClass = MainGridActivity.getDeviceMemoryClass(context);
		}
		return cachedMemoryClass != -1 ? cachedMemoryClass : 16;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 2:
				// getting here means the one of the dialogs we want to know about has not been shown
				dialog = DialogFactory.createEulaDialog(this, eulaKey);
				break;
			case 3:
				dialog = DialogFactory.createLicenseDialog(this);
				break;
			case 4:
				dialog = DialogFactory.createHelpDialog(this);
				break;
		}
		return dialog;
	}

	public static Uri findOrInsertMediaUri(ContentResolver resolver, String[] projection, String where, String[] whereArgs, File file) {
		Cursor mediaCursor = null;
		Uri uri = null;
		String filePath = file.getAbsolutePath();
		try {
			mediaCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, "_data=? ", whereArgs, null);
			if (mediaCursor != null && mediaCursor.moveToFirst()) {
				int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				return Uri.withAppendedPath(baseUri, "" + id);
			} else {
				if (file.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, filePath);
					uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					return uri;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logException(TAG, "Exception adding uri to list", e);
		} finally {
			if (mediaCursor != null) {
				mediaCursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the Pictures subfolder used as the save location, creating it if needed; a failed
	 * mkdirs is only logged and the path is still returned.
	 */
	private String getDefaultSaveFolder() {
		File defaultSaveFolder;
		if (StorageUtils.hasPublicPicturesDir()) {
			defaultSaveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ResizeMyPix");
		} else {
			File picturesDir;
			picturesDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
			defaultSaveFolder = new File(picturesDir, "ResizeMyPix");
		}
		if (!defaultSaveFolder.exists()) {
			if (!defaultSaveFolder.mkdirs()) {
				Log.d("SetPrefs", "Failed to create directory: " + defaultSaveFolder.toString());
			}
		}
		return defaultSaveFolder.toString();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The progress menu is used until progressAmount reaches 100; supportInvalidateOptionsMenu
		// in onResume causes a later re-inflate.
		if (progressAmount < 100) {
			this.getSupportMenuInflater().inflate(R.menu.fragment_grid_progress_menu, menu);
		} else {
			this.getSupportMenuInflater().inflate(R.menu.fragment_grid_menu, menu);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Both share submenus are rebuilt on every prepare, and the returned ResolveInfo lists are
		// kept so the item handlers can map menu ids back to packages.
		primaryShareItems = buildPrimaryShareMenu(menu);
		secondaryShareItems = buildSecondaryShareMenu(menu);
		return true;
	}

	/**
	 * Builds the first share submenu: id 1000 saves to a folder, and ids from 1001 name share
	 * targets whose label is in a fixed allow list. The intent action follows the photo count, and
	 * the flickr-style single-photo target appears only for one photo.
	 */
	private List buildPrimaryShareMenu(Menu menu) {
		List shareItemsList = null;
		MenuItem item = menu.findItem(R.id.action_primary_share);
		if (item != null) {
			SubMenu subMenu = item.getSubMenu();
			if (subMenu != null) {
				subMenu.clear();
				subMenu.add(0, 1000, 0, R.string.platform_storage_primary_share_select_folder);
				Intent primaryShareIntent = new Intent();
				primaryShareIntent.setType("image/*");
				List packagesToShow = new ArrayList();
				if (selectedPhotos != null) {
					if (selectedPhotos.size() == 1) {
						primaryShareIntent.setAction(Intent.ACTION_SEND);
						packagesToShow.add("Drive");
						packagesToShow.add("Dropbox");
						packagesToShow.add("Box");
						packagesToShow.add("Flickr");
						packagesToShow.add("Google+");
						packagesToShow.add("Picasa");
						packagesToShow.add("Photobucket");
					} else if (selectedPhotos.size() > 1) {
						primaryShareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
						packagesToShow.add("Drive");
						packagesToShow.add("Dropbox");
						packagesToShow.add("Box");
						packagesToShow.add("Google+");
						packagesToShow.add("Picasa");
						packagesToShow.add("Photobucket");
					}
				}
				PackageManager packageManager = getPackageManager();
				shareItemsList = packageManager.queryIntentActivities(primaryShareIntent, 0);
				// Sorted in place before ids are assigned, so the stored list and the ids share
				// the same order.
				Collections.sort(shareItemsList, new ResolveInfo.DisplayNameComparator(packageManager));
				if (!shareItemsList.isEmpty()) {
					int orderId = 1001;
					for (Iterator i = shareItemsList.iterator(); i.hasNext();) {
						ResolveInfo info = (ResolveInfo) i.next();
						// Skips this app's own label, and any label not in the allow list.
						if (!(info.loadLabel(packageManager).toString().equals("ResizeMyPix")) && packagesToShow.contains(info.loadLabel(packageManager).toString())) {
							subMenu.add(0, orderId, 0, info.loadLabel(packageManager).toString());
						}
						// Incremented for every resolved activity, shown or not, so itemId - 1001
						// is the item's index in the stored list. Example: the third sorted entry
						// gets id 1003 and index 2.
						orderId++;
					}
				}
			}
		}
		return shareItemsList;
	}

	/**
	 * Builds the second share submenu from the same query, but lists only labels absent from the
	 * first menu's set, so each target appears in only one menu. Ids start at 2000, giving index
	 * itemId - 2000.
	 */
	private List buildSecondaryShareMenu(Menu menu) {
		List shareItemsList = null;
		MenuItem item = menu.findItem(R.id.action_secondary_share);
		if (item != null) {
			SubMenu subMenu = item.getSubMenu();
			if (subMenu != null) {
				subMenu.clear();
				Intent secondaryShareIntent = new Intent();
				secondaryShareIntent.setType("image/*");
				List omittedPackagesToShow = new ArrayList();
				if (selectedPhotos.size() > 1) {
					secondaryShareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
					omittedPackagesToShow.add("Drive");
					omittedPackagesToShow.add("Dropbox");
					omittedPackagesToShow.add("Box");
					omittedPackagesToShow.add("Google+");
					omittedPackagesToShow.add("Picasa");
					omittedPackagesToShow.add("Photobucket");
				} else if (selectedPhotos.size() == 1) {
					secondaryShareIntent.setAction(Intent.ACTION_SEND);
					omittedPackagesToShow.add("Drive");
					omittedPackagesToShow.add("Dropbox");
					omittedPackagesToShow.add("Box");
					omittedPackagesToShow.add("Flickr");
					omittedPackagesToShow.add("Google+");
					omittedPackagesToShow.add("Picasa");
					omittedPackagesToShow.add("Photobucket");
				}
				PackageManager packageManager = getPackageManager();
				shareItemsList = packageManager.queryIntentActivities(secondaryShareIntent, 0);
				Collections.sort(shareItemsList, new ResolveInfo.DisplayNameComparator(packageManager));
				if (!shareItemsList.isEmpty()) {
					int orderId = 2000;
					for (Iterator i = shareItemsList.iterator(); i.hasNext();) {
						ResolveInfo info = (ResolveInfo) i.next();
						if (!(info.loadLabel(packageManager).toString().equals("ResizeMyPix")) && !omittedPackagesToShow.contains(info.loadLabel(packageManager).toString())) {
							subMenu.add(0, orderId, 0, info.loadLabel(packageManager).toString());
						}
						orderId++;
					}
				} else {
					// With no matching apps, a placeholder item with id 0 is added;
					// onOptionsItemSelected ignores it, since 0 is outside both share ranges.
					subMenu.add(0, 0, 0, R.string.no_platform_apps_installed);
				}
			}
		}
		return shareItemsList;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case android.R.id.home:
				returnToLauncher();
				break;
			case R.id.action_settings:
				intent = new Intent(this, SetPrefs.class);
				startActivityForResult(intent, SETTINGS_REQUEST_CODE);
				break;
			case R.id.action_app_rater:
				showDialog(3);
				break;
			case R.id.action_help:
				showDialog(4);
				break;
			case R.id.action_contact:
				sendFeedbackEmail();
				break;
			case R.id.action_about:
				Intent aboutIntent = new Intent(this, AboutActivity.class);
				startActivity(aboutIntent);
				break;
			default:
				if (item.getItemId() >= 1000 && item.getItemId() < 2000) {
					handlePrimaryShareItem(item.getItemId());
				}
				if (item.getItemId() >= 2000 && item.getItemId() < 3000) {
					handleSecondaryShareItem(item.getItemId());
				}
		}
		return true;
	}

	/**
	 * Opens an email chooser with device make, product, model, OS release and app version
	 * prefilled, using a subject that depends on isPremium. Without an email app, a toast is
	 * shown.
	 */
	private void sendFeedbackEmail() {
		String manufacturer = Build.MANUFACTURER;
		String productName = Build.PRODUCT;
		String modelNumber = Build.MODEL;
		String androidVersion = Build.VERSION.RELEASE;
		String appVersion = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setData(Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@resizer.example", "" });
		if (isPremium) {
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.premium_email_subject));
			i.putExtra(Intent.EXTRA_TEXT, "Useful information for developer\n\n" + "Manufacturer Name: " + manufacturer + "\n" + "Product Name: " + productName
					+ "\n" + "Model Number: " + modelNumber + "\n" + "Android Version Number: " + androidVersion + "\n" + "ResizeMyPix Premium Version Number: "
					+ appVersion + "\n\n" + "{please type your feedback here}");
		} else {
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
			i.putExtra(Intent.EXTRA_TEXT, "Useful information for developer\n\n" + "Manufacturer Name: " + manufacturer + "\n" + "Product Name: " + productName
					+ "\n" + "Model Number: " + modelNumber + "\n" + "Android Version Number: " + androidVersion + "\n" + "ResizeMyPix Version Number: "
					+ appVersion + "\n\n" + "{please type your feedback here}");
		}
		try {
			startActivity(Intent.createChooser(i, getString(R.string.app_send_feedback_title_text)));
		} catch (ActivityNotFoundException ex) {

			Toast.makeText(this, resources.getString(R.string.youMustHaveEmailClient), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * For one photo it shares a single resized file; for several, it shares a list of file URIs.
	 * Id 1000 opens the directory picker, whose result is handled in onActivityResult. Any other
	 * id targets the package stored at index itemId - 1001.
	 */
	private void handlePrimaryShareItem(int itemId) {
		if (selectedPhotos.size() == 1) {
			switch (itemId) {
				case 1000:
					if (!(pickerPending)) {
						Intent folderPickerIntent = new Intent(MainGridActivity.this, DirectoryPickerActivity.class);
						// The start folder is the saved preference, or the default save folder;
						// getDefaultSaveFolder runs, creating the folder if needed, even when the
						// preference is set.
						folderPickerIntent.putExtra(DirectoryPickerActivity.START_DIR,
								PreferenceManager.getDefaultSharedPreferences(MainGridActivity.this).getString("prefDefaultSaveFolder", getDefaultSaveFolder()));
						folderPickerIntent.putExtra(DirectoryPickerActivity.SHOW_HIDDEN, false);
						folderPickerIntent.putExtra(DirectoryPickerActivity.ONLY_DIRS, true);
						startActivityForResult(folderPickerIntent, DIRECTORY_PICKER_REQUEST);

					}
					break;
				default: {
					ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(this);
					shareIntentBuilder.setType("image/*");
					Intent shareChooserIntent = shareIntentBuilder.getIntent();
					shareChooserIntent.setAction(Intent.ACTION_SEND);
					shareChooserIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(selectedPhotos.get(0).getString("resized_filename"))));
					// setFlags replaces any flags the builder set, leaving only read permission
					// for the shared URI.
					shareChooserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// setPackage sends the intent straight to the chosen app instead of showing a
					// chooser.
					shareChooserIntent.setPackage(((ResolveInfo) primaryShareItems.get(itemId - 1001)).activityInfo.packageName);
					startActivityForResult(shareChooserIntent, SHARE_PRIMARY_REQUEST);
				}
			}
		}
		if (selectedPhotos.size() > 1) {
			ArrayList<Uri> fileUris = new ArrayList<Uri>();
			for (Bundle bundle : selectedPhotos) {
				fileUris.add(Uri.fromFile(new File(bundle.getString("resized_filename"))));
			}

			switch (itemId) {
				case 1000:
					if (!(pickerPending)) {
						Intent folderPickerIntent = new Intent(MainGridActivity.this, DirectoryPickerActivity.class);
						folderPickerIntent.putExtra(DirectoryPickerActivity.START_DIR,
								PreferenceManager.getDefaultSharedPreferences(MainGridActivity.this).getString("prefDefaultSaveFolder", getDefaultSaveFolder()));
						folderPickerIntent.putExtra(DirectoryPickerActivity.SHOW_HIDDEN, false);
						folderPickerIntent.putExtra(DirectoryPickerActivity.ONLY_DIRS, true);
						startActivityForResult(folderPickerIntent, DIRECTORY_PICKER_REQUEST);
					}
					break;
				default: {
					ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(this);
					shareIntentBuilder.setType("image/*");
					Intent shareChooserIntent = shareIntentBuilder.getIntent();
					shareChooserIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
					shareChooserIntent.putExtra(Intent.EXTRA_STREAM, fileUris);
					shareChooserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareChooserIntent.setPackage(((ResolveInfo) primaryShareItems.get(itemId - 1001)).activityInfo.packageName);
					startActivityForResult(shareChooserIntent, SHARE_PRIMARY_REQUEST);
				}
			}
		}
	}

	/**
	 * Same sharing as the first menu's share branch, but indexes the second stored list with
	 * itemId - 2000 and reports under SHARE_SECONDARY_REQUEST; an empty selection does nothing.
	 */
	private void handleSecondaryShareItem(int itemId) {
		if (selectedPhotos.size() == 1) {
			ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(this);
			shareIntentBuilder.setType("image/*");
			Intent shareChooserIntent = shareIntentBuilder.getIntent();
			shareChooserIntent.setAction(Intent.ACTION_SEND);
			shareChooserIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(selectedPhotos.get(0).getString("resized_filename"))));
			shareChooserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareChooserIntent.setPackage(((ResolveInfo) secondaryShareItems.get(itemId - 2000)).activityInfo.packageName);
			startActivityForResult(shareChooserIntent, SHARE_SECONDARY_REQUEST);
		}
		if (selectedPhotos.size() > 1) {
			ArrayList<Uri> fileUris = new ArrayList<Uri>();
			for (Bundle bundle : selectedPhotos) {
				fileUris.add(Uri.fromFile(new File(bundle.getString("resized_filename"))));
			}
			ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(this);
			shareIntentBuilder.setType("image/*");
			Intent shareChooserIntent = shareIntentBuilder.getIntent();
			shareChooserIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareChooserIntent.putExtra(Intent.EXTRA_STREAM, fileUris);
			shareChooserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareChooserIntent.setPackage(((ResolveInfo) secondaryShareItems.get(itemId - 2000)).activityInfo.packageName);
			startActivityForResult(shareChooserIntent, SHARE_SECONDARY_REQUEST);
		}
	}

}
