package com.privetec.resizemypix;

/**
 * Stands for one activity's image decodes in the ListenerRegistry, so the activity can drop them
 * all at once when it pauses.
 */
class MonitorListener {
}
