/*
 * Shows device photos full screen, one per pager page, with a counter, file size, dimensions and a
 * selected/unselected overlay for the current photo. Loader 0 queries MediaStore images, either
 * all of them or only the ids in selectedPhotos. finishLoad then drops selections whose image has
 * gone and, when repositionPending is set, moves the pager back to the image remembered in
 * currentImageId. The selection, its count and the filter flag come from the launching intent or
 * saved state, are changed by clearSelection, selectAll and toggleFilter, and are handed back to
 * the grid screen by returnToGrid.
 */
package com.privetec.resizemypix.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.session.SessionTracker;
import com.privetec.resizemypix.DialogFactory;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.ResizeMyPixApplication;
import com.privetec.resizemypix.util.BitmapResizer;
import com.privetec.resizemypix.util.ImageCacheParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The raw LoaderCallbacks type is why onLoadFinished receives an Object and casts it to a Cursor.
 */
public class LauncherDetailActivity extends SherlockFragmentActivity implements
		LoaderManager.LoaderCallbacks, View.OnClickListener {

	private static final String TAG = "LauncherDetailActivity";

	public static final String CACHE_DIR_NAME = "launcher-images";
	public static final String FROM_LAUNCHER_EXTRA = "from_launcher";
	public static final String EXTRA_IMAGE = "extra_image";
	public static final String EXTRA_ADAPTER_SIZE = "extra_adapter_size";
	public static final String EXTRA_NUM_IMAGES_SELECTED = "extra_num_images_selected";
	public static final String EXTRA_IMAGES_SELECTED_LIST = "extra_images_selected_list";

	/**
	 * formatSize divides a base-10 logarithm by this to get a base-1024 exponent.
	 */
	private final static double LOG_1024 = Math.log10(1024);

	/**
	 * The code reads these columns by index, so the order is fixed: 0 id, 1 date taken, 2
	 * orientation, 3 file path, 4 size in bytes. The query also sorts on index 1.
	 */
	private final static String[] PROJECTION = {
		Images.ImageColumns._ID,
		Images.ImageColumns.DATE_TAKEN,
		Images.ImageColumns.ORIENTATION,
		Images.ImageColumns.DATA,
		Images.ImageColumns.SIZE
	};

	private Resources resources;

	private LauncherPagerAdapter adapter;
	private BitmapResizer bitmapResizer;

	/**
	 * Package-private, as are the fields below without a modifier, so other classes in this
	 * package can read and change them directly.
	 */
	ViewPager viewPager;
	Cursor cursor;
	private AdView adView;
	/**
	 * Static, so every instance shares these overlays; each onCreate decodes them again and
	 * replaces the previous pair.
	 */
	static Bitmap selectedBitmap;
	static Bitmap unselectedBitmap;

	private Context context;

	/**
	 * Taken from the intent or saved state at first; each finishLoad resets it to the size of the
	 * pruned selectedPhotos.
	 */
	public int selectedCount;
	Boolean premium;
	private int currentPosition;
	boolean ready = true;
	ActionMode actionMode;
	LoaderManager.LoaderCallbacks loaderCallbacks;
	boolean showAllPhotos;
	/**
	 * When set, the next finishLoad moves the pager to the row whose id equals currentImageId, or
	 * to row 0 if that row is gone, and then clears the flag.
	 */
	boolean repositionPending = false;
	/**
	 * Whether the action mode offers a report: true when the companion print app is installed.
	 */
	boolean reportAvailable;
	/**
	 * Stays false: the action mode is finished before the selection is handed to the resize or
	 * print screen, so finishing it must keep the selection.
	 */
	boolean clearSelectionOnDestroy = false;
	boolean selectionActive = false;
	private boolean detailsDisplayed = true;
	long currentImageId = 0;

	/**
	 * Each entry is a Bundle holding at least the image id under "_id"; showPhoto, the filter
	 * query and printPhotos match on that key.
	 */
	List selectedPhotos = new ArrayList();
	private static final int DIALOG_EULA = 3;
	private static final int DIALOG_HELP = 4;
	private static final int DIALOG_PRINT = 5;
	private static final String PRINT_APP_PACKAGE = "com.privetec.printmypix";

	final ActionMode.Callback actionModeCallback = new LauncherActionModeCallback(this);

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Only loader 0 exists, and onCreateLoader builds it as a CursorLoader, so the cast holds.
		finishLoad(loader, (Cursor)data);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {

		// Kept for the toast that toggleFilter shows.
		context = getBaseContext();
		loaderCallbacks = this;

		// The premium flag and print-app check are read before super.onCreate; premium decides
		// below whether an ad is loaded.
		final ResizeMyPixApplication application = (ResizeMyPixApplication)getApplicationContext();
		premium = application.isPending();
		reportAvailable = isPrintAppInstalled();
		SessionTracker.startSession(this, "YOUR_API_KEY");

		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.launcher_layout);

		// adView is assigned only on this path, which is why onResume, onPause and onDestroy check
		// it for null.
		if (!premium) {
			adView = (AdView) this.findViewById(R.id.launcherAdView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		resources = getApplicationContext().getResources(); 

		selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.overlay_selected);
		unselectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.overlay_unselected);

		// Restore previously instance content.
		if (savedInstanceState != null) {
			// The keys must match the ones written in onSaveInstanceState.
			showAllPhotos = savedInstanceState.getBoolean("mShowAllPhotosNoFilter");
			selectedPhotos = savedInstanceState.getParcelableArrayList("mSelectedPhotosList");
			selectedCount = savedInstanceState.getInt("mNumberOfSelectedImages");
			detailsDisplayed = savedInstanceState.getBoolean("mDetailsDisplayed");
			currentPosition = savedInstanceState.getInt("mCurrentPosition");
			currentImageId = savedInstanceState.getLong("mCurrentPositionImageId");
		} else {
			selectedCount = getIntent().getIntExtra(EXTRA_NUM_IMAGES_SELECTED, 0);
			selectedPhotos = getIntent().getParcelableArrayListExtra("mSelectedPhotosList");

			// The default is going to be to show all photos (ie. no filter)
			showAllPhotos = getIntent().getBooleanExtra("mShowAllPhotosNoFilter", true);
			// -1 when the intent has no EXTRA_IMAGE; finishLoad then leaves the pager where it is.
			currentPosition = getIntent().getIntExtra(EXTRA_IMAGE, -1);
		}


		// The action mode is only started when something is already selected. With three
		// selections its title reads "3 Selected", and a subtitle marks the filtered view.
		if (selectedCount > 0) {
			if (actionMode == null) {
				actionMode = startActionMode(actionModeCallback);
			}
			actionMode.setTitle(Integer.toString(selectedCount)+ " " + getString(R.string.Selected));

			if (!showAllPhotos) {
				actionMode.setSubtitle(R.string.Show);
			}

		}

		// Replays the saved visibility of the title, info panel and overlay. Each branch sets
		// detailsDisplayed to the value it already held.
		if (detailsDisplayed) {
			Animation fade = AnimationUtils.loadAnimation(this, R.anim.fadein);
			View titleView = findViewById(R.id.title);
			titleView.startAnimation(fade);
			titleView.setVisibility(View.VISIBLE);


			View infoView = findViewById(R.id.infoLayout);
			infoView.startAnimation(fade);
			infoView.setVisibility(View.VISIBLE);

			View overlayView = findViewById( R.id.selectionOverlay);
			overlayView.startAnimation(fade);
			overlayView.setVisibility(View.VISIBLE);

			detailsDisplayed = true;

		} else {
			Animation fade = AnimationUtils.loadAnimation(this, R.anim.fadeout);
			View titleView = findViewById(R.id.title);
			titleView.startAnimation(fade);
			titleView.setVisibility(View.INVISIBLE);

			View infoView = findViewById(R.id.infoLayout);
			infoView.startAnimation(fade);
			infoView.setVisibility(View.INVISIBLE);

			View overlayView = findViewById( R.id.selectionOverlay);
			overlayView.startAnimation(fade);
			overlayView.setVisibility(View.INVISIBLE);

			detailsDisplayed = false;
		}

		ImageView mOverlayImageView = (ImageView)findViewById(R.id.selectionOverlay);
		mOverlayImageView.setOnClickListener(new SelectionOverlayClickListener(this));

		// Fetch screen height and width, to use as our max size when loading images.
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		// The screen size is the resizer's target size, so no page decodes larger than the
		// display.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final int height = displayMetrics.heightPixels;
		final int width = displayMetrics.widthPixels;

		// Set up cache params.
		ImageCacheParams cacheParams = new ImageCacheParams(this, CACHE_DIR_NAME);
		// With the disk cache off, only the memory cache (25% of app memory) holds resized
		// bitmaps; onPause flushes it and onDestroy closes it.
		cacheParams.diskCacheEnabled = false; // Disable disk cache

		// Use 25% of the app's memory for the in-memory cache.
		cacheParams.setMemCacheSizePercent(this, 0.25f);

		bitmapResizer = new BitmapResizer(this, width, height);
		bitmapResizer.addImageCache(getSupportFragmentManager(), cacheParams);
		bitmapResizer.setExitTasksEarly(false);

		// Create the Loader for the cursor data.
		getSupportLoaderManager().initLoader(0, null, loaderCallbacks);

		// Set up ViewPager and backing adapter
		adapter = new LauncherPagerAdapter(this, getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		viewPager.setPageMargin((int) getResources().getDimension(R.dimen.page_margin_width));
		// Keeps two pages prepared on each side of the current one.
		viewPager.setOffscreenPageLimit(2); // 1 is the default size

		viewPager.setOnPageChangeListener(new LauncherDetailPageListener(this));


		// Set the current position from the "extra_image" extra.
		int currentPositionExtra = getIntent().getIntExtra(EXTRA_IMAGE, -1);
		// Jumps without animation. This runs before the cursor arrives, so finishLoad moves the
		// pager again once data is loaded.
		if (currentPositionExtra != -1) {
			viewPager.setCurrentItem(currentPositionExtra, false);
		}
	}

	/**
	 * Reopens the grid with the selection count, filter flag and selection list, clears any
	 * activities above it, and then finishes this one. The back key and the home button both end
	 * up here.
	 */
	final void returnToGrid() {
		Intent intent = new Intent(this, LauncherGridActivity.class);
		intent.setAction("com.privetec.resizemypix.ui.from_LauncherDetailActivity");

		intent.putExtra("com.privetec.resizemypix.mNumberOfSelectedImages", selectedCount);
		intent.putExtra("mShowAllPhotosNoFilter", showAllPhotos);
		intent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList)selectedPhotos);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Unfiltered, the total is the cursor's row count, so position 4 of 20 rows shows "5 of 20".
	 * Filtered, the caller's count is used, so position 1 with 3 selected shows "2 of 3
	 * (filtered)".
	 */
	void updateCounter(int currentPosition, int selectedItemsCount) {

		if (showAllPhotos) {
			TextView mCounterUnfiltered = (TextView)findViewById(R.id.counter);
			mCounterUnfiltered.setText(currentPosition+1 + " of " + cursor.getCount());
		} else {
			TextView mCounterFiltered = (TextView)findViewById(R.id.counter);
			mCounterFiltered.setText(currentPosition+1 + " of " + selectedItemsCount + " (filtered)");
		}
	}

	/**
	 * Does nothing until a cursor is loaded. Moves the shared cursor to the page, starts an async
	 * dimension lookup on the file path, and fills the counter and size. It then sets the overlay
	 * by a linear search of selectedPhotos for the row's id.
	 */
	void showPhoto(int position) {

		if (cursor != null) {
			currentPosition = position;

			cursor.moveToPosition(position);

			long size = cursor.getLong(4);
			long imageId = cursor.getLong(0);
			String imagePath = cursor.getString(3);

			// Retrieve image dimensions
			DimensionLoadTask dimensionLoadTask = new DimensionLoadTask(this, (TextView)findViewById(R.id.infoDimensions));
			dimensionLoadTask.execute(imagePath);

			updateCounter(position, selectedCount);

			TextView fileSize = (TextView)findViewById(R.id.infoSize);
			fileSize.setText(formatSize(size));

			boolean showSelection = false;

			// An empty selection shows the unselected overlay without searching.
			if (selectedPhotos.size() > 0) {
				// Check if the current image is one of the selected ones
				for (Iterator it = selectedPhotos.iterator(); it.hasNext();) {
					Bundle bundle = (Bundle)it.next();
					long lId = bundle.getLong("_id");
					if (imageId == lId) {
						showSelection = true;
						break;
					}
				}

				if (showSelection == true) {
					((ImageView)findViewById(R.id.selectionOverlay)).setImageBitmap(LauncherDetailActivity.selectedBitmap);
				} else {
					((ImageView)findViewById(R.id.selectionOverlay)).setImageBitmap(LauncherDetailActivity.unselectedBitmap);
				}
			} else {
				((ImageView)findViewById(R.id.selectionOverlay)).setImageBitmap(LauncherDetailActivity.unselectedBitmap);
			}

		}
	}



	/**
	 * Uses the same keys that onCreate reads back. currentImageId is saved so that a reposition
	 * still pending can use it.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("mSelectedPhotosList", (ArrayList)selectedPhotos);
		outState.putInt("mNumberOfSelectedImages", selectedCount);
		outState.putBoolean("mDetailsDisplayed", detailsDisplayed);
		outState.putBoolean("mShowAllPhotosNoFilter", showAllPhotos);
		outState.putInt("mCurrentPosition", currentPosition);
		outState.putLong("mCurrentPositionImageId", currentImageId);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Restarting the loader on every resume re-queries MediaStore, so photos deleted while the
	 * activity was away are dropped from the selection in finishLoad.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
		bitmapResizer.setPauseWork(false);

		// Restart the load when resuming.
		getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);

		// Recreates the action mode if it is missing, and refreshes its title with the count known
		// at resume time.
		if (selectedCount > 0) {
			if (actionMode == null) {
				actionMode = startActionMode(actionModeCallback);
			}
			actionMode.setTitle(Integer.toString(selectedCount)+ " " + getString(R.string.Selected));

			if (!showAllPhotos) {
				actionMode.setSubtitle(R.string.Show);
			}

		}
	}

	@Override
	protected void onPause() {

		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Pauses background resizing and writes out the cache after the superclass pause.
		bitmapResizer.setPauseWork(true);
		bitmapResizer.flushCache();

	}
	@Override
	protected void onDestroy() {
		SessionTracker.endSession(this);
		bitmapResizer.closeCache();

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {

			returnToGrid();
			return true;
		}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public BitmapResizer getBitmapResizer() {
		return bitmapResizer;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		switch (menuItem.getItemId()) {
		case android.R.id.home:
			// Implement go back to previous screen functionality.
			returnToGrid();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onClick(View v) {

		// Each click toggles the title, info panel and overlay together, fading them in or out,
		// and flips detailsDisplayed so the state survives recreation.
		if (detailsDisplayed == false) {
			Animation fade = AnimationUtils.loadAnimation(this, R.anim.fadein);
			View titleView = findViewById(R.id.title);
			titleView.startAnimation(fade);
			titleView.setVisibility(View.VISIBLE);

			View infoView = findViewById(R.id.infoLayout);
			infoView.startAnimation(fade);
			infoView.setVisibility(View.VISIBLE);

			View overlayView = findViewById( R.id.selectionOverlay);
			overlayView.startAnimation(fade);
			overlayView.setVisibility(View.VISIBLE);

			detailsDisplayed = true;
		} else {
			Animation fade = AnimationUtils.loadAnimation(this, R.anim.fadeout);
			View titleView = findViewById(R.id.title);
			titleView.startAnimation(fade);
			titleView.setVisibility(View.INVISIBLE);

			View infoView = findViewById(R.id.infoLayout);
			infoView.startAnimation(fade);
			infoView.setVisibility(View.INVISIBLE);

			View overlayView = findViewById( R.id.selectionOverlay);
			overlayView.startAnimation(fade);
			overlayView.setVisibility(View.INVISIBLE);

			detailsDisplayed = false;

		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {

		CursorLoader cursorLoader = null;
		switch (id) { 
		case 0: // Query all photos, or only the selected ones when filtered

			Uri uri = Images.Media.EXTERNAL_CONTENT_URI;

			String where = null;
			String [] whereArgs = null;

			// Filters only when the filter is on and something is selected; otherwise every
			// external image is returned. In the clause, a row with id 7 builds the pattern
			// '%,7,%', which ",4,7,9," matches. A row with id 47 builds '%,47,%', which it does
			// not, because the commas stop partial matches.
			if (showAllPhotos == false && selectedPhotos.size() != 0) {

				// Restrict the query to the selected photos
				where =  "? LIKE '%,' || "+Images.Media._ID+" || ',%'";

				// One argument lists the selected ids, so any number of selections binds one
				// parameter. With three selections it is ",4,7,9,", in the list's order.
				StringBuilder ids = new StringBuilder(",");

				// Update arguments
				Iterator it = selectedPhotos.iterator();
				while (it.hasNext()) {
					Bundle b = (Bundle)it.next();
					ids.append(b.getLong("_id")).append(',');
				}
				whereArgs = new String[] { ids.toString() };
			}

			// Now create and return a CursorLoader that will take care of
			// creating the Cursor for the data being displayed.
			cursorLoader = new CursorLoader(
					this, uri, PROJECTION,
					where, whereArgs,
					PROJECTION[1] + " DESC");

			break;
		}
		return cursorLoader;
	}

	/**
	 * Order matters here: the selection is pruned first, then the pager position is resolved, and
	 * only then are the counter, adapter and pager updated from the new cursor.
	 */
	public void finishLoad(Loader loader, Cursor data) {
		ListIterator it;
		switch (loader.getId()) {
		case 0:
			cursor = data;

			// Drops selections whose image is no longer in the returned cursor, so the count and
			// the filtered list only cover rows that still exist. A failed query (no cursor) keeps them.
			it = selectedPhotos.listIterator();
			while (cursor != null && it.hasNext()) {
				Bundle bundle = (Bundle)it.next();
				long lId = bundle.getLong("_id");
				boolean found = false;

				// The scan restarts before the first row for each selection, so the cost grows
				// with selections times rows.
				cursor.moveToPosition(-1);

				while (cursor.moveToNext()) {
					long cursorId = cursor.getLong(0);
					if (lId == cursorId) {
						found = true;
						break;
					}
				}

				// Check if we didn't find a match for our array list item in the returned cursor
				if (found == false) {
					it.remove();
				}

			}

			selectedCount = selectedPhotos.size();

			// Example: if the pager showed id 42 at row 5 before the reload and id 42 is now row
			// 2, currentPosition becomes 2. If id 42 is absent, it becomes 0.
			if (repositionPending == true) {
				boolean found = false;

				cursor.moveToPosition(-1);
				while (cursor.moveToNext() ) {
					long lId = cursor.getLong(0);
					if (currentImageId == lId) {
						found = true;
						break;
					}
				}

				if (found == true) {
					currentPosition = cursor.getPosition();
				} else {
					currentPosition = 0;
				}

				repositionPending = false;
			}

			selectedCount = selectedPhotos.size();
			if (cursor != null)
				updateCounter(currentPosition, selectedPhotos.size());
			// The adapter must learn about the new cursor before the pager is moved to
			// currentPosition.
			adapter.notifyDataSetChanged();
			if (currentPosition != -1) {
				viewPager.setCurrentItem(currentPosition, false);
				// Page 0 is the pager's starting page, so moving to it reports no page change;
				// showPhoto is called directly to fill the details.
				if (currentPosition == 0) {
					showPhoto(currentPosition);
				}
			}
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		switch (loader.getId()) {
		case 0:
			cursor = null;
			break;
		}
	}

	/**
	 * The exponent picks the unit, and the value is divided by 1024 to that power. For 1536 bytes,
	 * log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, giving "1.5 KB". 1023 bytes gives
	 * exponent 0, shown as "1,023 B". Zero or negative sizes give "0" with no unit.
	 */
	public static String formatSize(long size) {
		if(size <= 0) return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size)/LOG_1024);
		return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case DIALOG_EULA:
			dialog = DialogFactory.createEulaDialog(this);
			break;
		case DIALOG_HELP:
			dialog = DialogFactory.createHelpDialog(this);
			break;
		case DIALOG_PRINT:
			dialog = DialogFactory.createPrintDialog(this);
			break;
		}

		return dialog;
	}

	/**
	 * The selection is emptied before showPhoto runs, so the current page redraws with the
	 * unselected overlay.
	 */
	final void clearSelection() {

		// Clear any existing selections
		selectedPhotos.clear();
		selectedCount = 0;

		// Refresh the current image
		showPhoto(viewPager.getCurrentItem());
		viewPager.invalidate();

		adapter.notifyDataSetChanged();

		// Leaving the filtered view also needs a reload, because the cursor holds only the old
		// selection.
		if (showAllPhotos == false) {
			showAllPhotos = true;

			if (actionMode != null) {
				actionMode.setSubtitle(null);
			}

			// The pager still holds only the old selection: load all photos, staying on this one.
			cursor.moveToPosition(viewPager.getCurrentItem());
			// The id is read from the filtered cursor before the reload replaces it.
			currentImageId = cursor.getLong(0);
			repositionPending = true;
			getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
		}

	}

	/**
	 * Hands the selected photos to the companion print app, or offers that app when it is not
	 * installed.
	 */
	final void printPhotos() {
		if (isPrintAppInstalled()) {
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (Iterator it = selectedPhotos.iterator(); it.hasNext();) {
				uris.add(ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, ((Bundle) it.next()).getLong("_id")));
			}
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setPackage(PRINT_APP_PACKAGE);
			intent.setType("image/*");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			startActivity(intent);
		} else {
			showDialog(DIALOG_PRINT);
		}
	}

	/**
	 * The companion print app makes the report, so this is the same hand-over.
	 */
	final void createReport() {
		printPhotos();
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is not installed, and that
	 * exception is the false case.
	 */
	private boolean isPrintAppInstalled() {
		try {
			getPackageManager().getPackageInfo(PRINT_APP_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Replaces the selection with one Bundle per row of the current cursor, using the same keys as
	 * the projection. In the filtered view the cursor holds only selected rows, so the result
	 * matches them. Needs a loaded cursor and an active action mode.
	 */
	final void selectAll() {
		selectedPhotos.clear();


		cursor.moveToPosition(-1);

		while (cursor.moveToNext()) {
			Bundle bundle = new Bundle();

			bundle.putLong(Images.ImageColumns._ID, 				cursor.getLong(0));
			bundle.putLong(Images.ImageColumns.DATE_TAKEN, 			cursor.getLong(1));
			bundle.putInt(Images.ImageColumns.ORIENTATION, 			cursor.getInt(2));
			bundle.putString(Images.ImageColumns.DATA, 				cursor.getString(3));
			bundle.putLong(Images.Media.SIZE, 						cursor.getLong(4));
			selectedPhotos.add(bundle);
		}

		selectedCount = selectedPhotos.size();

		actionMode.setTitle(Integer.toString(selectedCount)+ " " + getString(R.string.Selected));
		showPhoto(viewPager.getCurrentItem());
		adapter.notifyDataSetChanged();
		viewPager.invalidate();    
	}

	/**
	 * Filtering with nothing selected only shows a hint. Otherwise the flag flips, the subtitle
	 * follows, and the current image's id is recorded before the reload so finishLoad can return
	 * to it.
	 */
	void toggleFilter() {
		if (showAllPhotos == true) {
			if (selectedCount == 0) {
				int duration = Toast.LENGTH_LONG;
				String text = "Tap the checkmark on each photo in the grid to select photos.";
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();

			} else {
				showAllPhotos = false;
				actionMode.setSubtitle(R.string.Show);

				repositionPending = true;
				cursor.moveToPosition(viewPager.getCurrentItem());
				currentImageId = cursor.getLong(0);

				getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
			}
		} else {
			showAllPhotos = true;
			actionMode.setSubtitle(null);

			cursor.moveToPosition(viewPager.getCurrentItem());
			currentImageId = cursor.getLong(0);
			repositionPending = true;
			getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
		}
	}
}
