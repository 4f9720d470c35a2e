package com.privetec.resizemypix;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;

import java.io.Closeable;
import java.io.IOException;

/**
 * Static helpers shared by the editors and the services: file names, closing streams, scaling a
 * bitmap to a fixed size and running a job behind a progress dialog.
 */
public class FileNameHelper {

	/**
	 * The last segment of a path, e.g. "IMG_1.jpg" for "/sdcard/DCIM/IMG_1.jpg". Null when the
	 * path is null or ends with a separator, so the caller invents a name.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() == 0 ? null : name;
	}

	/** Closes the stream when there is one; a failure to close is ignored. */
	public static void closeSilently(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Scales source so that it covers targetWidth x targetHeight and cuts out the centre at exactly
	 * that size. When scaleUp is false a source too small to cover the target is not enlarged: it
	 * is centred unscaled on a bitmap of the target size. May return source itself when it already
	 * has the target size.
	 */
	public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp) {
		float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
		if (!scaleUp && scale > 1f) {
			Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(target);
			canvas.drawBitmap(source, (targetWidth - source.getWidth()) / 2, (targetHeight - source.getHeight()) / 2, null);
			return target;
		}
		Bitmap scaled = source;
		if (scale != 1f) {
			scaler.setScale(scale, scale);
			scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaler, true);
		}
		int width = Math.min(targetWidth, scaled.getWidth());
		int height = Math.min(targetHeight, scaled.getHeight());
		Bitmap result = Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
		if (scaled != source && scaled != result) {
			scaled.recycle();
		}
		return result;
	}

	/**
	 * Shows a progress dialog that cannot be cancelled and runs job on a new thread. When the job
	 * ends the dialog is dismissed through handler, which belongs to the activity's thread. The
	 * dialog hides while the activity is stopped and goes when it is destroyed.
	 */
	public static void startBackgroundJob(MonitoredActivity activity, String title, String message, Runnable job, Handler handler) {
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
	}
}
