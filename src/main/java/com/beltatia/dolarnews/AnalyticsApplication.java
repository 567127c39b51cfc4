/*
 * Starts Firebase when the application process starts and hands out one analytics Tracker, which
 * is created on the first request and reused afterwards.
 */
package com.beltatia.dolarnews;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // FirebaseInitProvider does this where the manifest providers run
        FirebaseApp.initializeApp(this);
    }

    /**
     * Synchronized so two threads asking at once cannot each create a tracker; every later call
     * returns the same instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-000000000-0");
        }
        return mTracker;
    }
}
