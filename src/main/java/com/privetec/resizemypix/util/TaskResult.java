/*
 * Pairs a task with the values that ResultHandler delivers back to it.
 */
package com.privetec.resizemypix.util;

class TaskResult {
	final BackgroundTask task;
	final Object[] params;

	TaskResult(BackgroundTask task, Object... params) {
		this.task = task;
		this.params = params;
	}
}
