// Stand-in for a Google Play services internal: a byte holder whose subclasses give their bytes
// through b(). Nothing reads the bytes passed in.
package com.google.android.gms.common;

abstract class cq extends m {
	cq(byte[] bytes) {
	}

	protected abstract byte[] b();
}
