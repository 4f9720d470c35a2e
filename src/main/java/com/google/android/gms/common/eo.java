/*
 * Holds one static m array with two entries, an ep and an eq, each built from m.a("") once at
 * class initialization.
 */
package com.google.android.gms.common;

final class eo {
	static final m[] a = new m[] {
		new ep(m.a("")),
		new eq(m.a(""))
	};
}
