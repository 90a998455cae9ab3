/*
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads), which cannot be had here:
 * only the members this app calls. No ad is ever served, so nothing calls it back.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
