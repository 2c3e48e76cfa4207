package com.galtaza.merlin;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: holds the Google Analytics trackers, one per TrackerName, each made on first
 * use.
 */
public class MerlinApp extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * A placeholder property id.
     */
    private static final String PROPERTY_ID = "UA-00000000-1";

    private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return trackers.get(trackerId);
    }
}
