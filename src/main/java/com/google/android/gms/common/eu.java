/*
 * Holds one static m array with two entries, an ev and an ew, each built from m.a("") once at
 * class initialization.
 */
package com.google.android.gms.common;

final class eu {
	static final m[] a = new m[] {
		new ev(m.a("")),
		new ew(m.a(""))
	};
}
