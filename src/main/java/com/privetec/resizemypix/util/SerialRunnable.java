/*
 * Wraps a runnable so that SerialExecutor schedules the next one in finally, even if the wrapped
 * run throws.
 */
package com.privetec.resizemypix.util;

class SerialRunnable implements Runnable {
	final SerialExecutor executor;
	private final Runnable runnable;

	SerialRunnable(SerialExecutor executor, Runnable runnable) {
		this.executor = executor;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		try {
			this.runnable.run();
		} finally {
			this.executor.scheduleNext();
		}
	}
}
