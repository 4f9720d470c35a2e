package com.privetec.resizemypix.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.privetec.resizemypix.R;

import java.util.ArrayList;

/**
 * Action bar callback.
 * <p>
 * This Class provides the implementation for the ActionMode of LauncherGridFragment:
 * {@code onCreateActionMode}, {@code onPrepareActionMode}, {@code onActionItemClicked}
 * and {@code onDestroyActionMode}.
 */
class GridActionModeCallback implements ActionMode.Callback {

    /**
     * Source of the selection count, cursor, show-all flag and selected list used by the menu
     * actions.
     */
    final LauncherGridFragment fragment;

    GridActionModeCallback(LauncherGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Inflate the menu resource providing ActionBarSherlock items
        MenuInflater menuInflater = actionMode.getMenuInflater();
        // Starts with the empty menu. onPrepareActionMode clears it and picks the real one.
        menuInflater.inflate(R.menu.empty_menu, menu);
        actionMode.setTitle(Integer.toString(fragment.selectedCount) + " " + fragment.getString(R.string.images_selected));
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Clear the menu
        menu.clear();
        // Inflate the menu
        MenuInflater menuInflater = actionMode.getMenuInflater();
        Log.d("LauncherGridFragment", "Number of selected photos: " + String.valueOf(fragment.selectedCount));
        if (fragment.cursor != null) {
            Log.d("LauncherGridFragment", "Total records in cursor: " + String.valueOf(fragment.cursor.getCount()));
        }
        // The menu is rebuilt on each prepare. Show-all mode gets the empty menu; the filtered
        // view gets the delete menu.
        if (fragment.showAllPhotos) {
            menuInflater.inflate(R.menu.empty_menu, menu);
        } else {
            menuInflater.inflate(R.menu.delete_menu, menu);
        }
        actionMode.setTitle(Integer.toString(fragment.selectedCount) + " " + fragment.getString(R.string.images_selected));
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        boolean success = false;
        switch (item.getItemId()) {
            case R.id.action_mode_resize:
                Intent intent = new Intent(fragment.getSherlockActivity(), ResizeActivity.class);
                // NO_HISTORY drops ResizeActivity from the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("com.privetec.resizemypix.mNumberOfSelectedImages", fragment.selectedCount);
                // selectedPhotos must really be an ArrayList of Bundles, or this cast throws
                // ClassCastException.
                intent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) fragment.selectedPhotos);
                intent.putExtra("mShowAllPhotosNoFilter", fragment.showAllPhotos);
                fragment.startActivity(intent);
                success = true;
                break;
            case R.id.action_mode_show_all_toggle:
                fragment.toggleShowAll();
                success = true;
                break;
            case R.id.action_mode_select_all:
                fragment.selectAll();
                success = true;
                break;
            case R.id.action_mode_reset:
                fragment.clearSelection();
                // finish() also calls onDestroyActionMode, which clears the selection a second
                // time.
                actionMode.finish();
                success = true;
                break;
            // The task is stored in the static deleteTask, so ConfirmDeleteClickListener can
            // start it after confirmation. If the dialog is cancelled, the task never runs and the
            // next delete replaces it.
            case R.id.action_mode_delete:
                // If the delete process is already running, then don't
                // start it again.
                if (!fragment.pendingRefresh) {
                    // Prepare the delete task; it runs once the user confirms.
                    LauncherGridFragment.deleteTask = new DeletePhotosTask(fragment, fragment.selectedPhotos);
                    // Display a confirm dialog, asking the user if he/she wishes to
                    // proceed with the removal of photos from the storage
                    DialogFragment deleteDialog = DeleteConfirmDialog.newInstance(fragment.selectedPhotos);

                    deleteDialog.show(fragment.getFragmentManager(), "dialog_fragment_delete_photos");
                }
                // The item counts as handled even when a deletion is still running.
                success = true;
                break;
        }
        // Unknown item IDs return false.
        return success;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // The reference is cleared first, so later selections start a new mode instead of touching
        // this finished one.
        fragment.actionMode = null;
        fragment.clearSelection();
    }
}
