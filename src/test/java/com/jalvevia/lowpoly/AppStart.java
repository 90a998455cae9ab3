/*
 * Drives one launch through the Screens helpers and lets the splash timer run out. It then prints
 * what a user would see: whether the splash is showing, the grid's preset count next to the number
 * of puzzles HomeActivity loaded, and the bottom-menu labels. Finally it draws the whole window
 * into a bitmap for a look by eye, since nothing here is asserted.
 */
package com.jalvevia.lowpoly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.polyspheregame.colorbynumber.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here, as a user does: the launcher PermissionActivity
 * with storage and camera granted goes on to HomeActivity, whose screen is printed and written to
 * target/home.png. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HomeActivity home = Screens.home();
        System.out.println("PermissionActivity started " + home.getClass().getName());
        // Four seconds of main-looper time is enough for the splash to go, the same wait
        // HomeActivityTest uses before it checks that the splash is GONE.
        Screens.idleFor(4000);
        RecyclerView grid = home.findViewById(R.id.rv_imageList);
        RecyclerView menu = home.findViewById(R.id.bottomLayer);
        System.out.println("splash shown: " + (home.findViewById(R.id.iv_splashScreen).getVisibility() == View.VISIBLE));
        System.out.println("thumbnails: " + grid.getAdapter().getItemCount() + " presets, "
                + home.categories.size() + " puzzles loaded");
        StringBuilder labels = new StringBuilder();
        // Only entries the RecyclerView has laid out count as children, so an entry scrolled out
        // of view would be missing from the printed labels.
        for (int i = 0; i < menu.getChildCount(); i++) {
            labels.append(i == 0 ? "" : ", ").append(((TextView) menu.getChildAt(i).findViewById(R.id.bottomline)).getText());
        }
        System.out.println("bottom menu: " + labels);

        View screen = home.getWindow().getDecorView();
        // Setup has already measured the decor view, so its width and height give the window size.
        // The class's NATIVE graphics mode lets draw fill the bitmap with real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen written to " + png.getAbsolutePath());
    }
}
