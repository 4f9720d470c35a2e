/*
 * Fills the launcher grid from the fragment's cursor and tracks which photos are selected. getView
 * and toggleSelection each move the cursor to a position and copy that row into a Bundle.
 * Selection is matched by comparing that Bundle's _ID with the entries in fragment.selectedPhotos.
 * The adapter shares the fragment's cursor, selectedPhotos, selectedCount, actionMode and
 * showAllPhotos, and toggleSelection keeps selectedPhotos and selectedCount in step. Cells stay at
 * MATCH_PARENT height until setRowHeight supplies a size.
 */
package com.privetec.resizemypix.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.resizemypix.R;

/**
 * Custom {@link android.widget.BaseAdapter} implementation used to populate the
 * {@link android.widget.GridView} on the {@link com.privetec.resizemypix.ui.LauncherGridFragment} class
 * 
 *
 */
class LauncherGridAdapter extends BaseAdapter {

	private final Context context;
	private final Resources resources;
	private final LayoutInflater inflater;
	/**
	 * Decoded once in the constructor and then shared by every cell's selection icon.
	 */
	private final Bitmap selectedBitmap, unselectedBitmap;
	/**
	 * Stays 0 until setRowHeight is called, and getView compares each cell's height against it.
	 */
	private int rowHeight = 0;
	private int numColumns = 0;
	private AbsListView.LayoutParams itemLayoutParams;
	final LauncherGridFragment fragment;

	/**
	 * Constructor
	 * 
	 * @param fragment
	 * @param context
	 */
	public LauncherGridAdapter(LauncherGridFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.resources = this.context.getResources();
		this.itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		this.selectedBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.ic_action_check_selected);
		this.unselectedBitmap = BitmapFactory
				.decodeResource(resources, R.drawable.ic_action_check);
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A missing cursor reports zero items, so the grid shows nothing instead of failing.
		return this.fragment.cursor != null ? this.fragment.cursor.getCount() : 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are attached only when a cell is first inflated. They read the position from
		// view tags at click time, so a recycled cell needs new tags but no new listeners.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.grid_item_launcher,
					null);
			convertView.setLayoutParams(this.itemLayoutParams);

			final ViewHolder holder = new ViewHolder();

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.grid_item_image);
			holder.thumbnail.setOnClickListener(new ItemClickListener(this));
			holder.thumbnail
					.setOnLongClickListener(new ItemLongClickListener(this, convertView));

			holder.selectionIcon = (ImageView) convertView
					.findViewById(R.id.grid_item_icon);
			holder.selectionIcon.setTag(position);
			holder.selectionIcon
					.setOnClickListener(new ItemCheckClickListener(this, convertView));

			holder.sizeLabel = (TextView) convertView
					.findViewById(R.id.grid_item_info);

			convertView.setTag(holder);
		}

		// Columns are read by index, so the cursor's projection must list _ID, DATE_TAKEN,
		// ORIENTATION, DATA and SIZE in exactly this order.
		fragment.cursor.moveToPosition(position);
		Bundle mPhotoRecord = new Bundle();
		mPhotoRecord.putLong(MediaStore.Images.ImageColumns._ID,
				fragment.cursor.getLong(0));
		mPhotoRecord.putLong(MediaStore.Images.ImageColumns.DATE_TAKEN,
				fragment.cursor.getLong(1));
		mPhotoRecord.putInt(MediaStore.Images.ImageColumns.ORIENTATION,
				fragment.cursor.getInt(2));
		mPhotoRecord.putString(MediaStore.Images.ImageColumns.DATA,
				fragment.cursor.getString(3));
		mPhotoRecord.putLong(MediaStore.Images.ImageColumns.SIZE,
				fragment.cursor.getLong(4));

		if (mPhotoRecord != null) {
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			// Both tags are refreshed on every bind because a recycled cell may last have shown
			// another position. ItemClickListener and toggleSelection rely on these tags.
			holder.thumbnail.setTag(position);
			holder.selectionIcon.setTag(position);
			holder.sizeLabel
					.setText(LauncherGridFragment.formatFileSize(mPhotoRecord
							.getLong(MediaStore.Images.ImageColumns.SIZE)));

			final long mediaStoreImageID = mPhotoRecord
					.getLong(MediaStore.Images.ImageColumns._ID);

			// Scans the whole selected list for each cell, so the cost grows with the number of
			// selected photos.
			boolean isSelected = false;
			for (Bundle mRecord : this.fragment.selectedPhotos) {
				long curMediaStoreImageID = mRecord
						.getLong(MediaStore.Images.ImageColumns._ID);
				if (mediaStoreImageID == curMediaStoreImageID) {
					isSelected = true;
					break;
				}
			}

			if (isSelected) {
				holder.selectionIcon.setImageBitmap(selectedBitmap);
			} else {
				holder.selectionIcon.setImageBitmap(unselectedBitmap);
			}

			fragment.imageFetcher.loadImage(mPhotoRecord,
					holder.thumbnail);
		}

		// Reapplies the current params to a recycled cell that still has a stale height. For
		// example, after setRowHeight(200), a cell still at MATCH_PARENT height gets the 200-pixel
		// params.
		if (convertView.getLayoutParams().height != rowHeight) {
			convertView.setLayoutParams(itemLayoutParams);
		}

		return convertView;
	}

	/**
	 * Sets the item height. Useful for when we know the column width so the
	 * height can be set to match.
	 * 
	 * @param height
	 */
	public void setRowHeight(int height) {
		// Repeated calls with an unchanged height return early. This skips rebuilding the params,
		// resizing the fetcher and redrawing the grid.
		if (height == this.rowHeight)
			return;
		this.rowHeight = height;
		this.itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, this.rowHeight);
		// Keeps the fetcher's size equal to the row height, so thumbnails are loaded to fit the
		// cell.
		this.fragment.imageFetcher.setSize(this.rowHeight);
		notifyDataSetChanged();
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public int getNumColumns() {
		return this.numColumns;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Toggle selection state for image thumbnails in the GridView
	 * 
	 * @param selectedItemView
	 * @param checkboxView
	 */
	final void toggleSelection(View selectedItemView, View checkboxView) {
		// The position comes from whichever tagged view was clicked (thumbnail or selection icon),
		// and the holder comes from the whole cell's tag.
		int position = (Integer) checkboxView.getTag();
		final ViewHolder holder = (ViewHolder) selectedItemView.getTag();

		// Get the MediaStore data for the photo which has been clicked
		fragment.cursor.moveToPosition(position);
		Bundle mPhotoRecord = new Bundle();
		mPhotoRecord.putLong(MediaStore.Images.ImageColumns._ID,
				fragment.cursor.getLong(0));
		mPhotoRecord.putLong(MediaStore.Images.ImageColumns.DATE_TAKEN,
				fragment.cursor.getLong(1));
		mPhotoRecord.putInt(MediaStore.Images.ImageColumns.ORIENTATION,
				fragment.cursor.getInt(2));
		mPhotoRecord.putString(MediaStore.Images.ImageColumns.DATA,
				fragment.cursor.getString(3));
		mPhotoRecord.putLong(MediaStore.Images.ImageColumns.SIZE,
				fragment.cursor.getLong(4));

		// See if the photo has previously been selected
		if (this.fragment.selectedPhotos.size() > 0) {

			// indexOfPhoto returns -1 when the _ID is not in selectedPhotos, which sends control
			// to the add branch.
			int index = this.fragment.indexOfPhoto(mPhotoRecord
					.getLong(MediaStore.Images.Media._ID));
			if (index != -1) {

				this.fragment.selectedPhotos.remove(index);
				this.fragment.selectedCount--;

				// An action mode is started even when deselecting, because the title update or
				// finish below needs a non-null actionMode.
				if (this.fragment.actionMode == null) {
					this.fragment.actionMode = this.fragment
							.getSherlockActivity().startActionMode(
									this.fragment.actionModeCallback);
				}

				// Update the title for the actionMode bar
				if (this.fragment.selectedCount != 0) {
					this.fragment.actionMode.setTitle(Integer
							.toString(this.fragment.selectedCount)
							+ " "
							+ this.fragment.getString(R.string.pictures_cab));
				} else {
					// Removing the last selection closes the contextual bar.
					this.fragment.actionMode.finish();
				}

				// If we are on the all photos view, swap out the icon for the
				// unselected icon
				// otherwise refresh the GridView to hide the de-selected
				// photo(s)
				if (this.fragment.showAllPhotos) {
					holder.selectionIcon.setImageBitmap(unselectedBitmap);
				} else {
					if (this.fragment.selectedCount > 0) {
						this.fragment.getLoaderManager().restartLoader(0, null,
								this.fragment.loaderCallbacks);
					} else {
						this.fragment.showAllPhotos = true;
						if (this.fragment.actionMode != null) {
							this.fragment.actionMode.finish();
						}

						this.fragment.getLoaderManager().restartLoader(0, null,
								this.fragment.loaderCallbacks);
					}
				}
			} else {

				// Stores the Bundle just built from the cursor row, so its _ID is what later
				// lookups match against.
				this.fragment.selectedPhotos.add(mPhotoRecord);
				holder.selectionIcon.setImageBitmap(selectedBitmap);
				this.fragment.selectedCount++;

				if (this.fragment.actionMode == null) {
					this.fragment.actionMode = this.fragment
							.getSherlockActivity().startActionMode(
									this.fragment.actionModeCallback);
				}

				// Update the title for the actionMode bar
				this.fragment.actionMode.setTitle(Integer
						.toString(this.fragment.selectedCount)
						+ " "
						+ this.fragment.getString(R.string.pictures_cab));
			}
		} else {

			// With an empty selection list there is nothing to search, so the photo is added
			// directly.
			this.fragment.selectedPhotos.add(mPhotoRecord);
			holder.selectionIcon.setImageBitmap(selectedBitmap);
			this.fragment.selectedCount++;

			if (this.fragment.actionMode == null) {
				this.fragment.actionMode = this.fragment
						.getSherlockActivity().startActionMode(
								this.fragment.actionModeCallback);
			}

			// Update the title for the actionMode bar
			this.fragment.actionMode.setTitle(Integer
					.toString(this.fragment.selectedCount)
					+ " "
					+ fragment.getString(R.string.pictures_cab));
			Log.d("LauncherGridFragment", "Item added to selected items list");
		}
		// Reports the total row count together with the updated selection count after every
		// toggle.
		this.fragment.updateRecordCount(this.fragment.cursor.getCount(),
				this.fragment.selectedCount);
	}
}
