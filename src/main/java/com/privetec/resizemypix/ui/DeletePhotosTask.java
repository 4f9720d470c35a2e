package com.privetec.resizemypix.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.privetec.resizemypix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asynchronous task that deletes the selected images from the storage.
 * <p>
 * For each image, the file is deleted and, if that succeeds, its media store
 * entry is removed as well.
 */
public class DeletePhotosTask extends AsyncTask<Void, Void, Void> {

    private final int count;
    private List photos = new ArrayList();
    final LauncherGridFragment fragment;

    @Override
    protected Void doInBackground(Void... params) {
        return deletePhotos(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishDeletion(result);
    }

    public DeletePhotosTask(LauncherGridFragment fragment, List selectedPhotos) {
        super();
        this.fragment = fragment;
        // count fixes the progress maximum. photos is the caller's list object itself, so changes
        // to it while the task runs change what gets deleted.
        count = selectedPhotos.size();
        photos = selectedPhotos;
    }

    @Override
    protected void onPreExecute() {
        // Show a horizontal progress dialog while the photos are deleted.
        fragment.progressDialog = new ProgressDialog(LauncherGridFragment.activity);
        fragment.progressDialog.setIcon(0);
        fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.deleting_msg));
        fragment.progressDialog.setIndeterminate(false);
        fragment.progressDialog.setMax(count);
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        fragment.progressDialog.show();

        // Lock the current orientation while the task runs.
        if (fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LauncherGridFragment.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            LauncherGridFragment.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Set progress status to true (dialog is showing)
        fragment.progressShowing = true;
    }

    /**
     * Method that removes photos from the storage in a background thread.
     */
    @SuppressLint("NewApi")
    protected Void deletePhotos(Void... params) {
        // An empty list deletes nothing and leaves pendingRefresh unchanged. onPostExecute still
        // runs, so the completion toast is shown anyway.
        if (count > 0) {
            // While this flag is true, GridActionModeCallback refuses to prepare another delete.
            fragment.pendingRefresh = true;
            final Iterator iterator = photos.iterator();

            while (true) {
                if (!iterator.hasNext())
                    break;

                Bundle image = (Bundle) iterator.next();
                File file = new File(image.getString(MediaStore.Images.ImageColumns.DATA));

                // Missing paths and non-files are skipped. They still advance the progress, so the
                // bar reaches its maximum.
                if ((file.exists()) && (file.isFile())) {
                    boolean delete = file.delete();
                    // The media store entry is removed only after the file itself was deleted. A
                    // failed file delete leaves the entry in place.
                    if (delete) {
                        Uri uriToDelete = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getLong(MediaStore.Images.ImageColumns._ID));
                        fragment.getActivity().getContentResolver().delete(uriToDelete, null, null);
                    }
                }
                // Now, update the dialog.
                fragment.progressDialog.incrementProgressBy(1);
            }
            fragment.pendingRefresh = false;
            return null;
        }
        return null;
    }

    /**
     * Post deletion process. This method informs the user that the delete process
     * has completed, clears the selection and finishes the action mode.
     */
    protected void finishDeletion(Void result) {
        super.onPostExecute(result);
        // Dismiss the dialog
        fragment.progressDialog.dismiss();
        // Set the progress showing status back to false.
        fragment.progressShowing = false;
        // Let the sensor decide the orientation again
        LauncherGridFragment.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // The toast reports completion no matter how many files were actually deleted.
        Toast toast = Toast.makeText(fragment.appContext, R.string.delete_complete, Toast.LENGTH_LONG);
        toast.show();

        // Bring the content back to its original state, as the task is now completed
        fragment.clearSelection();
        // Finish the action mode.
        // Note: this call will also call onDestroyActionMode.
        if (null != fragment.actionMode) {
            // finish() also calls onDestroyActionMode, which clears actionMode and the selection.
            fragment.actionMode.finish();
        }
        // The count is reset before the title is updated. fragment.cursor must be non-null for the
        // next line.
        fragment.selectedCount = 0;
        // Update the count of selected photos shown in the action bar.
        fragment.updateRecordCount(fragment.cursor.getCount(), fragment.selectedCount);
    }
}
