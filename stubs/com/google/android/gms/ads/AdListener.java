// Stand-in for Google Mobile Ads, which no reachable registry serves: only the callbacks that the
// app overrides, each doing nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdClosed() {}

    public void onAdOpened() {}

    public void onAdLeftApplication() {}

    public void onAdClicked() {}
}
