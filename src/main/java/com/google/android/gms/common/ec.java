/*
 * Holds one static m array with two entries, an ed and an ee, each built from m.a("") once at
 * class initialization.
 */
package com.google.android.gms.common;

final class ec {
	static final m[] a = new m[] {
		new ed(m.a("")),
		new ee(m.a(""))
	};
}
