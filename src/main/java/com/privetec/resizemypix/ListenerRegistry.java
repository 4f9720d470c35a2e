package com.privetec.resizemypix;

import java.util.HashSet;
import java.util.Set;

/**
 * The one registry of the activities' decode listeners. An activity removes its listener when it
 * pauses, so no decode reports to it any more.
 */
class ListenerRegistry {
	private static final ListenerRegistry instance = new ListenerRegistry();
	
	private final Set<MonitorListener> listeners = new HashSet<MonitorListener>();
	
	static ListenerRegistry getInstance() {
		return instance;
	}
	
	synchronized void removeListener(MonitorListener listener) {
		listeners.remove(listener);
	}
}
