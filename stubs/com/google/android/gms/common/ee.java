// Stand-in for a Google Play services internal: a byte holder with no bytes.
package com.google.android.gms.common;

final class ee extends cq {
	ee(byte[] bytes) {
		super(bytes);
	}
	
	@Override
	protected byte[] b() {
		return m.a("");
	}
}
