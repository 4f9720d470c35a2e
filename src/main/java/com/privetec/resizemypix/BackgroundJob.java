package com.privetec.resizemypix;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Runs a job started by FileNameHelper.startBackgroundJob on its own thread and follows the
 * activity so that the progress dialog hides, shows and goes with it.
 */
class BackgroundJob implements Runnable, LifecycleListener {
	final MonitoredActivity activity;
	final ProgressDialog dialog;
	private final Runnable job;
	private final Handler handler;

	BackgroundJob(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
		this.activity = activity;
		this.job = job;
		this.dialog = dialog;
		this.handler = handler;
		activity.addLifecycleListener(this);
	}

	public void run() {
		try {
			job.run();
		} finally {
			handler.post(new BackgroundJobCleanup(this));
		}
	}

	public void onActivityCreated(MonitoredActivity activity) {
	}

	// The listener stays registered until the cleanup runs: the activity's list must not change
	// inside a callback.
	public void onActivityDestroyed(MonitoredActivity activity) {
		dialog.dismiss();
	}

	public void onActivityStarted(MonitoredActivity activity) {
		dialog.show();
	}

	public void onActivityStopped(MonitoredActivity activity) {
		dialog.hide();
	}
}
