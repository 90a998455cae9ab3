/*
 * Exercises the result screen reached after solving the first preset puzzle, running under
 * Robolectric. Each test starts from result(), which drives the home screen, the game and its Next
 * button through the Screens helpers. The tests then act on the screen through choose(), which
 * taps an icon and then a button on the dialog that icon opens. They cover the replay animation
 * and gif, saving to external storage with a toast for repeat saves, share intents wrapped in a
 * chooser, and a back prompt whose text depends on whether anything was saved.
 */
package com.jalvevia.lowpoly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.jalvevia.lowpoly.view.AnimatePolyView;
import com.polyspheregame.colorbynumber.R;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShowSavedActivityTest {
    /**
     * Resolves a path against Robolectric's external storage directory, which is where the screen
     * writes its saved gif and images.
     */
    static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Finishes the first preset's puzzle and goes on with Next, as a player does. */
    static ShowSavedActivity result() {
        // Index 0 picks the first preset, and the file paths asserted below expect that puzzle's
        // saved files to be named wolf.
        MainActivity game = Screens.openGame(Screens.home(), 0);
        Screens.solve(game);
        game.findViewById(R.id.nextLL).performClick();
        return Screens.next(game, ShowSavedActivity.class);
    }

    static void choose(ShowSavedActivity screen, int icon, int button) {
        screen.findViewById(icon).performClick();
        // The button is looked up on the latest dialog shown, so the icon click must open a dialog
        // first. idle() then lets posted work run before any assertion.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Screens.idle();
    }

    static Intent shared(ShowSavedActivity screen) {
        // Sharing may start the chooser later, so this waits by peeking, which leaves the intent
        // queued, and only then takes it. Each call to shared therefore consumes exactly one
        // started activity.
        Screens.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so callers can check its type,
        // stream and target package.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void replaysThePiecesHoldsShowsTheLogoAndRestartsBesideTheGif() {
        ShowSavedActivity screen = result();
        AnimatePolyView replay = screen.findViewById(R.id.animateview);
        // The counter is awaited at 2, must read 4 once the logo shows, and must drop below 4 when
        // the replay starts over, so the replay holds on the logo before restarting.
        Screens.await(() -> replay.getCounter() == 2);
        assertEquals(2, replay.getCounter());
        Screens.await(() -> replay.showLogo);
        assertEquals(4, replay.getCounter());
        Screens.await(() -> !replay.showLogo);
        assertTrue(replay.getCounter() < 4);
        Screens.await(() -> ((ImageView) screen.findViewById(R.id.gifshow)).getDrawable() != null);
        assertTrue(((ImageView) screen.findViewById(R.id.gifshow)).getDrawable() != null);
    }

    @Test
    public void savesTheGifAndTheImageOnce() throws Exception {
        ShowSavedActivity screen = result();
        choose(screen, R.id.save, R.id.gif_savedialogButton);
        assertEquals("Gif Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The saved gif must match the bundled asset byte for byte, and the same save also writes
        // a png under a separate folder.
        assertArrayEquals(IOUtils.toByteArray(screen.getAssets().open("gif/wolf.gif")), Files.readAllBytes(external("LowPoly/wolf.gif").toPath()));
        assertTrue(external("LowPolyGifImage/wolf.png").exists());
        // A second gif save writes nothing new; only the toast text changes.
        choose(screen, R.id.save, R.id.gif_savedialogButton);
        assertEquals("Already saved!", ShadowToast.getTextOfLatestToast());

        choose(screen, R.id.save, R.id.image_savedialogButton);
        // The image save finishes in the background, so both the file and the toast are awaited
        // before asserting.
        Screens.await(() -> external("LowPoly/wolf.png").exists());
        Screens.await(() -> "Picture saved!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Picture saved!", ShadowToast.getTextOfLatestToast());
        choose(screen, R.id.save, R.id.image_savedialogButton);
        assertEquals("Already saved!", ShadowToast.getTextOfLatestToast());
        // Saving must not start any activity, so nothing may be queued.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void sharingSavesFirstThenSharesToAnyAppOrTheChosenOne() {
        ShowSavedActivity screen = result();
        choose(screen, R.id.toShare, R.id.gif_sharedialogButton);
        Intent gif = shared(screen);
        assertEquals("video/mp4", gif.getType());
        assertEquals(Uri.fromFile(external("LowPoly/wolf.gif")), gif.getParcelableExtra(Intent.EXTRA_STREAM));
        // The plain share icon sets no package, so any app can take the intent.
        assertNull(gif.getPackage());

        choose(screen, R.id.whatsAppShare, R.id.gif_sharedialogButton);
        assertEquals("com.whatsapp", shared(screen).getPackage());

        // The two arrays pair by index: each icon must target the package at the same position.
        int[] apps = {R.id.instagramShare, R.id.facebookShare, R.id.googlePlusShare, R.id.twitterShare, R.id.snapchatShare, R.id.hikeShare};
        String[] packages = {"com.instagram.android", "com.facebook.katana", "com.google.android.gm", "com.twitter.android", "com.snapchat.android", "com.bsb.hike"};
        for (int i = 0; i < apps.length; i++) {
            choose(screen, apps[i], R.id.image_sharedialogButton);
            Intent image = shared(screen);
            assertEquals(packages[i], image.getPackage());
            assertEquals("image/jpeg", image.getType());
            assertTrue(external("LowPoly/wolf.png").exists());
            // shared() already took one intent, so null here shows that each icon choice starts
            // exactly one activity.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        choose(screen, R.id.toShare, R.id.image_sharedialogButton);
        assertNull(shared(screen).getPackage());
    }

    static AlertDialog back(ShowSavedActivity screen, String prompt) {
        screen.findViewById(R.id.back_savepage).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message tells which prompt appeared: the warning shows before any save, and the
        // plain question shows after one.
        assertEquals(prompt, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void backWarnsWhenNothingIsSavedAndYesLeaves() {
        ShowSavedActivity screen = result();
        // The negative button on the warning keeps the screen open, so a save can still follow.
        back(screen, "Really do you want to exit without save?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        choose(screen, R.id.save, R.id.gif_savedialogButton);
        back(screen, "Do you want to exit?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(screen.isFinishing());

        // once the screen is gone, the replay stops
        AnimatePolyView replay = screen.findViewById(R.id.animateview);
        Screens.await(() -> replay.getCounter() < HomeActivity.imageList.length);
        Screens.destroy(screen);
        Screens.idle();
        int counter = replay.getCounter();
        // The wait gives the replay time to advance, and the assertion then requires that it did
        // not.
        Screens.await(() -> replay.getCounter() != counter);
        assertEquals(counter, replay.getCounter());
    }
}
