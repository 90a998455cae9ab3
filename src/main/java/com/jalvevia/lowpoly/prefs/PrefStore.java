/*
 * Wraps one SharedPreferences file, named by AppConstants.SHOW_FILLED_IMAGE_KEY, to read and write
 * a single string stored under AppConstants.PREF_VALUE_KEY.
 */
package com.jalvevia.lowpoly.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalvevia.lowpoly.util.AppConstants;

public class PrefStore {
    Context context;
    SharedPreferences prefs;

    public PrefStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(AppConstants.SHOW_FILLED_IMAGE_KEY, Context.MODE_PRIVATE);
    }

    public String getValue() {
        Log.e("SharedPreference", "Getting value");
        // Returns null when nothing has been stored under that key.
        return prefs.getString(AppConstants.PREF_VALUE_KEY, null);
    }

    public void setValue(String value) {
        Log.e("SharedPreference", "Feeding value");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppConstants.PREF_VALUE_KEY, value);
        // commit writes synchronously, so the value is on disk when setValue returns.
        editor.commit();
    }
}
