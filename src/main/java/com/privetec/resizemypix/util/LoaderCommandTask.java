/*
 * Runs one of the loader's cache commands in a background task: clear, initialise the disk cache,
 * flush or close. The integer code passed as the first argument picks the command, and the result
 * is always null.
 */
package com.privetec.resizemypix.util;

public class LoaderCommandTask extends BackgroundTask {
	final BaseBitmapLoader loader;

	@Override
	protected Object doInBackground(Object... objects) {
		return dispatchCommand(objects);
	}

	protected LoaderCommandTask(BaseBitmapLoader loader) {
		this.loader = loader;
	}

	/**
	 * A null or non-Integer first argument throws before any command runs.
	 */
	protected Void dispatchCommand(Object... params) {
		// params[0] must be an Integer, one of BaseBitmapLoader's MESSAGE_ codes; other values do
		// nothing.
		switch (((Integer) params[0]).intValue()) {
		default:
			break;
		case BaseBitmapLoader.MESSAGE_CLEAR:
			this.loader.clearCacheInternal();
			break;
		case BaseBitmapLoader.MESSAGE_INIT_DISK_CACHE:
			this.loader.initDiskCacheInternal();
			break;
		case BaseBitmapLoader.MESSAGE_FLUSH:
			this.loader.flushCacheInternal();
			break;
		case BaseBitmapLoader.MESSAGE_CLOSE:
			this.loader.closeCacheInternal();
			break;
		}
		return null;
	}
}
