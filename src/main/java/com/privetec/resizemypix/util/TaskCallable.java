/*
 * Runs a task's background work: it marks the task invoked, lowers the thread to background
 * priority, then passes the doInBackground result to postResult.
 */
package com.privetec.resizemypix.util;

import android.os.Process;

class TaskCallable extends ParamsCallable {
	final BackgroundTask task;

	TaskCallable(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public Object call() {
		task.taskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return task.postResult(task.doInBackground(this.args));
	}
}
