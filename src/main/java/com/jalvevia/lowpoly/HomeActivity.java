/*
 * Runs the home screen: a two-column thumbnail grid, a horizontal bottom menu and a floating menu
 * of store, share and policy links. Category metadata is parsed once from a JSON asset. Tapping a
 * thumbnail runs a background task that decodes that category's shape images and reads its
 * ';'-separated lists into static fields, then opens MainActivity with an intent that carries no
 * extras. Saved names from PrefStore are matched against presetNames to rebuild selectedPositions
 * in onCreate and again in onResume, and the grid is then told to redraw. Some thumbnail positions
 * are gated behind a rate prompt whose answer persists in shared preferences.
 */
package com.jalvevia.lowpoly;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvevia.lowpoly.prefs.PrefStore;
import com.jalvevia.lowpoly.util.AppConstants;
import com.jalvevia.lowpoly.adapter.BottomMenuAdapter;
import com.jalvevia.lowpoly.adapter.ThumbnailAdapter;
import com.jalvevia.lowpoly.model.ImageFiles;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.polyspheregame.colorbynumber.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements BottomMenuAdapter.BottomMenuListener,
        ThumbnailAdapter.ThumbnailClickListener {
    /**
     * Set by LoadCategoryTask from the chosen category just before MainActivity starts; being
     * static, they outlive this activity and can be read from elsewhere.
     */
    public static String selectedBorderImage, selectedGif;
    private RecyclerView imageGrid;
    private ThumbnailAdapter imageGridAdapter;
    /**
     * Static, created and loaded in onCreate; its listener hides the splash as soon as an ad is
     * ready.
     */
    static InterstitialAd interstitialAd;
    AdRequest adRequest;
    SharedPreferences prefs;
    /**
     * Mirrors the "FirstTimeRate" preference: true until the user taps Yes in the rate dialog, and
     * while true the positions listed in onThumbnailClick open that dialog instead of a category.
     */
    boolean showRatePrompt;
    LinearLayout fabRateLayout, fabInviteLayout, fabMoreLayout, fabSettingsLayout, fabGalleryLayout;
    FloatingActionButton fabToggle;

    ImageView splashImage;
    LinearLayout loadingLayout;

    /**
     * Filled by loadCategories; a thumbnail position is used directly as an index into this list,
     * so grid order and JSON order must match.
     */
    ArrayList<ImageFiles> categories;
    /**
     * Names of the files in the selected category's shape folder, in the order getAssets().list
     * returned them; loadedImages follows the same order.
     */
    String[] currentAssetFiles;
    /**
     * Entries from the category's draw files, split on ';' by readAssetList; a failed read leaves
     * the previous category's arrays in place.
     */
    public static String[] imageList, numberList;
    /**
     * One bitmap per shape file of the current category. It is cleared on the UI thread in
     * onPreExecute and then filled on the background thread.
     */
    public static ArrayList<Bitmap> loadedImages = new ArrayList<>();
    /**
     * Order matters: the index of a name here is what goes into selectedPositions, so "cat"
     * becomes 14 and "dog" becomes 15. Reordering or inserting names shifts every later index.
     */
    public static String presetNames[] = new String[]{"wolf", "rungirl",
            "donaldtrump", "brinjal", "cartwo", "heart", "deer", "lion", "fish", "chamelien",
            "strawberry", "rabbit", "pineapple", "parrot", "cat",
            "dog", "banana", "dogtwo", "monkey",
            "cock", "flower", "apple", "peacock", "tree", "belly"
            , "tiger", "parrottwo", "shoe", "cocktail", "car", "woman", "skatingman", "butterfly", "bell",
            "dogwithheart", "cup", "icecream", "trophy", "drum", "football", "hand", "horse", "snow", "milkshake", "donuts", "muffins",
            "owl", "rocket", "squirrel", "man", "girl", "scenery", "lips", "camera", "bird", "fox", "face", "mantwo", "zebra","horsetwo",
            "bulb","hearttwo","jelly","flamingo","glass","watermelon","orange","elephant","coconut"
    };
    /**
     * Static indexes into presetNames for the names saved in PrefStore. Duplicate saved names add
     * duplicate indexes.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    String[] selectedTokens;
    RecyclerView bottomMenuList;
    BottomMenuAdapter bottomMenuAdapter;

    double scaledDensity;

    /**
     * backPressedOnce opens a two-second window for exiting; fabMenuOpen tracks which icon and
     * visibility the floating menu currently shows.
     */
    boolean backPressedOnce = false, fabMenuOpen = false;

    /**
     * Reads the whole asset, joins its lines with no separator, then splits on ';'. For example
     * "a;b" followed by a line "c;d" becomes "a;bc;d", giving three entries, so entries must be
     * separated by ';' rather than by line breaks. A listName other than "Image" or "Number" reads
     * the file but assigns nothing.
     */
    private void readAssetList(String fileName, String listName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open(fileName), "UTF-8"));
            String mLine;
            StringBuilder builder = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                builder.append(mLine);
                Log.e("image", "splitting:" + builder.toString());
            }
            if (builder != null) {
                if (listName.equals("Image"))
                    imageList = builder.toString().split(";");
                else if (listName.equals("Number"))
                    numberList = builder.toString().split(";");
            }
        } catch (IOException e) {
        } finally {
            // Closing in finally releases the asset stream whether or not reading threw.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Two columns per row; the adapter is built with this activity, which also implements the
     * thumbnail click callback.
     */
    private void setupImageGrid() {
        imageGrid = findViewById(R.id.rv_imageList);
        imageGridAdapter = new ThumbnailAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        imageGrid.setLayoutManager(layoutManager);
        imageGrid.setAdapter(imageGridAdapter);
    }

    /**
     * Loads one category off the UI thread, then opens the drawing screen. Results are handed over
     * through static fields, not intent extras.
     */
    class LoadCategoryTask extends AsyncTask<Void, Void, Void> {

        int categoryIndex;
        public ProgressDialog progressDialog;

        /**
         * Runs on the calling thread, so AppConstants.selectedIndex is updated before any loading
         * starts.
         */
        public LoadCategoryTask(int pos) {
            categoryIndex = pos;
            AppConstants.selectedIndex = pos;
            Log.e("Category Clicked", "Position:" + pos);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot act on the screen while bitmaps decode;
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Cleared here, before doInBackground runs, so the list holds only the new category's
            // bitmaps.
            loadedImages.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Each listed name is opened relative to the folder, e.g. folder "x" and file
                // "1.png" give "x/1.png".
                currentAssetFiles = getAssets().list(categories.get(categoryIndex).getImageShapeFile());

                for (int indx = 0; indx < currentAssetFiles.length; indx++) {
                    InputStream inputStream = getAssets().open(categories.get(categoryIndex).getImageShapeFile() + "/" + currentAssetFiles[indx]);
                    // A file BitmapFactory cannot decode yields null, which is added like any
                    // other entry, so indexes stay aligned with currentAssetFiles.
                    Bitmap b = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    loadedImages.add(b);
                }
                selectedBorderImage = categories.get(categoryIndex).getBorderImageDrawFile();
                selectedGif = categories.get(categoryIndex).getGif();
                readAssetList(categories.get(categoryIndex).getImageDrawFile(),
                        "Image");
                readAssetList(categories.get(categoryIndex).getNumberDrawFile(),
                        "Number");
            } catch (IOException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread and starts MainActivity whether or not loading
            // succeeded.
            Intent intent = new Intent(HomeActivity.this, MainActivity.class);
            startActivity(intent);
            progressDialog.dismiss();
        }
    }

    /**
     * Hides all five menu entries and restores the add icon; showFabMenu does the reverse, and the
     * toggle button picks one based on fabMenuOpen.
     */
    private void hideFabMenu() {
        fabRateLayout.setVisibility(View.INVISIBLE);
        fabMoreLayout.setVisibility(View.INVISIBLE);
        fabInviteLayout.setVisibility(View.INVISIBLE);
        fabSettingsLayout.setVisibility(View.INVISIBLE);
        fabGalleryLayout.setVisibility(View.INVISIBLE);

        fabToggle.setImageResource(R.drawable.ic_add);
        fabToggle.setColorFilter(Color.WHITE);
        fabMenuOpen = false;
    }

    private void showFabMenu() {
        fabRateLayout.setVisibility(View.VISIBLE);
        fabMoreLayout.setVisibility(View.VISIBLE);
        fabInviteLayout.setVisibility(View.VISIBLE);
        fabSettingsLayout.setVisibility(View.VISIBLE);
        fabGalleryLayout.setVisibility(View.VISIBLE);

        fabToggle.setImageResource(R.drawable.ic_clear);
        fabToggle.setColorFilter(Color.WHITE);
        fabMenuOpen = true;
    }

    /**
     * Maps bottom menu positions: 0 opens MyWork, 1 shares a store link, 2 opens the store
     * listing, 3 opens the privacy page, 4 opens the developer page. Any other position does
     * nothing.
     */
    @Override
    public void onItemClick(BottomMenuAdapter adapter, int position) {
        // Only case 1 uses this link.
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        switch (position) {
            case 0:
                Intent myWorkIntent = new Intent(HomeActivity.this, MyWork.class);
                startActivity(myWorkIntent);
                break;
            case 1:
                String text = "I just love " + getResources().getString(R.string.app_name) + " App and hope you will love it too. \n " + link;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(share, "Share App Via"));
                break;
            case 2:
                String packageName = getPackageName();
                // The market scheme is tried first; if no app handles it,
                // ActivityNotFoundException falls back to the web address of the same listing.
                try {
                    Intent goToRate = new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + packageName));
                    startActivity(goToRate);
                } catch (ActivityNotFoundException anfe2) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + packageName)));
                }
                break;
            case 3:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy")));
                break;
            case 4:
                String myAppLink;
                try {
                    myAppLink = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                    Intent moreAppIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(myAppLink));
                    startActivity(moreAppIntent);

                } catch (ActivityNotFoundException anfe1) {
                    myAppLink = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(myAppLink)));
                }
        }
    }

    /**
     * When the gate is off or the position is not listed, the position is passed straight to
     * LoadCategoryTask as the category index. Thirteen positions are listed.
     */
    @Override
    public void onThumbnailClick(int position) {
        // these positions stay locked until the user has been asked to rate the app
        if (showRatePrompt && (position == 10 || position == 13 || position == 19
                || position == 22 || position == 30 || position == 34 || position == 40 || position == 49 || position == 51 || position == 56 || position == 59
                || position == 63 || position == 66)) {
            // Answering Yes opens the store listing and clears the gate; No just dismisses, and
            // the tapped category is not opened in either case.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("Please Rate Us 5 * To Unlock All Images Free!")
                    .setPositiveButton(
                            getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    String packageName = getPackageName();
                                    try {
                                        Intent goToRate = new Intent(
                                                Intent.ACTION_VIEW, Uri
                                                .parse("market://details?id="
                                                        + packageName));
                                        startActivity(goToRate);
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id="
                                                        + packageName)));
                                    }
                                    // commit stores false, and the next line sets the field to
                                    // false either way. Because onCreate reads this preference,
                                    // the gate stays off after a restart.
                                    showRatePrompt = prefs.edit().putBoolean(
                                            "FirstTimeRate", false).commit();
                                    showRatePrompt = false;
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.no),
                            null).show();
        } else
            new LoadCategoryTask(position).execute();

    }

    /**
     * Reads the whole JSON asset into one buffer and parses it into a list of ImageFiles. On an
     * IOException, categories stays the empty list created before the try, so any thumbnail tap
     * then fails on the index.
     */
    public void loadCategories() {
        Gson gson = new Gson();
        // A TypeToken is needed because of generic erasure: List.class alone would not tell Gson
        // that the elements are ImageFiles.
        Type type = new TypeToken<List<ImageFiles>>() {
        }.getType();
        categories = new ArrayList<>();
        try {
            InputStream is = getAssets().open("data/image.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            categories = gson.fromJson(new String(buffer, "UTF-8"), type);
        } catch (IOException ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Double press to exit: the first press shows a toast and opens a 2000 ms window, and a second
     * press inside that window ends the process.
     */
    @Override
    public void onBackPressed() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.pressback), Toast.LENGTH_SHORT).show();
            // The handler posts to the main thread and resets the flag after the window, so a
            // later single press only toasts again.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            };
            handler.postDelayed(runnable, 2000);
        } else {
            System.exit(0);
        }
    }

    /**
     * Builds the screen, starts the ad and the splash timeout, wires every menu, loads categories,
     * restores saved positions and reports a screen view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after it
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        prefs = PreferenceManager
                .getDefaultSharedPreferences(HomeActivity.this);
        // Defaults to true, so a first-time user sees the gated positions locked.
        showRatePrompt = prefs.getBoolean("FirstTimeRate", true);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interAds));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        splashImage = findViewById(R.id.iv_splashScreen);
        loadingLayout = findViewById(R.id.tv_loading);
        // The splash is hidden after 4000 ms at the latest; the ad listener below can hide it
        // sooner.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashImage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        }, 4000);
        // The listener is attached right after loadAd; its callbacks arrive later on the main
        // thread, so it still receives this load.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    splashImage.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
        bottomMenuList = findViewById(R.id.bottomLayer);
        bottomMenuAdapter = new BottomMenuAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bottomMenuList.setLayoutManager(layoutManager);
        bottomMenuList.setAdapter(bottomMenuAdapter);

        fabToggle = findViewById(R.id.fabSetting);
        fabToggle.setColorFilter(Color.WHITE);

        setupImageGrid();

        fabRateLayout = findViewById(R.id.layoutFabrate);
        fabRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getPackageName();
                try {
                    Intent goToRate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    startActivity(goToRate);
                } catch (ActivityNotFoundException anfe2) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        // Each menu entry starts invisible to match fabMenuOpen being false.
        fabRateLayout.setVisibility(View.INVISIBLE);

        fabGalleryLayout = findViewById(R.id.layoutFabgallery);
        fabGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myWorkIntent = new Intent(HomeActivity.this, MyWork.class);
                startActivity(myWorkIntent);
            }
        });
        fabGalleryLayout.setVisibility(View.INVISIBLE);

        fabInviteLayout = findViewById(R.id.layoutFabinvite);
        fabInviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String text = "I just love " + getResources().getString(R.string.app_name) + " App and hope you will love it too. \n " + link;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(share, "Share App Via"));
            }
        });
        fabInviteLayout.setVisibility(View.INVISIBLE);

        fabMoreLayout = findViewById(R.id.layoutFabmore);
        fabMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myAppLink;
                try {
                    myAppLink = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                    Intent moreAppIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(myAppLink));
                    startActivity(moreAppIntent);

                } catch (ActivityNotFoundException anfe1) {
                    myAppLink = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(myAppLink)));
                }
            }
        });
        fabMoreLayout.setVisibility(View.INVISIBLE);

        fabSettingsLayout = findViewById(R.id.layoutFabsettings);
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://privacypolicy.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        fabSettingsLayout.setVisibility(View.INVISIBLE);

        // Flips between the two menu states; hideFabMenu and showFabMenu each update fabMenuOpen.
        fabToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenuOpen) {
                    hideFabMenu();
                } else {
                    showFabMenu();
                }
            }
        });

        scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;

        // Must finish before any thumbnail tap, because LoadCategoryTask indexes categories by
        // position.
        loadCategories();

        PrefStore prefStore = new PrefStore(HomeActivity.this);

        String savedNames = prefStore.getValue();

        // Saved names are comma-separated and each is compared with every preset, e.g. "cat,dog"
        // adds 14 and then 15. Unknown names add nothing. The list is not cleared here, but
        // onResume, which follows, clears it before refilling.
        if (savedNames != null) {

            selectedTokens = savedNames.split(",");
            Log.e("myfilledArray", ":lengthh:" + selectedTokens.length);
            for (int i = 0; i < selectedTokens.length; i++) {
                Log.e("i", ":" + selectedTokens[i]);
                for (int j = 0; j < presetNames.length; j++) {
                    if (selectedTokens[i].equals(presetNames[j])) {
                        selectedPositions.add(j);
                        Log.e("Position", "at:" + j);
                    }
                }
            }
        }

        // The cast requires the application class to be Controller; one "Home Screen" view is sent
        // per onCreate.
        Tracker t = ((Controller) getApplication()).getTracker(Controller.TrackerId.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Home Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Rebuilds selectedPositions from the current saved value each time the screen returns, then
     * redraws the grid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PrefStore prefStore = new PrefStore(HomeActivity.this);

        String savedNames = prefStore.getValue();

        if (savedNames != null) {
            // Cleared only when a saved value exists; with no value, the previous positions
            // remain.
            selectedPositions.clear();
            selectedTokens = savedNames.split(",");
            Log.e("myfilledArray", ":lengthh:" + selectedTokens.length);
            for (int i = 0; i < selectedTokens.length; i++) {
                Log.e("i", ":" + selectedTokens[i]);
                for (int j = 0; j < presetNames.length; j++) {
                    if (selectedTokens[i].equals(presetNames[j])) {
                        selectedPositions.add(j);
                        Log.e("Position", "at:" + j);
                    }
                }
            }
        }
        // Forces the grid to rebind every row after the positions are rebuilt.
        imageGridAdapter.notifyDataSetChanged();
    }
}
