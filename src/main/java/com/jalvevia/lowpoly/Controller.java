package com.jalvevia.lowpoly;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: hands each screen the analytics tracker it sends its screen views through, one
 * tracker per id, made on first use.
 */
public class Controller extends Application {
    private static final String PROPERTY_ID = "UA-00000000-0";

    public enum TrackerId {
        APP_TRACKER
    }

    HashMap<TrackerId, Tracker> trackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return trackers.get(trackerId);
    }
}
