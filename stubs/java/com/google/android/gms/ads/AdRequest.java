// Stand-in for Google Play services' ads SDK (play-services-ads), which no registry here serves and
// whose ad server is not reachable: a request for an ad, which asks for nothing in particular.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
