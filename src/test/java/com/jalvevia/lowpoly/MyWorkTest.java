/*
 * Opens MyWork, the saved-files gallery, from the first bottom-menu entry of a fresh home screen.
 * It checks the gallery with nothing saved, and with a GIF and a PNG saved through
 * ShowSavedActivity. That second case covers the card shown for each file type, sharing by tap,
 * and a long-press delete mode that stops taps from sharing until back or delete ends it.
 */
package com.jalvevia.lowpoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalvevia.lowpoly.adapter.SavedFilesAdapter;
import com.polyspheregame.colorbynumber.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    static MyWork open() {
        // The intent that home recorded is built into a real MyWork, so the screen receives
        // exactly what the menu entry sent.
        return Robolectric.buildActivity(MyWork.class, HomeActivityTest.clickBottomEntry(Screens.home(), 0)).setup().get();
    }

    static View card(MyWork work, String name) {
        RecyclerView gallery = work.findViewById(R.id.savedgalleryrecyclerview);
        File[] files = ((SavedFilesAdapter) gallery.getAdapter()).getFiles();
        // The folder comes from the first listed file, so the name is looked up as a sibling of
        // that file. A name not in the list gives -1, and itemView then throws on a null holder.
        int position = Arrays.asList(files).indexOf(new File(files[0].getParentFile(), name));
        return gallery.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void withNothingSavedSaysSoAndTheHeaderBackLeaves() {
        MyWork work = open();
        assertEquals(" No Saved Files! ", ShadowToast.getTextOfLatestToast());
        work.findViewById(R.id.backLL).performClick();
        assertTrue(work.isFinishing());
    }

    @Test
    public void listsSharesAndDeletesTheSavedFiles() {
        ShowSavedActivity result = ShowSavedActivityTest.result();
        ShowSavedActivityTest.choose(result, R.id.save, R.id.gif_savedialogButton);
        ShowSavedActivityTest.choose(result, R.id.save, R.id.image_savedialogButton);
        // Saving runs in the background, so the test waits for the PNG file to exist before
        // opening the gallery.
        Screens.await(() -> ShowSavedActivityTest.external("LowPoly/wolf.png").exists());

        MyWork work = open();
        RecyclerView gallery = work.findViewById(R.id.savedgalleryrecyclerview);
        assertEquals(2, gallery.getAdapter().getItemCount());
        View gif = card(work, "wolf.gif");
        View image = card(work, "wolf.png");
        // Only the GIF card shows the iv_layer overlay.
        assertEquals(View.VISIBLE, gif.findViewById(R.id.iv_layer).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.iv_layer).getVisibility());
        // the GIF shows the PNG saved beside it in LowPolyGifImage
        Screens.await(() -> ((ImageView) gif.findViewById(R.id.iv_file_id)).getDrawable() != null
                && ((ImageView) image.findViewById(R.id.iv_file_id)).getDrawable() != null);
        assertNotNull(((ImageView) gif.findViewById(R.id.iv_file_id)).getDrawable());
        assertNotNull(((ImageView) image.findViewById(R.id.iv_file_id)).getDrawable());

        image.findViewById(R.id.parentLayout).performClick();
        // Tapping a card starts a chooser whose inner intent streams the file's Uri.
        Intent share = shadowOf(work).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(ShowSavedActivityTest.external("LowPoly/wolf.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        View delete = work.findViewById(R.id.fabdelete);
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertTrue(gif.findViewById(R.id.parentLayout).performLongClick()); // consumed: no click follows
        assertEquals(View.VISIBLE, delete.getVisibility());
        image.findViewById(R.id.parentLayout).performClick(); // no sharing while deleting
        assertNull(shadowOf(work).getNextStartedActivity());
        // In delete mode, the first back only leaves the mode; a later back finishes the screen.
        work.onBackPressed();
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertFalse(work.isFinishing());

        gif.findViewById(R.id.parentLayout).performLongClick();
        // Delete removes only the long-pressed GIF, leaves one card and ends delete mode.
        delete.performClick();
        Screens.idle();
        assertFalse(ShowSavedActivityTest.external("LowPoly/wolf.gif").exists());
        assertTrue(ShowSavedActivityTest.external("LowPoly/wolf.png").exists());
        assertEquals(1, gallery.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, delete.getVisibility());
        work.onBackPressed();
        assertTrue(work.isFinishing());
    }
}
