package jallara.bible.commentary;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Holds the current interstitial. BibleApplication fields carry the loaded flag, the failure count
 * and the display mode.
 */
public enum AdManager {
    INSTANCE;

    private final AnalyticsTracker analytics = AnalyticsTracker.INSTANCE;
    private final AppSettings settings = AppSettings.INSTANCE;
    public InterstitialAd interstitialAd;
    private boolean adDisplayed;

    // Загрузить новый сап в кеш
    private void requestAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // PermissionIntroFragment sets this when a location result arrives.
        Location location = BibleApplication.lastLocation;
        if (location != null)
            adRequestBuilder.setLocation(location);

        interstitialAd.loadAd(adRequestBuilder.build());
    }

    // Загрузить межстраничное объявление
    public void loadInterstitial(final String adUnitId, final Context context) {
        // Every call replaces the ad with a new one and starts loading it at once.
        interstitialAd = new InterstitialAd(context);

        interstitialAd.setAdUnitId(adUnitId);

        // Create AdRequest (with location if available)
        requestAd();

        // Create and set ad Listener
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                BibleApplication.interstitialLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                BibleApplication.interstitialLoaded = false;
                // The count lives in BibleApplication and is not reset here, so retries stop after
                // the third failure overall.
                BibleApplication.interstitialFailures++;

                // Load assistant ad if there will be error
                if (BibleApplication.interstitialFailures < 3) loadInterstitial(adUnitId, context);
                analytics.sendEvent(context, "Admob", "Interstitial", "Failed: " + error.toString());
            }

            @Override
            public void onAdClosed() {
                // The next ad uses the admob_inter_next unit, not the id first passed in.
                analytics.sendEvent(context, "Admob", "Interstitial", "Closed");

                // Load new ad to the cache
                loadInterstitial(context.getResources().getString(R.string.admob_inter_next), context);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {
                analytics.sendEvent(context, "Admob", "Interstitial", "Click");
            }
        });
    }

    // Попробовать показать рекламу
    public synchronized boolean showInterstitial(Context context) {
        // Cleared on each call, so the alternative ad path returns false.
        adDisplayed = false;
        if (settings.shouldShowAlternativeAd(context)) settings.showAlternativeAd(context, "");
        else {
            // Show ad if it loaded
            if (interstitialAd == null || !BibleApplication.interstitialLoaded) return adDisplayed;

            // Set before showing: true when this call shows the ad.
            adDisplayed = BibleApplication.interstitialMode == 1 || interstitialAd.isLoaded();
            // Mode 1 shows the ad on the loaded flag alone. Other modes also check isLoaded.
            if (BibleApplication.interstitialMode == 1) interstitialAd.show();
            else {
                // Try to show ad if it loaded
                if (interstitialAd.isLoaded()) interstitialAd.show();
            }
        }
        return adDisplayed;
    }
}
