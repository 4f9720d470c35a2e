package com.privetec.resizemypix;

/**
 * Told by a MonitoredActivity, after the superclass has handled the event, when the activity is
 * created, destroyed, started or stopped.
 */
public interface LifecycleListener {

	void onActivityCreated(MonitoredActivity activity);

	void onActivityDestroyed(MonitoredActivity activity);

	void onActivityStarted(MonitoredActivity activity);

	void onActivityStopped(MonitoredActivity activity);
}
