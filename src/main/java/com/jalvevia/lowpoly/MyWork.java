/*
 * Shows saved pictures in a two-column staggered grid backed by SavedFilesAdapter. A tap shares
 * the tapped file through a chooser with a text that links to the app, except in delete mode. A
 * long press shows the delete button, turns on delete mode and binds the button to the pressed
 * position. Deleting removes the file at that position in the listing of the external-storage
 * folder named by the foldername string, then rebuilds the grid and leaves delete mode. Back first
 * leaves delete mode and only then closes the screen.
 */
package com.jalvevia.lowpoly;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalvevia.lowpoly.adapter.SavedFilesAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.polyspheregame.colorbynumber.R;

import java.io.File;

public class MyWork extends AppCompatActivity implements SavedFilesAdapter.SavedFilesListener {
    RecyclerView galleryView;
    SavedFilesAdapter galleryAdapter;
    FloatingActionButton deleteButton;
    File[] imageFiles;
    /**
     * True while the delete button is visible; taps do not share in that state.
     */
    boolean deleteMode = false;

    /**
     * Installs a fresh adapter, which is how the grid is refreshed after a delete.
     */
    private void setupGallery() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        galleryView.setLayoutManager(layoutManager);
        galleryAdapter = new SavedFilesAdapter(this);
        galleryView.setAdapter(galleryAdapter);

    }

    @Override
    public void onItemClick(SavedFilesAdapter adapter, View view, int position) {
        // Takes the adapter's file array on each click; position indexes into that array.
        imageFiles = adapter.getFiles();
        if (!deleteMode) {
            Toast.makeText(this, "Sharing, Please Wait!!.....", Toast.LENGTH_LONG).show();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "I love " + getApplicationContext().getString(R.string.foldername) + " App. Try it \n https://play.google.com/store/apps/details?id=" + getPackageName());

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFiles[position]));
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        }
    }

    @Override
    public void onItemLongClick(SavedFilesAdapter adapter, View view, final int position) {
        if (deleteButton.getVisibility() == View.INVISIBLE) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteMode = true;
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteImage(position);
                }
            });
        }
    }

    public void deleteImage(int position) {
        // The position is applied to this directory listing, which is read again here rather than
        // taken from the adapter.
        String root = Environment.getExternalStorageDirectory() + java.io.File.separator + getResources().getString(R.string.foldername);
        File dir = new File(root);
        File[] files = dir.listFiles();
        files[position].delete();
        deleteMode = false;
        setupGallery();
        deleteButton.setVisibility(View.INVISIBLE);
    }

    public void headerClick(View view) {
        switch (view.getId()) {
            case R.id.backLL:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the delete button and ends delete mode; the next one
        // closes the screen.
        if (deleteButton.getVisibility() == View.VISIBLE) {
            deleteButton.setVisibility(View.INVISIBLE);
            deleteMode = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.myworklayout);
        galleryView = findViewById(R.id.savedgalleryrecyclerview);
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        galleryView.setLayoutManager(layoutManager);
        galleryAdapter=new SavedFilesAdapter(this);
        galleryView.setAdapter(galleryAdapter);
        deleteButton = findViewById(R.id.fabdelete);

        Tracker t = ((Controller) getApplication()).getTracker(Controller.TrackerId.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        // Set screen name.
        t.setScreenName("My Work Screen");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }
    }
