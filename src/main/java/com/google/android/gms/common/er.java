/*
 * Holds one static m array with two entries, an es and an et, each built from m.a("") once at
 * class initialization.
 */
package com.google.android.gms.common;

final class er {
	static final m[] a = new m[] {
		new es(m.a("")),
		new et(m.a(""))
	};
}
