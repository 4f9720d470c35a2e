package com.privetec.resizemypix.util;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		TaskResult taskResult = (TaskResult) message.obj;
		// A result passes params[0] to finish; progress passes all params; other codes are ignored.
		switch (message.what) {
		default:
			break;
		case BackgroundTask.MESSAGE_POST_RESULT:
			taskResult.task.finish(taskResult.params[0]);
			break;
		case BackgroundTask.MESSAGE_POST_PROGRESS:
			taskResult.task.onProgressUpdate(taskResult.params);
			break;
		}
	} 
}
