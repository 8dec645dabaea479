/*
 * Enum singleton that writes each analytics event as one info log line tagged Analytics, joining
 * category, action and label.
 */
package jallara.bible.commentary;

import android.content.Context;
import android.util.Log;

/**
 * Writes analytics events to the log.
 */
public enum AnalyticsTracker {
    INSTANCE;

    public void sendEvent(Context context, String category, String action, String label) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
