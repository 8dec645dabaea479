/*
 * Robolectric tests of the interstitial path from a real launch. In the first, an ad loaded at
 * start is shown on a chapter tap and is replaced by one on the next ad unit. In the second, three
 * failed loads end the retries, so the chapter tap shows the alternative-ad dialog instead.
 */
package jallara.bible.commentary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    // The ad statics outlive each test's application
    @Before
    @After
    public void resetAdState() {
        // Only the failure count needs resetting; three failures left over from one test would
        // make the next test start with the alternative ad.
        BibleApplication.interstitialFailures = 0;
    }


    /**
     * Position 0 of the chapter list, which is child 1, opens chapter 1 and triggers the
     * interstitial first.
     */
    private static void openFirstChapter(BookActivity book) {
        ((ListView) AppStart.part(book, 1)).performItemClick(null, 0, 0);
    }

    @Test
    public void adLoadedAtStartIsShownOnAChapterAndTheNextUnitLoads() {
        BookActivity book = AppStart.launch();
        // Drains the main looper so that the load begun in BibleApplication.onCreate completes.
        AppStart.idle();
        assertTrue(BibleApplication.interstitialLoaded);
        assertEquals(book.getString(R.string.admob_inter), AdManager.INSTANCE.interstitialAd.getAdUnitId());

        openFirstChapter(book);
        assertEquals("Admob / Interstitial / Closed", AppStart.lastEvent());
        // Once the first ad has closed, a new ad object on the second unit takes its place.
        assertEquals(book.getString(R.string.admob_inter_next), AdManager.INSTANCE.interstitialAd.getAdUnitId());
        AppStart.idle();
        assertTrue(AdManager.INSTANCE.interstitialAd.isLoaded());
    }

    @Test
    public void failedLoadsRetryUntilTheThirdThenTheAlternativeAdShows() {
        BookActivity book = AppStart.launch();
        for (int failure = 1; failure <= 3; failure++) {
            InterstitialAd failed = AdManager.INSTANCE.interstitialAd;
            // Calls the listener directly to simulate a no-fill failure.
            failed.getAdListener().onAdFailedToLoad(new LoadAdError(3, "No fill"));
            assertFalse(BibleApplication.interstitialLoaded);
            // Failures 1 and 2 each swap in a fresh ad to retry; the third keeps the same object,
            // so no retry object is made.
            if (failure < 3) assertNotSame(failed, AdManager.INSTANCE.interstitialAd);
            else assertSame(failed, AdManager.INSTANCE.interstitialAd);
        }
        assertEquals("Admob / Interstitial / Failed: LoadAdError 3: No fill", AppStart.lastEvent());

        openFirstChapter(book);
        Dialog alternative = ShadowDialog.getLatestDialog();
        assertTrue(alternative.isShowing());
        assertEquals(book.getString(R.string.alternative_ad),
                ((TextView) alternative.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Ads / Alternative / ", AppStart.lastEvent());
    }
}
