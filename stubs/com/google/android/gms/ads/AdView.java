/*
 * Stand-in for the ad service's banner AdView (com.google.android.gms.ads), which cannot be had
 * here: only the members this app calls. An empty view: no ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "no banner served");
    }

    public void pause() {
    }

    public void resume() {
    }
}
