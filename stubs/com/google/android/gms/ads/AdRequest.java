// Stand-in for the Google Mobile Ads SDK (not rebuilt here): a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code of a request that the network could not fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
