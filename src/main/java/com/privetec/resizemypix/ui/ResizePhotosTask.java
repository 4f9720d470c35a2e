package com.privetec.resizemypix.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.privetec.resizemypix.R;

import java.io.File;

/**
 * Copies each photo's resized file into destinationDir behind a progress dialog, with orientation
 * locked while it runs.
 */
@SuppressLint("NewApi")
public class ResizePhotosTask extends AsyncTask<Void, Void, Boolean> {

	final MainGridActivity activity;
	private final int fileCount;
	private final File destinationDir;
	
	public ResizePhotosTask(MainGridActivity activity, int fileCount, File destinationDir){
		this.activity = activity;
		this.fileCount = fileCount;
		this.destinationDir = destinationDir;
	}
	
	@Override
	protected void onPreExecute(){
		activity.progressDialog = new ProgressDialog(activity);
		
		activity.progressDialog.setIcon(0);
		activity.progressDialog.setMessage(activity.getResources().getString(R.string.progress_resize));
		activity.progressDialog.setIndeterminate(false);
		activity.progressDialog.setMax(fileCount);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.progressDialog.show();
		
		// Locks the current orientation so a rotation cannot recreate the activity while the
		// dialog and task hold it.
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		activity.progressDialogShowing = true;
	}

	@SuppressLint("NewApi")
	@Override
	protected Boolean doInBackground(Void... params) {
		// With no photos this returns at once, and onPostExecute still dismisses the dialog and
		// shows the saved message.
		if(activity.numberOfSelectedImages == 0) {
			return true;	//Ignore any call to this method if no photos have been loaded into the grid.
		}
		
		activity.savingFiles = true;
		if( !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			activity.savingFiles = false;
	        return false;
	    }
		boolean result = true;

		File sourceFile = null;
		File destinationFile = null;
		// Missing files are skipped, and a copy error moves on to the next file but makes the
		// final message say that not all were saved. Progress still advances by one per entry,
		// so the bar reaches fileCount.
		for(Bundle photos : activity.selectedPhotos){
			String resizedFilename = photos.getString("resized_filename");
			sourceFile = new File(resizedFilename);
			if(sourceFile.exists()){
				// The destination keeps the source file's name.
				destinationFile = new File(destinationDir, sourceFile.getName());
				try {
					result = activity.copyFile(sourceFile, destinationFile, true) && result;
					
				} catch (Throwable e) {
					e.printStackTrace();
					result = false;
				}
			}
			activity.progressDialog.incrementProgressBy(1);
		}
		activity.savingFiles = false;

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		activity.progressDialog.dismiss();		
		activity.progressDialogShowing = false;
		// Releases the orientation lock taken in onPreExecute.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
    	//Tell the user whether the resized images were saved.
		Toast.makeText(activity.appContext, result ? R.string.success_resized_images_saved : R.string.error_resized_images_not_saved, Toast.LENGTH_LONG).show();
	}
}
