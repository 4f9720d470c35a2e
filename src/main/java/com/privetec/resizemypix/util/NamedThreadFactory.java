/*
 * Creates threads named "AsyncTask #1", "AsyncTask #2" and so on, and the atomic counter keeps the
 * numbers unique across threads.
 */
package com.privetec.resizemypix.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCount = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "AsyncTask #" + this.threadCount.getAndIncrement());
	}

}
