/*
 * Keeps a list of LifecycleListener objects and tells each of them, in the order they were added,
 * when this activity is created, started, stopped and destroyed.
 */
package com.privetec.resizemypix;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

public class MonitoredActivity extends SherlockActivity {
	
	private final ArrayList listeners = new ArrayList();
	
	// Listen for the lifecycle events of this activity. Keep track of the listener
	public void addLifecycleListener(LifecycleListener listener) {
		// contains compares with equals, so a listener equal to one already held is not added
		// again and hears each event only once.
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}
	
	// Remove the lifecycle listener tracking
	public void removeLifecycleListener(LifecycleListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners are called only after the superclass has handled the event; the other three
		// callbacks follow the same order.
		for (LifecycleListener listener : (ArrayList<LifecycleListener>) listeners) {
			listener.onActivityCreated(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifecycleListener listener : (ArrayList<LifecycleListener>) listeners) {
			listener.onActivityDestroyed(this);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		for (LifecycleListener listener : (ArrayList<LifecycleListener>) listeners) {
			listener.onActivityStarted(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		for (LifecycleListener listener : (ArrayList<LifecycleListener>) listeners) {
			listener.onActivityStopped(this);
		}
	}
}
