/*
 * Subclass of cq that passes its constructor bytes to super and overrides b() to call m.a("")
 * again on every invocation.
 */
package com.google.android.gms.common;

final class dy extends cq {
	dy(byte[] bytes) {
		super(bytes);
	}
	
	@Override
	protected byte[] b() {
		return m.a("");
	}
}
