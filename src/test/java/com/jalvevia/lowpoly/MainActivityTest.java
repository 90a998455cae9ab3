/*
 * Plays puzzles in MainActivity after opening them from home through Screens. It covers dragging
 * pieces from the strip onto the board, the toolbar's help, hint, number, music and back controls,
 * and finishing a puzzle. Placement is judged by the static completedPoints list and by sampling
 * board pixels. Finishing is judged by the names stored in PrefStore, a 600×600 thumbnail file,
 * and a start of ShowSavedActivity. The music checks rely on Screens.home() giving every media
 * source a 500 ms length, so that MediaPlayer can prepare and play under Robolectric.
 */
package com.jalvevia.lowpoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevia.lowpoly.prefs.PrefStore;
import com.polyspheregame.colorbynumber.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The strip item's main_recycler view is the slot marker, and it goes GONE once its piece is
     * placed.
     */
    static View slot(MainActivity game, int piece) {
        RecyclerView strip = game.findViewById(R.id.recyclerView);
        return strip.findViewHolderForAdapterPosition(piece).itemView.findViewById(R.id.main_recycler);
    }

    /**
     * Draws the board into a new bitmap of its laid-out size and reads one pixel, with x and y in
     * view pixels. The test method needs NATIVE graphics mode for this to return drawn colours.
     */
    static int boardPixel(MainActivity game, int x, int y) {
        View board = game.findViewById(R.id.connectDotView);
        Bitmap picture = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(picture));
        return picture.getPixel(x, y);
    }

    static int icon(MainActivity game, int id) {
        return shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPieceDroppedOnItsSlotIsPlacedElsewhereItComesBack() throws Exception {
        MainActivity game = Screens.openGame(Screens.home(), 0);
        // the first piece, a red triangle, covers board point (150, 180): (80, 171) on this screen
        assertNotEquals(0xffe53935, boardPixel(game, 80, 171));

        // placeOnSlot(0) drops piece 0 at board point (50, 50), inside its quarter. The piece is
        // recorded, its strip slot hides, and the sampled pixel takes the piece's colour.
        Screens.placeOnSlot(game, 0);
        assertEquals(Arrays.asList(0), MainActivity.completedPoints);
        assertEquals(View.GONE, slot(game, 0).getVisibility());
        assertEquals(0xffe53935, boardPixel(game, 80, 171));

        // A drop above the board records nothing, and piece 1's slot stays visible.
        Screens.place(game, 1, 300, -150); // above the board
        assertEquals(Arrays.asList(0), MainActivity.completedPoints);
        assertEquals(View.VISIBLE, slot(game, 1).getVisibility());

        // a placed piece is not placed twice
        game.dotGameView.setLastPointIndex(0);
        // Setting the last dragged index back to 0 and sending a bare DROP straight to onDrag
        // replays piece 0. completedPoints must not gain a second 0.
        game.onDrag(game.dotGameView, org.robolectric.shadows.DragEventBuilder.newBuilder()
                .setAction(android.view.DragEvent.ACTION_DROP).setX(40).setY(300).build());
        assertEquals(Arrays.asList(0), MainActivity.completedPoints);
    }

    @Test
    public void toolbarTogglesHelpAndBack() {
        HomeActivity home = Screens.home();
        MainActivity game = Screens.openGame(home, 0);
        // the tutorial opens by itself on the first game only
        Dialog tutorial = ShadowDialog.getLatestDialog();
        WebView page = tutorial.findViewById(R.id.help2_webView);
        assertEquals("file:///android_asset/responsive/tutorial.html", shadowOf(page).getLastLoadedUrl());
        // Tapping the dialog's root layout closes the tutorial.
        tutorial.findViewById(R.id.main_ralative).performClick();
        assertFalse(tutorial.isShowing());
        // A second game opened from the same home does not open the tutorial by itself: the latest
        // dialog holds no tutorial web view until help is tapped.
        game.finish();
        MainActivity second = Screens.openGame(home, 1);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.help2_webView));
        second.findViewById(R.id.helpLL).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Each tap on hint swaps between the hover image and the plain icon.
        second.findViewById(R.id.hintLL).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_hintHover).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_hint).getVisibility());
        second.findViewById(R.id.hintLL).performClick();
        assertEquals(View.GONE, second.findViewById(R.id.iv_hintHover).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_hint).getVisibility());

        // Slot 2 shows its 1-based number, "3". The 123 button hides the number and swaps its own
        // icon, and idling lets the strip rebind before the check.
        TextView number = (TextView) slot(second, 2).findViewById(R.id.textView_recycler);
        assertEquals("3", number.getText().toString());
        second.findViewById(R.id.onetwothreeLL).performClick();
        Screens.idle();
        assertEquals(View.GONE, ((View) slot(second, 2).findViewById(R.id.textView_recycler)).getVisibility());
        assertEquals(R.drawable.onetwothreeunselected, icon(second, R.id.showhidenumber));
        second.findViewById(R.id.onetwothreeLL).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, ((View) slot(second, 2).findViewById(R.id.textView_recycler)).getVisibility());
        assertEquals(R.drawable.onetwothree, icon(second, R.id.showhidenumber));

        // Turning the music off releases the player, and turning it on makes a new one.
        // musicPlayer is therefore reread after each tap, and the first player ends in END.
        MediaPlayer first = second.musicPlayer;
        assertTrue(first.isPlaying());
        second.findViewById(R.id.ll_music).performClick();
        assertFalse(second.musicPlayer.isPlaying());
        assertEquals(R.drawable.ic_volume_off, icon(second, R.id.iv_music));
        second.findViewById(R.id.ll_music).performClick();
        assertTrue(second.musicPlayer.isPlaying());
        assertEquals(R.drawable.ic_volume_up, icon(second, R.id.iv_music));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState()); // the stopped player is released

        // to the background and back: the music goes on in a new player, the old one released
        MediaPlayer before = second.musicPlayer;
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(second);
        host.callActivityOnStop(second);
        host.callActivityOnRestart(second);
        host.callActivityOnStart(second);
        host.callActivityOnResume(second);
        assertTrue(second.musicPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());

        // The toolbar back and the system back both ask before leaving: No keeps the game running,
        // Yes finishes it.
        second.findViewById(R.id.backLL).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(second.isFinishing());
        second.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(second.isFinishing());
        // Destroying the finished screen releases the player it was holding at the time.
        Screens.destroy(second);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second.musicPlayer).getState());
    }

    /**
     * names is the whole comma-separated list expected in PrefStore. Its last entry is the puzzle
     * just finished, so for "wolf,lion" the helper checks thumbnail/lion.png for 600×600. It also
     * checks that ShowSavedActivity was started and that the game is finishing.
     */
    static void assertFinishedAndSaved(MainActivity game, String names) {
        assertEquals(names, new PrefStore(game).getValue());
        String name = names.substring(names.lastIndexOf(',') + 1);
        Bitmap thumbnail = BitmapFactory.decodeFile(new File(game.getApplicationInfo().dataDir, "thumbnail/" + name + ".png").getPath());
        assertEquals(600, thumbnail.getWidth());
        assertEquals(600, thumbnail.getHeight());
        assertEquals(ShowSavedActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void theLastPieceFinishesAndShareOrNextRecordsIt() {
        HomeActivity home = Screens.home();
        MainActivity game = Screens.openGame(home, 0);
        // Pieces 0 to 2 on their slots leave next hidden. Piece 3 at (350, 350) is its own slot,
        // since 3 % 2 * 300 + 50 = 350 and 3 / 2 * 300 + 50 = 350, and placing it finishes the
        // puzzle.
        for (int piece = 0; piece < 3; piece++) {
            Screens.placeOnSlot(game, piece);
        }
        assertEquals(View.GONE, game.findViewById(R.id.nextLL).getVisibility());
        Screens.place(game, 3, 350, 350);
        assertEquals(View.VISIBLE, game.findViewById(R.id.nextLL).getVisibility());
        Dialog congratulations = ShadowDialog.getLatestDialog();
        assertTrue(congratulations.isShowing());
        // Done only closes the congratulations dialog. The completion is recorded by next or
        // share.
        congratulations.findViewById(R.id.dialogButtonDONE).performClick();
        assertFalse(congratulations.isShowing());

        game.findViewById(R.id.nextLL).performClick();
        assertFinishedAndSaved(game, "wolf");

        // Finishing lion appends to the stored list instead of replacing it, giving "wolf,lion".
        MainActivity lion = Screens.openGame(home, 7);
        Screens.solve(lion);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonShare).performClick();
        assertFinishedAndSaved(lion, "wolf,lion");

        // back on Home, the finished presets show their pictures
        home.onResume();
        Screens.idle();
        ImageView wolf = HomeActivityTest.cell(home, 0).findViewById(R.id.iv_thumbnail);
        assertEquals(600, ((BitmapDrawable) wolf.getDrawable()).getBitmap().getWidth());
    }
}
