package com.privetec.resizemypix.util;

class TaskCallable extends ParamsCallable {
	final BackgroundTask task;

	TaskCallable(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public Object call() {
		task.taskInvoked.set(true);
		// 10 is the background thread priority.
		android.os.Process.setThreadPriority(10);
		return task.postResult(task.doInBackground(this.args));
	}
}
