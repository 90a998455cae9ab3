/*
 * Builds a drag shadow that keeps the view's default size and picture but moves the touch point
 * below the shadow. The touch point sits at the shadow's horizontal centre and a tenth of the
 * screen width below its bottom edge, so the shadow is drawn above the finger. The screen width is
 * read once in the constructor, which requires the context to be a MainActivity.
 */
package com.jalvevia.lowpoly.drag;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalvevia.lowpoly.MainActivity;

public class ClipDragShadow extends View.DragShadowBuilder {
    private View view;
    private DisplayMetrics displayMetrics;
    private int screenHeight;
    private int screenWidth;
    private Context context;

    public ClipDragShadow(Context context, View view) {
        super(view);
        this.context = context;
        this.view = view;
        this.displayMetrics = new DisplayMetrics();
        ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.screenWidth = this.displayMetrics.widthPixels;
        this.screenHeight = this.displayMetrics.heightPixels;
    }

    public void startDrag(ClipData data, View.DragShadowBuilder shadowBuilder, Object myLocalState, int flags) {
        this.view.startDrag(data, shadowBuilder, myLocalState, flags);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
        int height = outShadowSize.y;
        // For a 1080-pixel-wide screen and a 200x150 shadow, this gives a touch point of (100,
        // 258).
        int touchOffset = this.screenWidth / 10;
        outShadowTouchPoint.x = outShadowSize.x / 2;
        outShadowTouchPoint.y = height + touchOffset;
    }
}
