/*
 * Shows the board where pieces are dropped: a zoomable, pannable canvas with the outline image,
 * the numbered spots still open and the pieces already placed. Pinch and scroll gestures edit one
 * transform matrix that drawing and hit testing both use. A caller picks a piece with
 * setLastPointIndex. On a single-finger release, onTouchEvent tests the release point against that
 * piece's box; on a hit it appends the index to the shared MainActivity.completedPoints, marks it
 * in isDrawn and tells the hosting context through DotListener. Points, draw points, images, drawn
 * flags, the border asset name and the base layout come through setters before use.
 */
package com.jalvevia.lowpoly.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvevia.lowpoly.HomeActivity;
import com.jalvevia.lowpoly.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ConnectDotGameView extends View implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    private Paint numberPaint;
    private Paint hintPaint;
    private List<PointF> points = new ArrayList<>();
    private int dotSize;
    private Matrix transformMatrix = new Matrix();
    /**
     * Pinch zoom keeps currentScale above minScale and at most maxScale.
     */
    private float minScale = 0.5f;
    private float currentScale;
    private float maxScale;
    /**
     * Index of the piece being placed, or -1 when none is selected; it indexes points, drawPoints,
     * polyImages, isDrawn and HomeActivity.loadedImages alike.
     */
    private int lastPointIndex = -1;
    private Rect bitmapRect;
    private Bitmap lineBitmap;
    private ArrayList<Bitmap> polyImages;
    private ArrayList<RectF> touchAreas = new ArrayList<>();
    private int textSize;
    private long lastPulseTime;
    String borderImage;
    DotListener listener;
    RelativeLayout baseLayout;
    /**
     * Cleared on release when the selected piece is already placed, then set back to true.
     */
    boolean canConnect = true;
    boolean[] isDrawn;
    boolean firstConnect = true;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private boolean hintMode = false;
    /**
     * pulseStep counts 0 to 39, and pulseScale is the size factor applied to the hinted number.
     */
    private int pulseStep = 0;
    private float pulseScale = 1.0f;
    private boolean initialized = false;
    private List<PointF> drawPoints = new ArrayList<>();
    /**
     * Size factor used by the hit test; it follows currentScale after each accepted pinch, but
     * fitToScreen and resetMatrix do not change it.
     */
    public float zoomScale = 0.5f;
    Context context;

    public interface DotListener {
        void onDotPlaced();
    }

    public ConnectDotGameView(Context context) {
        super(context);
        this.maxScale = 8.0f;
        this.currentScale = 1.0f;
        this.bitmapRect = new Rect();
        this.textSize = 12;
        init(context);
        this.context = context;
        // The context must implement DotListener, or this cast throws ClassCastException.
        this.listener = (DotListener) context;
        init(context);
    }


    public ConnectDotGameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.maxScale = 8.0f;
        this.currentScale = 1.0f;
        this.bitmapRect = new Rect();
        this.textSize = 12;
        this.context = context;
        this.listener = (DotListener) context;
        init(context);
    }

    public ConnectDotGameView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.maxScale = 8.0f;
        this.currentScale = 1.0f;
        this.bitmapRect = new Rect();
        this.textSize = 12;
        init(context);
        this.context = context;
        this.listener = (DotListener) context;
        init(context);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Finishes a drop. On a hit, the selected piece is recorded as completed, its number stops
     * being drawn and the listener is told. On a miss, the base layout is made visible and the
     * selection is cleared.
     */
    private void connectPoint(float x, float y, int index) {
        if (isInsideImage(x, y, index)) {
            if (this.firstConnect) {
                this.firstConnect = false;
            }
            MainActivity.completedPoints.add(lastPointIndex);
            this.isDrawn[lastPointIndex] = true;
            this.lastPointIndex = -1;
            this.listener.onDotPlaced();
        } else {
            baseLayout.setVisibility(View.VISIBLE);
            setLastPointIndex(-1);
        }
    }

    private void init(Context context) {
        this.initialized = true;
        this.dotSize = dpToPx(30);
        // Both detectors send their callbacks back to this view.
        this.scaleDetector = new ScaleGestureDetector(getContext(), this);
        this.gestureDetector = new GestureDetector(getContext(), this);
        this.numberPaint = new Paint();
        this.numberPaint.setStrokeWidth(0.3f);
        this.numberPaint.setStyle(Paint.Style.FILL);
        this.numberPaint.setColor(Color.BLACK);
        this.numberPaint.setTextSize(this.textSize);
        this.numberPaint.setAntiAlias(true);
        this.numberPaint.setDither(true);
        this.numberPaint.setStrokeJoin(Paint.Join.ROUND);
        this.numberPaint.setStrokeCap(Paint.Cap.ROUND);
        this.hintPaint = new Paint();
        this.hintPaint.setStrokeWidth(2.0f);
        this.hintPaint.setStyle(Paint.Style.FILL);
        this.hintPaint.setColor(Color.parseColor("#FFFFFF"));
        this.hintPaint.setTextSize(this.textSize);
        this.hintPaint.setAntiAlias(true);
        this.hintPaint.setDither(true);
        this.hintPaint.setStrokeJoin(Paint.Join.ROUND);
        this.hintPaint.setStrokeCap(Paint.Cap.ROUND);
        // The line bitmap is drawn scaled into this 200x200 square in board coordinates.
        this.bitmapRect.set(0, 0, 200, 200);
    }

    // hit area is the piece's image, scaled with the current zoom
    private boolean isInsideImage(float x, float y, int index) {
        if (index >= this.drawPoints.size()) {
            return false;
        }
        PointF pointF = this.drawPoints.get(index);
        // Maps the piece's board position through the current transform to get its top-left corner
        // on screen.
        float[] fArr = {pointF.x, pointF.y};
        this.transformMatrix.mapPoints(fArr);
        PointF pointF2 = new PointF();
        pointF2.x = fArr[0];
        pointF2.y = fArr[1];
        // Each box side is the image size times 2.4 times zoomScale; at zoomScale 0.5, a
        // 100-pixel-wide piece gets a 120-pixel-wide box starting at its mapped corner.
        return new RectF(pointF2.x, pointF2.y, pointF2.x + HomeActivity.loadedImages.get(index).getWidth() * ((this.zoomScale + (this.zoomScale / 5.0f)) * 2.0f), pointF2.y + HomeActivity.loadedImages.get(index).getHeight() * ((this.zoomScale + (this.zoomScale / 5.0f)) * 2.0f)).contains(x, y);
    }


    public Bitmap loadAsset(String fileName) {

        AssetManager assetManager = context.getAssets();

        InputStream inputStream = null;
        // If opening fails, the stack trace is printed and decoding goes on with a null stream.
        try {
            inputStream = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // decode as bitmap
        Bitmap result = BitmapFactory.decodeStream(inputStream);
        // closeQuietly ignores a null stream and any error on close.
        IOUtils.closeQuietly(inputStream);
        return result;
    }

    public void fitToScreen() {
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        float height = Resources.getSystem().getDisplayMetrics().heightPixels;
        float scale = width / 600.0f;
        Matrix matrix = new Matrix();
        // On a 1080x1920 screen, the 600x600 board is moved to (240, 660) and scaled by 1.8 about
        // (540, 960), so it spans 0 to 1080 across and 420 to 1500 down.
        matrix.postTranslate((width / 2.0f) - 300.0f, (height / 2.0f) - 300.0f);
        matrix.postScale(scale, scale, width / 2.0f, height / 2.0f);
        Log.e("Screen Width is:", width + " And " + height);
        this.transformMatrix.reset();
        this.transformMatrix.set(matrix);
        // Pinch limits are counted from this value, not from the scale the matrix now holds.
        this.currentScale = 0.5f;
        invalidate();
    }

    public void resetMatrix() {
        Matrix matrix = new Matrix();
        // Scaling by 1 and moving by 0 leave an identity matrix, so board coordinates equal view
        // coordinates.
        matrix.postScale(1.0f, 1.0f);
        matrix.postTranslate(0.0f, 0.0f);
        this.transformMatrix.reset();
        this.transformMatrix.set(matrix);
        this.currentScale = 0.5f;
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setPoints supplies at least one point, and the redraw loop at the
        // end starts only then.
        if (this.points != null && this.points.size() > 0) {
            canvas.drawColor(Color.alpha(0));
            // Everything after this is drawn in board coordinates, moved and zoomed by the
            // gestures.
            canvas.concat(this.transformMatrix);
            if (!(this.lineBitmap == null || this.lineBitmap.isRecycled())) {
                canvas.drawBitmap(this.lineBitmap, null, this.bitmapRect, null);
            }
            canvas.save();
            canvas.restore();
            // The border asset is decoded from its file on each frame and is left out once every
            // point is completed.
            if (MainActivity.completedPoints.size() != this.points.size()) {
                canvas.drawBitmap(loadAsset(borderImage), 0, 0, null);
            }
            // Placed pieces are drawn in completion order, so later pieces cover earlier ones.
            for (int i = 0; i < MainActivity.completedPoints.size(); i++) {
                canvas.drawBitmap(this.polyImages.get(MainActivity.completedPoints.get(i)), this.drawPoints.get(MainActivity.completedPoints.get(i)).x, this.drawPoints.get(MainActivity.completedPoints.get(i)).y, null);
            }
            for (int i = 0; i < this.points.size(); i++) {
                if (MainActivity.showNumbers) {
                    // With hints on, the selected number is skipped here and drawn pulsing below.
                    if ((i == this.lastPointIndex && this.hintMode) || this.points == null || this.points.size() <= 0) {
                        continue;
                    }
                    this.numberPaint.setStyle(Paint.Style.FILL);
                    if (!this.isDrawn[i]) {
                        // The -6/+6 offsets roughly centre a 12-pixel label on its point.
                        canvas.drawText("" + (i + 1), this.points.get(i).x - 6.0f, this.points.get(i).y + 6.0f, this.numberPaint);
                    }
                    this.numberPaint.setStyle(Paint.Style.FILL);
                    this.numberPaint.setColor(Color.BLACK);
                }
            }
            if (this.hintMode) {
                // pulse the hinted number up and down in a 40-step cycle
                if (System.currentTimeMillis() - this.lastPulseTime >= 50) {
                    this.pulseStep++;
                    if (this.pulseStep > 39) {
                        this.pulseStep = 0;
                    }
                    if (this.pulseStep >= 0 && this.pulseStep <= 19) {
                        this.pulseScale += 0.05f;
                    } else if (this.pulseStep >= 20 && this.pulseStep <= 39) {
                        this.pulseScale -= 0.05f;
                    }
                    this.lastPulseTime = System.currentTimeMillis();
                }
                if (this.lastPointIndex != -1) {
                    canvas.save();
                    canvas.scale(this.pulseScale, this.pulseScale, this.points.get(this.lastPointIndex).x - 8.0f, this.points.get(this.lastPointIndex).y + 8.0f);
                    canvas.drawText("" + (this.lastPointIndex + 1), this.points.get(this.lastPointIndex).x - 8.0f, this.points.get(this.lastPointIndex).y + 8.0f, this.hintPaint);
                    canvas.restore();
                    canvas.save();
                }
            }
            // Schedules the next frame in 50 ms, which keeps the pulse running and redraws the
            // board continuously while points exist.
            postInvalidateDelayed(50);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Proposed scale after this gesture step; for example, currentScale 1.0 with factor 0.4
        // gives 0.4, which is at or below minScale and is dropped without changing the matrix.
        float scaleFactor = this.currentScale * detector.getScaleFactor();
        if (scaleFactor <= this.minScale || scaleFactor > this.maxScale) {
            return true;
        }
        this.currentScale = detector.getScaleFactor() * this.currentScale;
        Matrix matrix = new Matrix();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        // Scaling about the focus point keeps the spot under the fingers still; postConcat applies
        // it after the existing transform, in view coordinates.
        matrix.postTranslate(-focusX, -focusY);
        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor());
        matrix.postTranslate(focusX, focusY);
        this.transformMatrix.postConcat(matrix);
        this.zoomScale = this.currentScale;
        Log.e("Scale Factor", "Scale:" + this.zoomScale);
        Log.e("Scale Factor", "Scale is:" + detector.getScaleFactor());
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scroll distances are old position minus new, so they are negated to make the board
        // follow the finger.
        this.transformMatrix.postTranslate(-distanceX, -distanceY);
        invalidate();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Log.e("Action Drop Call", "Call Drop Drop");
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        // The scale detector sees every event so it can track both fingers.
        this.scaleDetector.onTouchEvent(motionEvent);
        // Drops are handled only while a single finger is down.
        if (motionEvent.getPointerCount() <= 1) {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                this.gestureDetector.onTouchEvent(motionEvent);
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    Log.e("Action ACTION_UP Call", "Call ACTION_UP");
                    if (this.lastPointIndex != -1) {
                        // A piece already in completedPoints cannot be placed twice.
                        for (int i = 0; i < MainActivity.completedPoints.size(); i++) {
                            if (this.lastPointIndex == MainActivity.completedPoints.get(i)) {
                                canConnect = false;
                            }
                        }
                        if (canConnect) {
                            // x and y are the release point in view coordinates, the same space
                            // isInsideImage maps the piece into.
                            connectPoint(x, y, this.lastPointIndex);
                            invalidate();
                            break;
                        } else {
                            canConnect = true;
                        }
                    } else {
                        break;
                    }
            }
        }
        this.gestureDetector.onTouchEvent(motionEvent);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setBaseLayout(RelativeLayout baseLayout) {
        this.baseLayout = baseLayout;
    }

    public void setBorderImage(String borderImage) {
        this.borderImage = borderImage;
    }

    /**
     * Each draw point is a piece's top-left position in board coordinates, in the same order as
     * points.
     */
    public void setDrawImagePoint(List<PointF> drawPoints) {
        this.drawPoints = drawPoints;
        invalidate();
    }

    public void setHintMode(boolean hintMode) {
        this.hintMode = hintMode;
    }

    /**
     * The array needs one entry per point, since onDraw reads it for every index.
     */
    public void setIsDraw(boolean[] isDrawn) {
        this.isDrawn = isDrawn;
    }

    public void setLineBitmap(Bitmap bitmap) {
        this.lineBitmap = bitmap;
    }

    /**
     * Points are the number positions in board coordinates; their count decides when the border
     * stops being drawn.
     */
    public void setPoints(List<PointF> points) {
        this.points = points;
        invalidate();
    }

    public void setPolyImages(ArrayList<Bitmap> polyImages) {
        this.polyImages = polyImages;
    }

    /**
     * Passing -1 clears the selection; any other value must be a valid piece index.
     */
    public void setLastPointIndex(int lastPointIndex) {
        this.lastPointIndex = lastPointIndex;
        invalidate();
    }
}
