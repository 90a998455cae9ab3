/*
 * Stand-in for the ad service's AdRequest (com.google.android.gms.ads), which cannot be had here:
 * only the members this app calls. A request carries nothing; no ad is ever served.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
