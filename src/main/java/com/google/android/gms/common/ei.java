/*
 * Holds one static m array with two entries, an ej and an ek, each built from m.a("") once at
 * class initialization.
 */
package com.google.android.gms.common;

final class ei {
	static final m[] a = new m[] {
		new ej(m.a("")),
		new ek(m.a(""))
	};
}
