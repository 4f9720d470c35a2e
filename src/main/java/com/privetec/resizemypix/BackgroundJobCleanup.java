package com.privetec.resizemypix;

/** Posted to the activity's thread when a background job ends: closes its progress dialog. */
class BackgroundJobCleanup implements Runnable {
	private final BackgroundJob job;

	BackgroundJobCleanup(BackgroundJob job) {
		this.job = job;
	}

	public void run() {
		job.activity.removeLifecycleListener(job);
		job.dialog.dismiss();
	}
}
