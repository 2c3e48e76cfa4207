// Stand-in for com.crashlytics.android.Crashlytics (a crash-report service): there is no such
// service here, so start does nothing and crashes go to the platform's handler as usual.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}
