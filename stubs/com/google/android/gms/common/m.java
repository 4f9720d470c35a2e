// Stand-in for a Google Play services internal: the base of the byte holders. a() decodes
// nothing; it returns the string's own bytes.
package com.google.android.gms.common;

import java.nio.charset.Charset;

abstract class m {
	static byte[] a(String s) {
		return s.getBytes(Charset.forName("UTF-8"));
	}
}
