/*
 * Stand-in for Google's ad request (an ad service, not rebuilt): it requests and shows no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
