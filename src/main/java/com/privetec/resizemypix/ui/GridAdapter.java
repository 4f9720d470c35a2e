package com.privetec.resizemypix.ui;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.resizemypix.R;
import com.reporting.crash.CrashReporter;

/**
 * Custom {@link android.widget.BaseAdapter} implementation used to populate the
 * {@link android.widget.GridView} on the {@link com.privetec.resizemypix.ui.MainGridActivity} class
 * 
 *
 */
class GridAdapter extends BaseAdapter {

	final Context context;
	private final LayoutInflater inflater;
	/**
	 * Stays 0 until setRowHeight is called. Until then, cells use MATCH_PARENT height.
	 */
	private int rowHeight = 0;
	private int numColumns = 0;
	private AbsListView.LayoutParams itemLayoutParams;
	final MainGridActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param context
	 */
	public GridAdapter(MainGridActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
		return activity.imageAdapterData != null ? activity.imageAdapterData.size() : 0;
	}

	/**
	 * Get the record of a resized image
	 * 
	 * @param position
	 *            Position of the image
	 * @return Image record, or null if there are no resized images
	 */
	public Bundle getBundleAt(int position) {
		// A position past the end throws IndexOutOfBoundsException. Only getItemId catches it.
		return activity.imageAdapterData != null ? (Bundle) activity.imageAdapterData.get(position)
				: null;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Get the ID of the record once we know the position
	 */
	@Override
	public long getItemId(int position) {
		// Returns the record's MediaStore _ID. It returns 0 when the list is null, the record is
		// null, or the position is out of range.
		long resizedID = 0;

		if (activity.imageAdapterData != null) {
			try {
				Bundle mRecord = (Bundle) activity.imageAdapterData.get(position);
				resizedID = mRecord != null ? mRecord
						.getLong(MediaStore.Images.ImageColumns._ID) : 0;
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				CrashReporter.logException("MainGridActivity", "Index Out Of Bounds Exception", e);
			}

		}
		return resizedID;
	}

	@Override
	public Object getItem(int position) {
		return getBundleAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The remove listener is attached only on inflation. Recycled cells get their position tag
		// reset on every bind below.
		if (convertView == null) {

			// Inflate a new view for this item
			convertView = this.inflater.inflate(R.layout.grid_item_main, null);
			convertView.setLayoutParams(this.itemLayoutParams);

			final PhotoViewHolder holder = new PhotoViewHolder();

			// Find the ImageView for the thumbnail
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.grid_item_image);

			// Set the correct icon for de-selecting individual photos
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.grid_item_icon);
			holder.selectedIcon.setTag(position);
			holder.selectedIcon
					.setOnClickListener(new RemovePhotoListener(this));

			holder.label = (TextView) convertView
					.findViewById(R.id.grid_item_info);
			convertView.setTag(holder);
		}

		final Bundle mCachedRecord = getBundleAt(position);
		if (mCachedRecord != null) {
			final PhotoViewHolder holder = (PhotoViewHolder) convertView
					.getTag();
			// The remove listener reads this tag, so it must be reset for the row now bound to
			// this recycled cell.
			holder.selectedIcon.setTag(position);

			final int imagesCount = getCount();
			// Set the label for the thumbnail
			if (imagesCount != 0) {
				final long filesize = mCachedRecord.getLong(
						MediaStore.Images.ImageColumns.SIZE);

				// A filesize of zero means the image is still being processed
				if (filesize != 0) {

					// Display the filesize of the image in the label view
					holder.label
							.setText(MainGridActivity.formatFileSize(filesize));
				} else {
					holder.label.setText("processing...");
				}
			}

			// Thumbnails load at the size set by setRowHeight.
			activity.imageFetcher.loadImage(mCachedRecord,
					holder.thumbnail);
		}

		// Params are reapplied only when this cell's height differs from the current row height.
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
		// An unchanged height returns early, which avoids a full grid refresh on every layout
		// pass.
		if (height == this.rowHeight)
			return;
		this.rowHeight = height;
		this.itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, this.rowHeight);
		// The fetcher's size follows the row height, and notifyDataSetChanged rebinds visible
		// cells with the new params.
		this.activity.imageFetcher.setSize(this.rowHeight);
		notifyDataSetChanged();
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public int getNumColumns() {
		return this.numColumns;
	}
}
