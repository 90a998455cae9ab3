/*
 * Runs one puzzle round. onCreate parses the "x,y" coordinate strings held in HomeActivity into
 * target points and image points, gives them and the loaded piece bitmaps to the game view, and
 * fills a horizontal list with the pieces. Touching a piece builds a scaled shadow bitmap and
 * starts a drag 100 ms later. A drop on the game view is replayed to it as a synthetic ACTION_UP.
 * onDotPlaced compares the static completedPoints list with the target count, and at a match
 * offers to record the image name, save a 600x600 thumbnail and open the saved-work screen.
 * Background music loops through a MediaPlayer that is recreated, never restarted, after each
 * stop.
 */
package com.jalvevia.lowpoly;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvevia.lowpoly.adapter.ImageItemAdapter;
import com.jalvevia.lowpoly.drag.ClipDragShadow;
import com.jalvevia.lowpoly.prefs.PrefStore;
import com.jalvevia.lowpoly.util.AppConstants;
import com.jalvevia.lowpoly.view.ConnectDotGameView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.polyspheregame.colorbynumber.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class MainActivity extends Activity implements View.OnDragListener, ImageItemAdapter.DragListener,
        ConnectDotGameView.DotListener {
    ConnectDotGameView dotGameView;
    /**
     * Target positions parsed from HomeActivity.numberList, one per entry, in the same order.
     */
    List<PointF> points;
    /**
     * Positions parsed from HomeActivity.imageList and passed to setDrawImagePoint; its length
     * need not match the target list.
     */
    List<PointF> drawPoints;
    /**
     * One flag per target, all false at the start. The array itself is handed to the game view
     * through setIsDraw.
     */
    boolean[] drawnFlags;
    RecyclerView polyRecycler;
    ImageItemAdapter polyAdapter;
    LinearLayout nextButton;
    ImageView showHideNumberIcon;
    AdView adView;
    String imageName;
    /**
     * Static, so it outlives this activity; onCreate clears it so each round starts empty, and
     * onDotPlaced compares its size with the target count.
     */
    public static ArrayList<Integer> completedPoints = new ArrayList<>();
    /**
     * Static flag set back to true in onCreate and flipped by the number button, which then
     * rebinds the piece list.
     */
    public static boolean showNumbers = true;
    RelativeLayout mainLayout;
    SharedPreferences prefs;
    /**
     * Loaded from the "FirstTymTutorial" preference; showTutorial sets both the preference and
     * this field to false.
     */
    boolean firstTime = true;
    MediaPlayer musicPlayer;
    /**
     * Starts true; onPause records whether music was playing, and onStart recreates the player
     * only when this is true.
     */
    boolean wasMusicPlaying = true;
    boolean ready = true;
    ImageView shadowImage;
    DisplayMetrics displayMetrics;
    int screenWidth, screenHeight;
    float scale;

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size. The view is first laid out at
     * (0,0) with the size from its LayoutParams, so content beyond width x height is cut off,
     * while a smaller view leaves the rest of the bitmap transparent.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Shows the asset tutorial page in a title-less dialog with a transparent background; any
     * touch on the page or click on its container closes it. The preference is written with
     * commit, which is synchronous, so the automatic showing in onCreate happens only until the
     * first call.
     */
    private void showTutorial() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help);
        WebView webView = dialog.findViewById(R.id.help2_webView);
        webView.loadUrl("file:///android_asset/responsive/tutorial.html");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return true;
            }
        });
        dialog.findViewById(R.id.main_ralative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        window.setAttributes(lp);
        dialog.show();
        prefs.edit().putBoolean("FirstTymTutorial", false).commit();
        firstTime = false;

    }

    @Override
    public void onDotPlaced() {
        Log.e("indexPosition", ":" + completedPoints.size());
        Log.e("Number Poly Length", ":" + HomeActivity.numberList.length);

        if (completedPoints.size() == HomeActivity.numberList.length) {
            nextButton.setVisibility(View.VISIBLE);

            final Dialog congratsDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            congratsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            congratsDialog.setContentView(R.layout.congratulationdialog);

            congratsDialog.getWindow().setBackgroundDrawableResource(R.drawable.black);

            // Not cancelable, so back or an outside touch cannot close it; one of the two buttons
            // must be used.
            congratsDialog.setCancelable(false);
            TextView textTop = congratsDialog.findViewById(R.id.textTop);
            TextView belowText = congratsDialog.findViewById(R.id.textBelow);
            ImageView dialogimage = congratsDialog.findViewById(R.id.dialogimage);


            Button dialogButtonShare = congratsDialog.findViewById(R.id.dialogButtonShare);

            dialogButtonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // recordCompletion must run before saveThumbnail, because it sets imageName,
                    // which names the file. The capture must also be stored in
                    // AppConstants.gradientBitmap first, since that is the bitmap saveThumbnail
                    // writes.
                    recordCompletion();
                    congratsDialog.dismiss();
                    dotGameView.resetMatrix();
                    AppConstants.gradientBitmap = captureView(dotGameView, 600, 600);
                    saveThumbnail();
                    Intent intent = new Intent(MainActivity.this, ShowSavedActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


            Button dialogButtonDONE = congratsDialog.findViewById(R.id.dialogButtonDONE);
            dialogButtonDONE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing leaves the player on the board, refitted to the screen, with the
                    // next button already shown.
                    congratsDialog.dismiss();
                    dotGameView.fitToScreen();
                }
            });

            congratsDialog.show();
        }
    }

    /**
     * Index and list layout of the piece from the last onItemTouch. The list's drag listener and
     * onDrag read both, so they are only meaningful after a touch has set them; selectedLayout is
     * null until then.
     */
    int selectedIndex;
    RelativeLayout selectedLayout;

    @Override
    public void onItemTouch(RecyclerView.Adapter adapter, View view, int position, RelativeLayout selectedLayout) {
        if (adapter == polyAdapter) {
            dotGameView.setBaseLayout(selectedLayout);
            selectedIndex = position;
            this.selectedLayout = selectedLayout;
            Matrix m = new Matrix();
            m.postScale(scale * (dotGameView.zoomScale + dotGameView.zoomScale / 5.0F), scale * (dotGameView.zoomScale + dotGameView.zoomScale / 5.0F));
            shadowImage.setImageBitmap(Bitmap.createBitmap(HomeActivity.loadedImages.get(position), 0, 0, HomeActivity.loadedImages.get(position).getWidth(), HomeActivity.loadedImages.get(position).getHeight(), m, true));
            shadowImage.invalidate();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClipDragShadow shadowBuilder = new ClipDragShadow(MainActivity.this, shadowImage);
                    shadowBuilder.startDrag(null, shadowBuilder, shadowImage, 0);
                }
            }, 100);

        }
    }

    /**
     * Appends the finished image's base name to a comma-separated list in PrefStore. A
     * selectedGif of "cat/heart.gif" stores "heart". Without a '/' in the path, index 1
     * throws.
     */
    public void recordCompletion() {
        Log.e("isCompleted", "called");
        PrefStore ps = new PrefStore(this);
        String prevValues = ps.getValue();
        // Both branches derive the same name; they differ only in whether it replaces nothing or
        // is appended after a comma.
        if (prevValues == null) {
            Log.e("Putting value", "FIrest Time");
            String nameOfImage[];
            nameOfImage = HomeActivity.selectedGif.split("/");
            Log.e("nameOfImage", "0:" + nameOfImage[0]);
            Log.e("nameOfImage", "1:" + nameOfImage[1]);
            // Splits on a literal dot and keeps the first part: "heart.gif" gives "heart", and
            // "a.b.gif" gives "a".
            String nameOfImage2[] = nameOfImage[1].split("\\.");
            Log.e("nameOfImage2", ":" + nameOfImage2[0]);
            imageName = nameOfImage2[0];
            ps.setValue(nameOfImage2[0]);
        } else {
            String nameOfImage[];
            nameOfImage = HomeActivity.selectedGif.split("/");
            Log.e("nameOfImage", "0:" + nameOfImage[0]);
            Log.e("nameOfImage", "1:" + nameOfImage[1]);
            String nameOfImage2[] = nameOfImage[1].split("\\.");
            Log.e("nameOfImage2", ":" + nameOfImage2[0]);
            imageName = nameOfImage2[0];
            ps.setValue(prevValues + "," + nameOfImage2[0]);
        }

    }

    /**
     * Writes AppConstants.gradientBitmap as a PNG named after imageName into a thumbnail folder
     * under the app's data directory, creating the folder when needed. PNG is lossless, so the
     * quality value 20 has no effect. Failures are printed and not rethrown. If imageName was
     * never set, the concatenation yields "null.png".
     */
    public void saveThumbnail() {

        File f = new File(getApplicationInfo().dataDir + "/" + "thumbnail" + "/");
        if (!f.exists()) {
            f.mkdirs();
        }

        File file = new File(f, imageName + ".png"); // the File to save to
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            Bitmap bmp = AppConstants.gradientBitmap;
            bmp.compress(Bitmap.CompressFormat.PNG, 20, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();
            Log.e("cache saved", "name:" + imageName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers the path where compress or flush throws before the explicit close.
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Dispatches header button clicks by view id; ids not listed are ignored.
     */
    public void clicks_ma(View view) {
        switch (view.getId()) {
            case R.id.backLL:
                onBackPressed();
                break;
            case R.id.helpLL:
                showTutorial();
                break;
            case R.id.hintLL:
                // Which of the two icons is visible is the only record of hint state; the icons
                // swap and the game view's hint mode follows.
                if (findViewById(R.id.iv_hintHover).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.iv_hintHover).setVisibility(View.GONE);
                    findViewById(R.id.iv_hint).setVisibility(View.VISIBLE);
                    dotGameView.setHintMode(false);
                } else {
                    findViewById(R.id.iv_hint).setVisibility(View.GONE);
                    findViewById(R.id.iv_hintHover).setVisibility(View.VISIBLE);
                    dotGameView.setHintMode(true);
                }

                break;
            case R.id.onetwothreeLL:
                // Flips the static flag and rebinds every list item so each one is redrawn with
                // the new value.
                if (showNumbers) {
                    showNumbers = false;
                    polyAdapter.notifyDataSetChanged();
                    showHideNumberIcon.setImageResource(R.drawable.onetwothreeunselected);
                } else {
                    showNumbers = true;
                    polyAdapter.notifyDataSetChanged();
                    showHideNumberIcon.setImageResource(R.drawable.onetwothree);
                }
                break;
            case R.id.ll_music:
                // Turning music back on releases the stopped player and creates a new one, since a
                // stopped MediaPlayer cannot simply be started again.
                if (musicPlayer.isPlaying()) {
                    musicPlayer.stop();
                    ((ImageView) findViewById(R.id.iv_music)).setImageResource(R.drawable.ic_volume_off);
                } else {
                    musicPlayer.release();
                    musicPlayer = MediaPlayer.create(this, R.raw.music);
                    musicPlayer.start();
                    musicPlayer.setLooping(true);
                    ((ImageView) findViewById(R.id.iv_music)).setImageResource(R.drawable.ic_volume_up);
                }
                break;
            // Same sequence as the share button in the completion dialog, and needing the same
            // order.
            case R.id.nextLL:
                recordCompletion();
                dotGameView.resetMatrix();
                AppConstants.gradientBitmap = captureView(dotGameView, 600, 600);
                saveThumbnail();
                Intent intent = new Intent(MainActivity.this, ShowSavedActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        setContentView(R.layout.activity_main);
        shadowImage= findViewById(R.id.shadowImage);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        firstTime = prefs.getBoolean("FirstTymTutorial", true);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        showHideNumberIcon = findViewById(R.id.showhidenumber);
        // The list is static, so without this it would still hold the previous round's entries.
        completedPoints.clear();
        nextButton = findViewById(R.id.nextLL);
        dotGameView = findViewById(R.id.connectDotView);
        dotGameView.setOnDragListener(this);
        dotGameView.setPolyImages(HomeActivity.loadedImages);
        dotGameView.setBorderImage(HomeActivity.selectedBorderImage);
        points = new ArrayList<>();

        for (int i = 0; i < HomeActivity.numberList.length; i++) {
            // Each entry must be two integers, as in "120,45", which becomes (120.0, 45.0); a
            // missing or non-integer part throws and stops onCreate.
            String[] parts = HomeActivity.numberList[i].split(",");
            Point p = new Point(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            points.add(new PointF(p));
        }
        dotGameView.setPoints(points);

        drawPoints = new ArrayList<>();
        for (int i = 0; i < HomeActivity.imageList.length; i++) {
            String[] parts = HomeActivity.imageList[i].split(",");
            Point p = new Point(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            drawPoints.add(new PointF(p));
        }
        dotGameView.setDrawImagePoint(drawPoints);

        // Sized by the target list, not the image-point list.
        drawnFlags = new boolean[HomeActivity.numberList.length];
        for (int i = 0; i < HomeActivity.numberList.length; i++) {
            drawnFlags[i] = false;
        }
        dotGameView.setIsDraw(drawnFlags);

        polyAdapter = new ImageItemAdapter(this, dotGameView, HomeActivity.loadedImages);
        polyRecycler = findViewById(R.id.recyclerView);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        polyRecycler.setLayoutManager(mlayoutManager);
        polyRecycler.setAdapter(polyAdapter);

        // While a piece is dragged over the list its slot stays visible; outside the list the piece is tracked on the game view
        polyRecycler.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View recyclerView, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Started hides the source slot and points the game view at the dragged
                        // piece; entering the list shows the slot again and clears the index with
                        // -1; leaving hides it again; the end of the drag rebinds the list and
                        // clears the index.
                        selectedLayout.setVisibility(View.GONE);
                        dotGameView.setLastPointIndex(selectedIndex);
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        selectedLayout.setVisibility(View.VISIBLE);
                        dotGameView.setLastPointIndex(-1);
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        selectedLayout.setVisibility(View.GONE);
                        dotGameView.setLastPointIndex(selectedIndex);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        polyAdapter.notifyDataSetChanged();
                        dotGameView.setLastPointIndex(-1);
                        break;

                    default:
                        break;
                }
                // Returning true, including for ACTION_DRAG_STARTED, keeps this listener receiving
                // the later events of the same drag.
                return true;
            }
        });

        dotGameView.fitToScreen();
        showNumbers = true;

        mainLayout = findViewById(R.id.mainLayout);

        // Both backgrounds use the gradient chosen by AppConstants.selectedIndex.
        dotGameView.setBackgroundResource(AppConstants.gradientImageIds[AppConstants.selectedIndex]);
        mainLayout.setBackgroundResource(AppConstants.gradientImageIds[AppConstants.selectedIndex]);

        if (firstTime) {
            showTutorial();
        }

        musicPlayer = MediaPlayer.create(getApplicationContext(), R.raw.music);
        musicPlayer.start();
        musicPlayer.setLooping(true);

        // Music is switched off when the interstitial is shown; otherwise it keeps playing, with
        // the icon set to match.
        if (HomeActivity.interstitialAd != null && HomeActivity.interstitialAd.isLoaded()) {
            HomeActivity.interstitialAd.show();
            musicPlayer.stop();
            ((ImageView) findViewById(R.id.iv_music)).setImageResource(R.drawable.ic_volume_off);
        } else {
            musicPlayer.start();
            ((ImageView) findViewById(R.id.iv_music)).setImageResource(R.drawable.ic_volume_up);
        }

        displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth=displayMetrics.widthPixels;
        screenHeight=displayMetrics.heightPixels;
        Log.e("ScreenWidth","Width is:"+screenWidth);
        // Integer division happens before the float conversion, so a 1080-pixel-wide screen gives
        // 3, not 3.375, and any screen narrower than 320 pixels gives 0.
        scale=screenWidth/320;

        // Sends one screen-view hit under the name set below, with advertising-id collection
        // enabled.
        Tracker t = ((Controller) getApplication()).getTracker(Controller.TrackerId.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        // Set screen name.
        t.setScreenName("Low Poly Screen");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                Log.d("abcd", "Dropped");
                MotionEvent tempEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, dragEvent.getX(), dragEvent.getY() - (HomeActivity.loadedImages.get(selectedIndex).getHeight() * dotGameView.zoomScale * scale / 2.0F + screenWidth / 10), 0);
                dotGameView.onTouchEvent(tempEvent);
                break;
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
        if (musicPlayer.isPlaying()) {
            wasMusicPlaying = true;
            musicPlayer.stop();
        } else {
            wasMusicPlaying = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
        // Forces the game view to redraw when the screen comes back.
        dotGameView.invalidate();
        Log.e("invalidated", ":called");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A stopped MediaPlayer cannot simply be started again, so it is released and a new one is
        // created when music should resume.
        if (!musicPlayer.isPlaying() && wasMusicPlaying) {
            musicPlayer.release();
            musicPlayer = MediaPlayer.create(this, R.raw.music);
            musicPlayer.start();
            musicPlayer.setLooping(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player created most recently, whether it is playing or stopped.
        musicPlayer.release();
    }
}
