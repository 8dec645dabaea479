package jallara.bible.commentary;

import android.app.Application;
import android.location.Location;

/**
 * Holds the state shared by the ads and the onboarding slides, and loads the first interstitial.
 */
public class BibleApplication extends Application {

    public static Location lastLocation;
    public static boolean interstitialLoaded;
    public static int interstitialFailures;
    public static int interstitialMode;

    // Title resource id of the permission step left pending by the last slide shown, or 0
    private int pendingPermission;

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.INSTANCE.loadInterstitial(getString(R.string.admob_inter), this);
    }

    public int getPendingPermission() {
        return pendingPermission;
    }

    public void setPendingPermission(int pendingPermission) {
        this.pendingPermission = pendingPermission;
    }
}
