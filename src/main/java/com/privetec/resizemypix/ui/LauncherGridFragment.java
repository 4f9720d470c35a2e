package com.privetec.resizemypix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.util.BitmapResizer;
import com.privetec.resizemypix.util.ImageCacheParams;
import com.privetec.resizemypix.util.StorageUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Grid of MediaStore images. Each selection is a Bundle keyed by projection column names. When
 * showAllPhotos is false, the query is limited to the selected ids.
 */
public class LauncherGridFragment extends SherlockFragment implements
		LoaderCallbacks<Cursor> {

	private static final String tag = "LauncherGridFragment";

	final ActionMode.Callback actionModeCallback = new GridActionModeCallback(this);

	ActionMode actionMode;

	GridView gridView;

	LauncherGridAdapter gridAdapter;

	BitmapResizer imageFetcher;

	ProgressDialog progressDialog;

	/**
	 * Holds Bundles. onSaveInstanceState casts it to ArrayList, so it must stay an ArrayList.
	 */
	List<Bundle> selectedPhotos = new ArrayList();

	Context appContext;

	// Columns to query. The code reads them by index, so the order matters.
	private static final String[] projection = { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATE_TAKEN,
			MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.SIZE };

	private static final int loaderIdImages = 0;

	private static final int columnId = 0;

	private Resources resources;

	int thumbnailWidth;
	int thumbnailHeight;
	int thumbnailSpacing;

	Cursor cursor = null;

	/**
	 * Used by formatFileSize to get the base-1024 exponent from log10.
	 */
	private static final double logOf1024 = Math.log10(1024.0);

	LoaderCallbacks loaderCallbacks;

	/**
	 * Static, and replaced on every onCreate.
	 */
	static DeletePhotosTask deleteTask;

	/**
	 * These indices must follow the order of projection.
	 */
	private static final int columnDateTaken = 1;

	private static final int columnOrientation = 2;

	private static final int columnData = 3;

	private static final int columnSize = 4;

	private static final String thumbsDirName = "launcher-thumbs";

	/* for accessing main activity */
	static SherlockFragmentActivity activity;

	// Whether all photos are shown or only the selected ones
	boolean showAllPhotos = true;
	boolean progressShowing = false;
	boolean pendingRefresh = false;

	int selectedCount = 0;

	public LauncherGridFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This fragment can display options in the Action Bar.
		setHasOptionsMenu(true);

		activity = (SherlockFragmentActivity) getActivity();

		appContext = activity.getBaseContext();

		resources = getResources();

		loaderCallbacks = this;

		if (savedInstanceState != null) {
			// Read everything from the bundle.
			selectedPhotos = savedInstanceState
					.getParcelableArrayList("mSelectedPhotosList");
			selectedCount = savedInstanceState.getInt("mNumberOfSelectedImages");
			showAllPhotos = savedInstanceState.getBoolean("mShowAllPhotosNoFilter");
		}

		// The delete task gets the list instance current at this point, after any restore from the
		// bundle.
		deleteTask = new DeletePhotosTask(this, selectedPhotos);

		// Read the thumbnail size from the resources.
		thumbnailWidth = resources
				.getDimensionPixelSize(R.dimen.launcher_cell_photo_thumbnail_width);
		thumbnailHeight = resources
				.getDimensionPixelSize(R.dimen.launcher_cell_photo_thumbnail_height);
		thumbnailSpacing = resources
				.getDimensionPixelSize(R.dimen.launcher_cell_photo_thumbnail_spacing);

		// Prepare the loader. Either re-connect with an existing one, or start a
		// new one.
		getLoaderManager().initLoader(loaderIdImages, null, loaderCallbacks);

		gridAdapter = new LauncherGridAdapter(this, activity);

		ImageCacheParams thumb_cache_params;
		thumb_cache_params = new ImageCacheParams(activity, thumbsDirName);

		// Gives the thumbnail memory cache 10% of the app's memory.
		thumb_cache_params.setMemCacheSizePercent(activity,
				0.10f);

		imageFetcher = new BitmapResizer(activity, thumbnailWidth);
		imageFetcher.setLoadingImage(R.drawable.ic_empty_folder);
		imageFetcher.setImageFadeIn(true);
		imageFetcher.addImageCache(activity.getSupportFragmentManager(),
				thumb_cache_params);
		
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		savedState.putParcelableArrayList("mSelectedPhotosList",
				(ArrayList) this.selectedPhotos);
		savedState.putInt("mNumberOfSelectedImages", selectedCount);
		savedState.putBoolean("mShowAllPhotosNoFilter", showAllPhotos);
		// Read back in onActivityCreated to rebuild the progress dialog.
		savedState.putBoolean("mProgressDialogOnScreen", progressShowing);
		// Call through the call stack to make sure Fragments / Activities
		// attached to this have their states saved.
		super.onSaveInstanceState(savedState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.launcher_grid_fragment,
				container, false);
		gridView = (GridView) rootView.findViewById(R.id.gridView1);
		gridView.setAdapter(gridAdapter);
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ColumnLayoutListener(this));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Restore selections after destruction and recreation
		if (savedInstanceState != null) {
			showAllPhotos = savedInstanceState.getBoolean("mShowAllPhotosNoFilter");
			selectedCount = savedInstanceState.getInt("mNumberOfSelectedImages");
			progressShowing = savedInstanceState.getBoolean("mProgressDialogOnScreen");
			if (progressShowing) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setIcon(0);
				progressDialog.setMessage(getResources().getString(R.string.deleting_photo_progress_indicator));
				progressDialog.setIndeterminate(false);
				// Progress runs from 0 to the number of selected photos.
				progressDialog.setMax(selectedCount);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.show();
			}
		} else {

			// Set the action by asking the intent.
			final Intent i = activity.getIntent();
			final Bundle b = i.getExtras();
			final String action = i.getAction();
			// These three actions carry the selection and filter state back in the extras.
			if (action.equals("com.privetec.resizemypix.ui.from_LauncherDetailActivity") || action.equals("com.privetec.resizemypix.ui.from_MainGridActivity") || action.equals("com.privetec.resizemypix.ui.from_ResizeActivity")) {
				// Set parameter
				if (b != null) {
					selectedCount = b.getInt("com.privetec.resizemypix.mNumberOfSelectedImages");
					selectedPhotos = b.getParcelableArrayList("mSelectedPhotosList");
					showAllPhotos = b.getBoolean("mShowAllPhotosNoFilter");

					// We should restart the loader.
					if (showAllPhotos == false) {
						// The loader's query depends on the filter state, so it must be rebuilt
						// once the filter is on.
						getLoaderManager().restartLoader(loaderIdImages, null, loaderCallbacks);
					}

					// Set the ActionMode.
					if (selectedCount > 0) {
						if (actionMode == null) {
							actionMode = getSherlockActivity().startActionMode(actionModeCallback);
						}
						final CharSequence text_for_actionbar_use = Integer.toString(selectedCount) + " " + getString(R.string.photos_selected);
						actionMode.setTitle(text_for_actionbar_use);
						if (showAllPhotos == false) {
							actionMode.setSubtitle(R.string.from_selected);
						}
					}
				}
			}
			// Any other launch starts with an empty selection.
			if (!action.equals("com.privetec.resizemypix.ui.from_LauncherDetailActivity") && !action.equals("com.privetec.resizemypix.ui.from_MainGridActivity") && !action.equals("com.privetec.resizemypix.ui.from_ResizeActivity")) {
				// Otherwise our selectedPhotos list should be empty.
				selectedPhotos.clear();
			}
		}

		// The cursor is null until the first load finishes. onLoadFinished then updates the count
		// itself.
		if (cursor != null) {
			updateRecordCount(cursor.getCount(), selectedCount);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		imageFetcher.setPauseWork(false);
		gridAdapter.notifyDataSetChanged();
		if (cursor != null)
			updateRecordCount(cursor.getCount(), selectedCount);
		if (selectedCount > 0) {
			if (actionMode == null)
				actionMode = getSherlockActivity().startActionMode(actionModeCallback);
			final CharSequence text_for_actionbar_use = Integer.toString(selectedCount)
					+ " " + getString(R.string.photos_selected);
			actionMode.setTitle(text_for_actionbar_use);
			if (showAllPhotos == false)
				actionMode.setSubtitle(R.string.from_selected);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		imageFetcher.setPauseWork(true);
		// Flushed on pause so cached thumbnails are written out while the fragment is not visible.
		imageFetcher.flushCache();
	}

	@Override
	public void onDestroy() {
		imageFetcher.closeCache();
		// Releases the static references, unless a newer fragment has already replaced them.
		if (activity == getActivity()) {
			activity = null;
			deleteTask = null;
		}

		super.onDestroy();
	}

	/**
	 * 0 shows "No photos found.", 1 is singular, and more is plural. "(filtered)" is added when
	 * only selected photos are shown. Negative counts change nothing.
	 */
	void updateRecordCount(int records_found, int number_selected) {
		// Update the record count TextView
		if (records_found == 0) {
			final TextView tv = (TextView) activity
					.findViewById(R.id.tv_photo_record_count);
			tv.setText("No photos found.");
		} else if (records_found == 1) {
			if (showAllPhotos == true) {
				final TextView tv = (TextView) activity
						.findViewById(R.id.tv_photo_record_count);
				tv.setText(String.valueOf(records_found) + " record");
			} else {
				final TextView tv = (TextView) activity
						.findViewById(R.id.tv_photo_record_count);
				tv.setText(String.valueOf(records_found) + " record (filtered)");
			}
		} else if (records_found > 1) {
			if (showAllPhotos == true) {
				final TextView tv = (TextView) activity
						.findViewById(R.id.tv_photo_record_count);
				tv.setText(String.valueOf(records_found) + " records");
			} else {
				final TextView tv = (TextView) activity
						.findViewById(R.id.tv_photo_record_count);
				tv.setText(String.valueOf(records_found) + " records (filtered)");
			}
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {

		switch (id) {
		case loaderIdImages:
			// Filter on the ids of the selected photos unless all photos are shown.
			String selection = null;
			String[] selectionArgs = null;
			// For the selected ids 4, 7 and 9 the selection is "? LIKE '%,' || _id || ',%'" with the
			// one arg ",4,7,9,", so any number of selections binds one parameter.
			// With an empty selection list no filter is applied and all photos load.
			if (showAllPhotos == false && selectedPhotos.size() != 0) {
				selection = "? LIKE '%,' || " + projection[0] + " || ',%'";
				final StringBuilder ids = new StringBuilder(",");
				final Iterator iter = selectedPhotos.iterator();
				while (iter.hasNext()) {
					ids.append(((Bundle) iter.next()).getLong(projection[0])).append(',');
				}
				selectionArgs = new String[] { ids.toString() };
			}
			// Sorted by DATE_TAKEN descending, so the newest photos come first.
			return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
					selectionArgs, projection[1] + " DESC");
		default:
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		switch (loader.getId()) {

		case loaderIdImages:
			cursor = data;
			// Drops selected entries whose _ID is no longer in the cursor, e.g. deleted photos.
			// Each entry rescans the cursor from the start. A failed query (no cursor) keeps them.
			final Iterator iter = selectedPhotos.listIterator();
			while (cursor != null && iter.hasNext()) {
				final long id = ((Bundle) iter.next()).getLong(projection[0]);
				cursor.moveToPosition(-1);
				boolean item_exists = false;
				while (cursor.moveToNext()) {
					if (id == cursor.getLong(columnId)) {
						item_exists = true;
						break;
					}
				}
				if(item_exists == false) {
					iter.remove();
				}
			}
			// The count is recomputed from the pruned list so the title and the record count
			// agree.
			selectedCount = selectedPhotos.size();
			gridAdapter.notifyDataSetChanged();
			if (cursor != null)
				updateRecordCount(cursor.getCount(), selectedCount);
			else
				Toast.makeText(appContext,
					"No photos found (or check your SD Card is Mounted)",
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// This is called when the last Cursor provided to onLoadFinished()
		// above is about to be closed. We need to make sure we are no
		// longer using it.
		switch (loader.getId()) {

		case loaderIdImages:
			// The previous cursor is about to be closed, so the reference must be dropped.
			cursor = null;
			break;
		}
	}

	/**
	 * Base-1024 units, e.g. 1536 gives exponent 1 and "1.5 KB". Zero or negative input returns
	 * "0". Units go up to TB.
	 */
	public static String formatFileSize(long ln) {
		if (ln <= 0) {
			return "0";
		} else {
			final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
			final int digitGroups = (int) (Math.log10(ln) / logOf1024);
			return new DecimalFormat("#,##0.#").format(ln
					/ Math.pow(1024, digitGroups))
					+ " " + units[digitGroups];
		}
	}

	/**
	 * Gets the index of a photo in selectedPhotos using the files _id from the
	 * media store in memory
	 */
	final int indexOfPhoto(long id) {
		int idx = 0;
		boolean itemExists = false;
		for (final Bundle photo : selectedPhotos) {
			if ((id == photo.getLong(projection[0]))) {
				itemExists = true;
				break;
			}
			idx++;
		}
		if (!itemExists)
			return -1;
		else
			return idx;
	}

	/**
	 * The loader is restarted only when the filter was on, switching the grid back to all photos.
	 */
	final void clearSelection() {
		selectedPhotos.clear();
		selectedCount = 0;
		gridAdapter.notifyDataSetChanged();
		if (showAllPhotos == false) {
			showAllPhotos = true;
			if (actionMode != null)
				actionMode.setSubtitle(null);
			// We should restart the loader.
			getLoaderManager().restartLoader(loaderIdImages, null, loaderCallbacks);
		}
	}

	/**
	 * Selects every photo in the current cursor.
	 */
	final void selectAll() {
		if(cursor != null) {
		if(selectedCount == cursor.getCount()) return;
		} else {
		Log.d(tag, "No photos loaded yet.");
		return;
		}
		selectedPhotos.clear();
		cursor.moveToPosition(-1);
		// A fresh Bundle per row is needed because the list stores references. Reusing one Bundle
		// would make every entry the last row.
		Bundle photo = new Bundle();
		while (cursor.moveToNext()) {
			photo.putLong(projection[0], cursor.getLong(columnId));
			photo.putLong(projection[1], cursor.getLong(columnDateTaken));
			photo.putInt(projection[2], cursor.getInt(columnOrientation));
			photo.putString(projection[3], cursor.getString(columnData));
			photo.putLong(projection[4], cursor.getLong(columnSize));
			selectedPhotos.add(photo);
			photo = new Bundle();
		}
		selectedCount = selectedPhotos.size();
		final CharSequence text_for_actionbar_use = Integer.toString(selectedCount)
				+ " " + getString(R.string.photos_selected);
		actionMode.setTitle(text_for_actionbar_use);
		gridAdapter.notifyDataSetChanged();
		gridView.invalidate();
	}

	/**
	 * Turning the filter on with nothing selected only shows a hint and leaves the state
	 * unchanged.
	 */
	void toggleShowAll() {
		if (showAllPhotos == true) {
			Toast.makeText(activity, "Displaying selected photos", Toast.LENGTH_SHORT)
					.show();
			if (selectedCount == 0) {
				Toast.makeText(
						appContext,
						"Tap the checkmark on each photo in the grid to select photos.",
						Toast.LENGTH_LONG).show();
			} else {
				showAllPhotos = false;
				actionMode.setSubtitle(R.string.from_selected);
				// We should restart the loader.
				getLoaderManager().restartLoader(loaderIdImages, null, loaderCallbacks);
			}
		} else {
			Toast.makeText(activity, "Displaying all photos", Toast.LENGTH_SHORT)
					.show();
			showAllPhotos = true;
			actionMode.setSubtitle(null);
			// We should restart the loader.
			getLoaderManager().restartLoader(loaderIdImages, null, loaderCallbacks);
		}
		// The menu depends on the filter (delete only in the filtered view), so it is prepared again.
		actionMode.invalidate();
	}

	/**
	 * Creates each cache folder if missing so list() runs on a real directory. Only plain files
	 * are deleted, and subdirectories are left in place.
	 */
	void clearThumbnailCache(boolean showToast) {
		// Delete all files in the thumbnail and full image cache folders.

		final File cacheDir = new File(StorageUtils.getCacheDirectory(appContext),
				thumbsDirName);
		if (!cacheDir.exists())
			cacheDir.mkdir();

		if (showToast) {
			Toast.makeText(appContext,
					getResources().getString(R.string.clear_cache_progress),
					Toast.LENGTH_SHORT).show();
		}
		if (cacheDir.isDirectory()) {
			final String[] children = cacheDir.list();
			for (final String child : children) {
				final File tempFile = new File(cacheDir, child);
				if (tempFile.exists() && tempFile.isFile())
					tempFile.delete();
			}
		}
		final File fullImagesDir = new File(
				StorageUtils.getCacheDirectory(appContext), LauncherDetailActivity.CACHE_DIR_NAME);
		if (!fullImagesDir.exists())
			fullImagesDir.mkdir();

		if (fullImagesDir.isDirectory()) {
			final String[] children = fullImagesDir.list();
			for (final String child : children) {
				final File tempFile = new File(fullImagesDir, child);
				if (tempFile.exists() && tempFile.isFile())
					tempFile.delete();
			}
		}
	}

}
