package com.privetec.resizemypix.util;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/** The future of a BackgroundTask: posts a result for a task that was cancelled before it ran. */
class TaskFuture extends FutureTask {
	final BackgroundTask task;

	TaskFuture(BackgroundTask task, TaskCallable callable) {
		super(callable);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			task.postResultIfNotInvoked(get());
		} catch (InterruptedException e) {
			Log.w("BackgroundTask", e);
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			task.postResultIfNotInvoked(null);
		}
	}
}
