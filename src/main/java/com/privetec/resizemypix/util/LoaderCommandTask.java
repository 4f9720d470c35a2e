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

	protected Void dispatchCommand(Object... params) {
		// params[0] must be an Integer: 0 clears, 1 inits the disk cache, 2 flushes, 3 closes;
		// other values do nothing.
		switch (((Integer) params[0]).intValue()) {
		default:
			break;
		case 0:
			this.loader.clearCacheInternal();
			break;
		case 1:
			this.loader.initDiskCacheInternal();
			break;
		case 2:
			this.loader.flushCacheInternal();
			break;
		case 3:
			this.loader.closeCacheInternal();
			break;
		}
		return null;
	}
}
