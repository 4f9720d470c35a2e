// Stand-in for the Google Mobile Ads ad request: holds nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
