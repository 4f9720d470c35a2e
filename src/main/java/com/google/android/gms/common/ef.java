/*
 * Holds one static m array with two entries, an eg and an eh, each built from m.a("") once at
 * class initialization.
 */
package com.google.android.gms.common;

final class ef {
	static final m[] a = new m[] {
		new eg(m.a("")),
		new eh(m.a(""))
	};
}
