package com.privetec.resizemypix.ui;

import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.privetec.resizemypix.R;

import java.util.Iterator;

/**
 * Toggles selection of the photo on the page behind a tap. It keeps selectedPhotos, selectedCount,
 * the action mode and the thumbnail image in step.
 */
class SelectionOverlayClickListener implements View.OnClickListener {
    final LauncherDetailActivity activity;

    SelectionOverlayClickListener(LauncherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View thumbnailToggle) {
        boolean itemFound = false;
        // Counts the list entries passed before a match. It is a valid index only when itemFound
        // is true.
        int itemIndex = 0;
        Bundle image = null;
        // Without a cursor no image data can be read, so the tap is ignored.
        if (activity.cursor != null) {
            // The cursor columns are read by index: 0 ID, 1 date taken, 2 orientation, 3 file
            // path, 4 size. The loader's projection must keep this order.
            activity.cursor.moveToPosition(activity.viewPager.getCurrentItem());
            image = new Bundle();
            image.putLong(MediaStore.Images.ImageColumns._ID, activity.cursor.getLong(0));
            image.putLong(MediaStore.Images.ImageColumns.DATE_TAKEN, activity.cursor.getLong(1));
            image.putInt(MediaStore.Images.ImageColumns.ORIENTATION, activity.cursor.getInt(2));
            image.putString(MediaStore.Images.ImageColumns.DATA, activity.cursor.getString(3));
            image.putLong(MediaStore.Images.ImageColumns.SIZE, activity.cursor.getLong(4));

            // If the selectedPhotos list is not empty, check if the current photo
            // already exists in the list. If it does, it means that the user has
            // selected a photo previously selected and meant to de-select (unselect) the photo.
            if (activity.selectedPhotos.size() > 0) {
                // Check if the photo is already in the selectedPhotos list.
                // If it is, the deselect should be handled.
                long compareID = image.getLong(MediaStore.Images.ImageColumns._ID);

                // Check if the current photo is already in the list of photos to
                // be resized.
                Iterator iterator = activity.selectedPhotos.iterator();

                // Loop through the entire list of selectedPhotos and see if we have a match for
                // the current image.
                while (iterator.hasNext()) {
                    // Grab the current bundle from the iterator
                    Bundle selectedBundle = (Bundle) iterator.next();

                    // Get the ID from the current bundle.
                    long storedID = selectedBundle.getLong(MediaStore.Images.ImageColumns._ID);

                    // If the comparison ID matches a previously stored bundle,
                    // keep the bundle index for later use.
                    if (compareID == storedID) {
                        // Photos are matched by media ID alone. itemIndex now holds the position
                        // that remove(int) uses below.
                        itemFound = true;
                        // Break because we already have a match.
                        break;
                    }
                    // Increment index until the index should match one of the
                    // previously selected images
                    itemIndex++;
                }

                // If the photo was found in the list, remove it from the list and
                // restore its original visual state.
                if (itemFound) {
                    // Remove the Bundle from list.
                    activity.selectedPhotos.remove(itemIndex);
                    Log.d("LauncherDetailActivity", "Item removed from the selected items list");
                    // Decrement the selection count.
                    activity.selectedCount--;
                    // Start the action mode if it is not active yet.
                    if (activity.actionMode == null) {
                        // A deselect can arrive while no action mode exists. One is started so the
                        // code below can retitle or finish it.
                        activity.actionMode = activity.startActionMode(activity.actionModeCallback);
                    }

                    // At zero selections the mode is finished and selectionActive is cleared. With
                    // one left the title reads "1 " plus the images_selected string.
                    if (activity.selectedCount != 0) {
                        // Update the count of selected photos and display that number
                        // to the user in the action bar.
                        activity.actionMode.setTitle(Integer.toString(activity.selectedCount) + " " + activity.getString(R.string.images_selected));
                    } else {
                        activity.selectionActive = false;
                        activity.actionMode.finish();
                    }

                    // In show-all mode only the thumbnail image is reset. Otherwise the pager
                    // shows the selected photos, so removing one changes the data set and the
                    // loader must restart.
                    if (activity.showAllPhotos) {
                        // Replace background with default image.
                        ((ImageView) thumbnailToggle).setImageBitmap(LauncherDetailActivity.unselectedBitmap);
                    } else {
                        // Reload the photos according to the new content of the
                        // selectedPhotos list.
                        if (activity.selectedCount > 0) {
                            activity.getSupportLoaderManager().restartLoader(0, null, activity.loaderCallbacks);
                        } else {
                            // Replace background with default image.
                            ((ImageView) thumbnailToggle).setImageBitmap(LauncherDetailActivity.unselectedBitmap);
                            // The last selected photo is gone, so there is nothing left to filter
                            // by. The view switches back to all photos.
                            activity.showAllPhotos = true;

                            if (activity.actionMode != null) {
                                activity.actionMode.setSubtitle(null);
                                activity.actionMode.finish();
                            }

                            // Remember the current image, then show all photos again.
                            activity.cursor.moveToPosition(activity.viewPager.getCurrentItem());
                            // The on-screen photo's ID is stored before the reload, because
                            // positions change when the filter is dropped. repositionPending
                            // lets the reload return to this photo.
                            activity.currentImageId = activity.cursor.getLong(0);
                            activity.repositionPending = true;
                            // Trigger reload of images through loader.
                            activity.getSupportLoaderManager().restartLoader(0, null, activity.loaderCallbacks);
                        }
                    }
                } else {
                    // Add the photo to the selectedPhotos list (for resize processing).
                    activity.selectedPhotos.add(image);

                    // Set the selection status to true.
                    activity.selectionActive = true;

                    // Apply the visual selection to the thumbnail.
                    ((ImageView) thumbnailToggle).setImageBitmap(LauncherDetailActivity.selectedBitmap);
                    // Increment the image selection count.
                    activity.selectedCount++;

                    // Start the action mode if it is not active yet.
                    if (activity.actionMode == null) {
                        // Same rule as on deselect: a mode is needed before its title can be set.
                        activity.actionMode = activity.startActionMode(activity.actionModeCallback);
                    }
                    // Update the count of selected photos and display that number
                    // to the user in the action bar.
                    activity.actionMode.setTitle(Integer.toString(activity.selectedCount) + " " + activity.getString(R.string.images_selected));
                    Log.d("LauncherDetailActivity", "Item added to selected items list");
                }
            } else {
                // No photos selected yet, just add the photo to the list.
                activity.selectedPhotos.add(image);

                // Set the selection status to true.
                activity.selectionActive = true;

                // Apply the visual selection to the thumbnail.
                ((ImageView) thumbnailToggle).setImageBitmap(LauncherDetailActivity.selectedBitmap);
                // Increment the image selection count.
                activity.selectedCount++;

                // Start the action mode if it is not active yet.
                if (activity.actionMode == null) {
                    activity.actionMode = activity.startActionMode(activity.actionModeCallback);
                }
                // Update the count of selected photos and display that number
                // to the user in the action bar.
                activity.actionMode.setTitle(Integer.toString(activity.selectedCount) + " " + activity.getString(R.string.images_selected));
                // While not all photos are shown, display the subtitle
                // proposing to show all images.
                if (!activity.showAllPhotos) {
                    // The subtitle offers "view all" only while not all photos are shown.
                    activity.actionMode.setSubtitle(R.string.action_mode_view_all);
                } else {
                    activity.actionMode.setSubtitle(null);
                }
                Log.d("LauncherDetailActivity", "Item added to selected items list");
            }
            // Update the selected status
            activity.updateCounter(activity.viewPager.getCurrentItem(), activity.selectedCount);
        }
    }
}
