/*
 * Checks the home screen through Robolectric: the splash giving way to a two-column preset grid,
 * and finished presets showing their saved pictures instead of grey ones. It also covers a tap
 * that loads a puzzle behind a progress dialog and opens MainActivity, and locked presets gated by
 * a rate prompt whose Yes unlocks them. The bottom and floating menus are checked by the intents
 * they start. Each test starts from Screens.home(), which first clears HomeActivity's static
 * selectedPositions, so the tests do not see each other's picks. Most launches are only read from
 * Robolectric's record of started intents, not run.
 */
package com.jalvevia.lowpoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalvevia.lowpoly.prefs.PrefStore;
import com.polyspheregame.colorbynumber.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Scrolls first and idles the looper so the grid binds a holder for the position. Without
     * this, findViewHolderForAdapterPosition returns null for an off-screen cell such as 68, and
     * reading itemView throws.
     */
    static View cell(HomeActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.rv_imageList);
        grid.scrollToPosition(position);
        Screens.idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Identifies which drawable resource an ImageView shows, from Robolectric's record of the
     * resource the drawable was created from.
     */
    static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashHidesAndGridShowsThePresets() {
        HomeActivity home = Screens.home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_splashScreen).getVisibility());
        Screens.idleFor(4000);
        assertEquals(View.GONE, home.findViewById(R.id.iv_splashScreen).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_loading).getVisibility());

        RecyclerView grid = home.findViewById(R.id.rv_imageList);
        // There are 69 presets, indices 0 to 68, and the last index is checked with coconutgray
        // below.
        assertEquals(69, grid.getAdapter().getItemCount());
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = cell(home, 0);
        // An unfinished preset shows its grey drawable over a gradient background that matches the
        // preset.
        assertEquals(R.drawable.wolfgray, resId(first.findViewById(R.id.iv_thumbnail)));
        assertEquals(R.drawable.wolf_gradient, shadowOf(first.findViewById(R.id.backgroundgradient).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, cell(home, 4).findViewById(R.id.iv_newtag).getVisibility());
        assertEquals(View.GONE, cell(home, 5).findViewById(R.id.iv_newtag).getVisibility());
        assertEquals(R.drawable.coconutgray, resId(cell(home, 68).findViewById(R.id.iv_thumbnail)));
    }

    @Test
    public void finishedPresetsShowTheirSavedThumbnails() throws Exception {
        // This first launch only supplies a context for the data directory and the preferences.
        // The second launch below is the one that reads them.
        HomeActivity first = Screens.home();
        File folder = new File(first.getApplicationInfo().dataDir, "thumbnail");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "deer.png"))) {
            // A 600×600 PNG named after the preset stands in the place a finished game saves to.
            // Its width later shows that the cell displays this file and not the grey resource.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the names recordCompletion stored, one repeated and one that is no preset
        new PrefStore(first).setValue("deer,nothing,lion,deer");

        HomeActivity home = Screens.home();
        // Each recorded name becomes its grid index, in order: deer→6, lion→7, deer again→6.
        // "nothing" matches no preset and is dropped, while the repeated deer is kept.
        assertEquals(java.util.Arrays.asList(6, 7, 6), HomeActivity.selectedPositions);
        ImageView deer = cell(home, 6).findViewById(R.id.iv_thumbnail);
        assertEquals(600, ((BitmapDrawable) deer.getDrawable()).getBitmap().getWidth());
        // lion is recorded but has no saved picture: no grey image either
        assertNull(((ImageView) cell(home, 7).findViewById(R.id.iv_thumbnail)).getDrawable());
        // A preset that is not recorded keeps its grey resource.
        assertEquals(R.drawable.wolfgray, resId(cell(home, 0).findViewById(R.id.iv_thumbnail)));
    }

    @Test
    public void thumbnailOpensItsPuzzle() throws Exception {
        HomeActivity home = Screens.home();
        // Position 7 is lion. The tap puts up a "Loading..." progress dialog while the puzzle
        // loads in the background, so the test waits until an activity start is recorded.
        cell(home, 7).findViewById(R.id.iv_thumbnail).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage());
        Screens.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertFalse(loading.isShowing());
        MainActivity game = Screens.next(home, MainActivity.class);

        // The tap leaves the chosen index and the GIF path in static fields. The game then builds
        // a strip of four pieces and four points from the lion puzzle, on lion's gradient.
        assertEquals(7, com.jalvevia.lowpoly.util.AppConstants.selectedIndex);
        assertEquals("gif/lion.gif", HomeActivity.selectedGif);
        assertEquals(4, ((RecyclerView) game.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(4, game.points.size());
        assertEquals(R.drawable.lion_gradient, shadowOf(game.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
    }

    /**
     * getNextStartedActivity consumes the recorded intent, unlike the peek used while waiting. The
     * next check therefore starts from an empty queue.
     */
    static void assertOpens(HomeActivity home, int position) throws InterruptedException {
        cell(home, position).findViewById(R.id.iv_thumbnail).performClick();
        Screens.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedPresetAsksToRateAndYesUnlocks() throws Exception {
        HomeActivity home = Screens.home();
        // These are the thirteen locked positions. For each one, No on the rate prompt must start
        // nothing, and reading the queue with get keeps one pass from leaking into the next.
        for (int locked : new int[]{10, 13, 19, 22, 30, 34, 40, 49, 51, 56, 59, 63, 66}) {
            cell(home, locked).findViewById(R.id.iv_thumbnail).performClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Please Rate Us 5 * To Unlock All Images Free!", shadowOf(ask).getMessage());
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Screens.idle();
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // Position 11 lies between the locked 10 and 13 and opens without a prompt.
        assertOpens(home, 11);

        cell(home, 10).findViewById(R.id.iv_thumbnail).performClick();
        // Yes opens this package's store page. After that, 10 opens directly, and 13 still opens
        // after a fresh home launch, so the unlock outlives the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
        assertOpens(home, 10);
        // and it stays unlocked on the next start
        assertOpens(Screens.home(), 13);
    }

    /**
     * Clicks the icon inside the menu row, not the row itself. Returns the intent that was
     * started, consumed from the queue, or null if nothing was started.
     */
    static Intent clickBottomEntry(HomeActivity home, int position) {
        RecyclerView menu = home.findViewById(R.id.bottomLayer);
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_homeBottomID).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Invite is a chooser wrapping an ACTION_SEND whose text ends with this package's store link.
     */
    static void assertInvite(HomeActivity home, Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I just love Low Poly App and hope you will love it too. \n https://play.google.com/store/apps/details?id="
                + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bottomMenuEntries() {
        HomeActivity home = Screens.home();
        RecyclerView menu = home.findViewById(R.id.bottomLayer);
        // The five entries, in order, are gallery (MyWork), invite, rate, privacy policy and the
        // developer page.
        assertEquals(5, menu.getAdapter().getItemCount());
        assertEquals(MyWork.class.getName(), clickBottomEntry(home, 0).getComponent().getClassName());
        assertInvite(home, clickBottomEntry(home, 1));
        assertEquals("market://details?id=" + home.getPackageName(), clickBottomEntry(home, 2).getDataString());
        assertEquals("https://policy.example/privacy-policy", clickBottomEntry(home, 3).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", clickBottomEntry(home, 4).getDataString());
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStore() {
        HomeActivity home = Screens.home();
        // With checkActivities on, starting an intent that no activity resolves throws. The
        // market: link therefore fails and rate falls back to the http store page, which the
        // registered browser's filter can take.
        shadowOf(home.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);

        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(), clickBottomEntry(home, 2).getDataString());
    }

    @Test
    public void floatingMenuShowsHidesAndOpensItsEntries() {
        HomeActivity home = Screens.home();
        FloatingActionButton toggle = home.findViewById(R.id.fabSetting);
        // The five floating entries start INVISIBLE, not GONE, and the toggle returns them to
        // INVISIBLE.
        int[] entries = {R.id.layoutFabrate, R.id.layoutFabgallery, R.id.layoutFabinvite, R.id.layoutFabmore, R.id.layoutFabsettings};
        for (int id : entries) {
            assertEquals(View.INVISIBLE, home.findViewById(id).getVisibility());
        }
        toggle.performClick();
        for (int id : entries) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // While the menu is open the toggle shows the clear icon; once closed it goes back to the
        // add icon.
        assertEquals(R.drawable.ic_clear, resId(toggle));

        home.findViewById(R.id.layoutFabrate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.layoutFabgallery).performClick();
        assertEquals(MyWork.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.layoutFabinvite).performClick();
        assertInvite(home, shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.layoutFabmore).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.layoutFabsettings).performClick();
        // The settings entry opens an http privacy page, a different address from the one the
        // bottom menu's privacy entry uses.
        assertEquals("http://privacypolicy.example/", shadowOf(home).getNextStartedActivity().getDataString());

        toggle.performClick();
        for (int id : entries) {
            assertEquals(View.INVISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(R.drawable.ic_add, resId(toggle));
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = Screens.home();
        // The first press only shows a toast. Once the 2 s window has passed, the next press
        // counts as a first press again.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        Screens.idleFor(2000);
        ShadowToast.reset();
        home.onBackPressed(); // a first press again once the window has passed
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());

        // System.exit must not stop the test JVM, so a temporary SecurityManager turns exit into a
        // SecurityException that carries the status. The empty checkPermission allows everything
        // else, including putting the old manager back in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            fail("the second press within 2 s exits");
        } catch (SecurityException exit) {
            // Status 0 shows that the second press calls System.exit(0).
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
