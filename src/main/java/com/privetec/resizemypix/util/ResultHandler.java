package com.privetec.resizemypix.util;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		TaskResult taskResult = (TaskResult) message.obj;
		// what 1 passes params[0] to finish; what 2 passes all params as progress; other codes are
		// ignored.
		switch (message.what) {
		default:
			break;
		case 1:
			taskResult.task.finish(taskResult.params[0]);
			break;
		case 2:
			taskResult.task.onProgressUpdate(taskResult.params);
			break;
		}
	} 
}
