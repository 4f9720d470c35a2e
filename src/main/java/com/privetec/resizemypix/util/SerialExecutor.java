/*
 * Runs submitted runnables one at a time, in the order they were submitted, on BackgroundTask's
 * thread pool.
 */
package com.privetec.resizemypix.util;

import android.annotation.TargetApi;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(11)
class SerialExecutor implements Executor {
	final ArrayDeque pendingRunnables = new ArrayDeque();
	Runnable activeRunnable;

	@Override
	public synchronized void execute(Runnable runnable) {
		this.pendingRunnables.offer(new SerialRunnable(this, runnable));
		if (this.activeRunnable == null) {
			scheduleNext();
		}
	}

	protected synchronized void scheduleNext() {
		// When the queue is empty, activeRunnable becomes null, so the next execute call starts
		// the chain again.
		if ((this.activeRunnable = (Runnable)this.pendingRunnables.poll()) != null) {
			BackgroundTask.THREAD_POOL_EXECUTOR.execute(this.activeRunnable);
		}
	}

}
