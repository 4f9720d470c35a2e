// Stand-in for the Google Mobile Ads ad request builder (the short-named form): builds an empty
// AdRequest.
package com.google.android.gms.ads;

public final class d {

    public d() {
    }

    public AdRequest a() {
        return new AdRequest();
    }
}
