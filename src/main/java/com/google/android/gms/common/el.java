/*
 * Holds one static m array with two entries, an em and an en, each built from m.a("") once at
 * class initialization.
 */
package com.google.android.gms.common;

final class el {
	static final m[] a = new m[] {
		new em(m.a("")),
		new en(m.a(""))
	};
}
