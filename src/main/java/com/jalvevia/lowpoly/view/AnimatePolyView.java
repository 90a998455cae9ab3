/*
 * Replays the pieces a player has placed by drawing them one by one onto a 600x600 offscreen
 * frame, then shows that frame stretched to the screen width. Piece bitmaps and their "x,y"
 * positions come from the static HomeActivity.loadedImages and HomeActivity.imageList, which must
 * be filled before the view is built. The drawing order comes from MainActivity.completedPoints.
 * Callers drive the replay with setCounter, which does not redraw on its own, and can switch to a
 * logo through showLogo.
 */
package com.jalvevia.lowpoly.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalvevia.lowpoly.HomeActivity;
import com.jalvevia.lowpoly.MainActivity;
import com.polyspheregame.colorbynumber.R;

import java.util.ArrayList;

public class AnimatePolyView extends View {
    String[] imagePoints;
    ArrayList<PointF> points;
    Bitmap frameBitmap;
    ArrayList<Bitmap> images = new ArrayList<>();
    boolean firstDraw = true;
    Matrix displayMatrix = new Matrix();
    public boolean showLogo = false;
    int counter = 0;

    public AnimatePolyView(Context context) {
        super(context);
        init();
    }

    public AnimatePolyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public AnimatePolyView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        this.images = HomeActivity.loadedImages;
        this.imagePoints = HomeActivity.imageList;
        this.points = new ArrayList<>();
        // each entry is an "x,y" position
        for (int i = 0; i < this.imagePoints.length; i++) {
            String[] split = this.imagePoints[i].split(",");
            // A malformed entry throws NumberFormatException or ArrayIndexOutOfBoundsException
            // here.
            this.points.add(new PointF(new Point(Integer.parseInt(split[0]), Integer.parseInt(split[1]))));
        }
        this.frameBitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        updateMatrix();
    }

    public void updateMatrix() {
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        float scale = width / 600.0f;
        Matrix matrix = new Matrix();
        // With a 1080-pixel width the frame is moved to (240, 240) and scaled by 1.8 about (540,
        // 540), so its corners land on 0 and 1080; the screen width is used for both axes.
        matrix.postTranslate((width / 2.0f) - 300.0f, (width / 2.0f) - 300.0f);
        matrix.postScale(scale, scale, width / 2.0f, width / 2.0f);
        this.displayMatrix.reset();
        this.displayMatrix.set(matrix);
        invalidate();
    }

    public int getCounter() {
        return this.counter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.concat(this.displayMatrix);
        Canvas frameCanvas = new Canvas(this.frameBitmap);
        // The frame keeps its pixels between draws, so it is wiped only when the replay restarts
        // from zero.
        if (this.counter == 0) {
            frameCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        // The first draw shows the frame without adding pieces.
        if (this.firstDraw) {
            this.firstDraw = false;
        } else if (this.showLogo) {
            Log.e("Drawing", "Logo");
            frameCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            frameCanvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.logo), 600, 600, false), 0.0f, 0.0f, null);
        } else {
            // Redraws the first counter pieces in completion order on top of what the frame
            // already holds; counter must not exceed MainActivity.completedPoints.size().
            for (int i = 0; i < this.counter; i++) {
                frameCanvas.drawBitmap(this.images.get(MainActivity.completedPoints.get(i)), this.points.get(MainActivity.completedPoints.get(i)).x, this.points.get(MainActivity.completedPoints.get(i)).y, null);
            }
        }
        canvas.drawBitmap(this.frameBitmap, 0.0f, 0.0f, null);
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
