package com.jalvevia.lowpoly;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.polyspheregame.colorbynumber.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Takes the app from its start to its screens as a user does, playing the host's part. */
final class Screens {
    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper while work on other threads (AsyncTask, Glide, Timer) finishes. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Takes a finished screen through pause, stop and destroy, as the system does. */
    static void destroy(Activity screen) {
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        host.callActivityOnDestroy(screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The launcher with storage and camera granted, on to the home screen. */
    static HomeActivity home() {
        HomeActivity.selectedPositions.clear(); // a new process
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return next(Robolectric.buildActivity(PermissionActivity.class).setup().get(), HomeActivity.class);
    }

    /** Taps a thumbnail and waits for the puzzle to load and the game screen to open. */
    static MainActivity openGame(HomeActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.rv_imageList);
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_thumbnail).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        MainActivity game = next(home, MainActivity.class);
        idle();
        return game;
    }

    static void drag(View root, int action, float x, float y) {
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build());
    }

    /**
     * Touches a piece in the strip and drags it off the strip to the board, dropping it where the
     * finger is when the piece's shadow covers board point (boardX, boardY).
     */
    static void place(MainActivity game, int piece, float boardX, float boardY) {
        RecyclerView strip = game.findViewById(R.id.recyclerView);
        View pieceView = strip.findViewHolderForAdapterPosition(piece).itemView.findViewById(R.id.imageview_drag_recycler);
        long now = SystemClock.uptimeMillis();
        pieceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(150);
        int[] stripAt = new int[2];
        strip.getLocationInWindow(stripAt);
        // the board fits the 600-unit picture to the screen's width, centred on the screen
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        float height = Resources.getSystem().getDisplayMetrics().heightPixels;
        float scale = width / 600;
        float x = width / 2 + (boardX - 300) * scale;
        float y = height / 2 + (boardY - 300) * scale
                + HomeActivity.loadedImages.get(piece).getHeight() * game.dotGameView.zoomScale * (int) (width / 320) / 2 + width / 10;
        View root = game.getWindow().getDecorView();
        drag(root, DragEvent.ACTION_DRAG_STARTED, 0, 0);
        drag(root, DragEvent.ACTION_DRAG_LOCATION, 10, stripAt[1] + 10);
        drag(root, DragEvent.ACTION_DRAG_LOCATION, x, y);
        drag(root, DragEvent.ACTION_DROP, x, y);
        drag(root, DragEvent.ACTION_DRAG_ENDED, x, y);
        idle();
    }

    /** Places a piece of the placeholder puzzle (four quarters of the board) on its slot. */
    static void placeOnSlot(MainActivity game, int piece) {
        place(game, piece, piece % 2 * 300 + 50, piece / 2 * 300 + 50);
    }

    static void solve(MainActivity game) {
        for (int piece = 0; piece < 4; piece++) {
            placeOnSlot(game, piece);
        }
    }
}
