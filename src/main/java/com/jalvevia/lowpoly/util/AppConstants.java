/*
 * Holds process-wide static values shared between screens: the preference names used by PrefStore,
 * static slots for two bitmaps and a selected index, and the gradient drawable for each preset.
 * All fields are mutable statics, so their values are lost when the app process ends and any
 * screen can overwrite them.
 */
package com.jalvevia.lowpoly.util;

import android.graphics.Bitmap;

import com.polyspheregame.colorbynumber.R;

public class AppConstants {

    /**
     * Used by PrefStore as the name of its SharedPreferences file, not as a key within it.
     */
    public static String SHOW_FILLED_IMAGE_KEY = "ShowFilledImage";


    /**
     * Key of the one string PrefStore stores; it is not assigned here, so it holds whatever value
     * other code sets before PrefStore is used.
     */
    public static String PREF_VALUE_KEY;

    /**
     * Static references keep these bitmaps in memory until they are replaced or the process ends.
     */
    public static Bitmap bitmap;
    public static Bitmap gradientBitmap;
    public static int selectedIndex;


    /**
     * Indexed by preset position in step with ThumbnailAdapter's grayIds and
     * HomeActivity.presetNames; ThumbnailAdapter reads entry [position] for each row's background,
     * so adding or reordering a preset means changing every one of these lists together.
     */
    public static int[] gradientImageIds = {
            R.drawable.wolf_gradient,
            R.drawable.rungirl_gradient,
            R.drawable.donaldtrump_gradient,
            R.drawable.brinjal_gradient,
            R.drawable.cartwo_gradient,
            R.drawable.heart_gradient,
            R.drawable.deer_gradient,
            R.drawable.lion_gradient,
            R.drawable.fish_gradient,
            R.drawable.chameline_gradient,
            R.drawable.strawberry_gradient,
            R.drawable.rabbit_gradient,
            R.drawable.pineapple_gradient,
            R.drawable.parrot_gradient,
            R.drawable.cat_gradient,
            R.drawable.dog_gradient,
            R.drawable.banana_gradient,
            R.drawable.dogtwo_gradient,
            R.drawable.monkey_gradient,
            R.drawable.cock_gradient,
            R.drawable.flower_gradient,
            R.drawable.apple_gradient,
            R.drawable.peacock_gradient,
            R.drawable.tree_gradient,
            R.drawable.belly_gradient,
            R.drawable.tiger_gradient,
            R.drawable.parrottwo_gradient,
            R.drawable.shoe_gradient,
            R.drawable.cocktail_gradient,
            R.drawable.car_gradient,
            R.drawable.woman_gradient,
            R.drawable.skatingman_gradient,
            R.drawable.butterfly_gradient,
            R.drawable.bell_gradient,
            R.drawable.dogwithheart_gradient,
            R.drawable.cup_gradient,
            R.drawable.icecream_gradient,
            R.drawable.trophy_gradient,
            R.drawable.drum_gradient,
            R.drawable.football_gradient,
            R.drawable.hand_gradient,
            R.drawable.horse_gradient,
            R.drawable.snow_gradient,
            R.drawable.milkshake_gradient,
            R.drawable.donuts_gradient,
            R.drawable.muffins_gradient,
            R.drawable.owl_gradient,
            R.drawable.rocket_gradient,
            R.drawable.squirrel_gradient,
            R.drawable.man_gradient,
            R.drawable.girl_gradient,
            R.drawable.scenery_gradient,
            R.drawable.lips_gradient,
            R.drawable.camera_gradient,
            R.drawable.bird_gradient,
            R.drawable.fox_gradient,
            R.drawable.face_gradient,
            R.drawable.mantwo_gradient,
            R.drawable.zebra_gradient,
            R.drawable.horsetwo_gradient,
            R.drawable.bulb_gradient,
            R.drawable.hearttwo_gradient,
            R.drawable.jelly_gradient,
            R.drawable.flamingo_gradient,
            R.drawable.glass_gradient,
            R.drawable.watermelon_gradient,
            R.drawable.orange_gradient,
            R.drawable.elephant_gradient,
            R.drawable.coconut_gradient
    };
}
