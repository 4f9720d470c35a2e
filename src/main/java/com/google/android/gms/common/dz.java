/*
 * Holds one static m array with two entries, an ea and an eb, each built from m.a("") once at
 * class initialization.
 */
package com.google.android.gms.common;

final class dz {
	static final m[] a = new m[] {
		new ea(m.a("")),
		new eb(m.a(""))
	};
}
