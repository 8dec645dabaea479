/*
 * Tests the onboarding slides reached through a real launch. Each test launches BookActivity,
 * follows into IntroActivity and keeps its controller for lifecycle steps. Helpers bring a slide
 * on screen and find its fragment by pager tag, answer a permission request as the system would,
 * and push a network fix through the shadow LocationManager. The tests cover each slide's content
 * and the location, phone state, overlay and autostart steps. They also cover the pending step run
 * on a swipe, with stop and destroy, and the never-ask choice.
 */
package jallara.bible.commentary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Robolectric's application, which the tests cast to BibleApplication to read the pending
     * step.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can pause, stop and destroy the intro.
     */
    private ActivityController<IntroActivity> controller;
    private IntroActivity intro;

    @Before
    public void startTheApp() {
        // lastLocation is static and outlives each test's application, so it starts each test
        // cleared.
        BibleApplication.lastLocation = null;
        AppStart.launch();
        // A fresh test has no neverPermissions set, so the launch starts the intro.
        controller = AppStart.followController(IntroActivity.class);
        intro = controller.get();
    }

    private View slide(int position) {
        ((ViewPager) intro.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the pager attach the slide's fragment before it is looked up.
        AppStart.idle();
        // FragmentPagerAdapter tags each fragment with the pager id and position in this form;
        // requireView fails if the slide has no view yet.
        return intro.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).requireView();
    }

    private void answerPermission(String permission, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // The request must be for this one permission.
        assertEquals(permission, request.requestedPermissions[0]);
        // A denial leaves the permission ungranted, so later checks agree with the answer.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(permission);
        // As the system does when it answers, the activity may ask again
        ReflectionHelpers.setField(intro, "mHasCurrentPermissionsRequest", false);
        // Delivers the answer under the request's own code, as the system's response would.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { result });
    }


    private void reportLocation(double latitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        // The shadow passes the fix to listeners registered for the network provider; idling runs
        // their delivery on the main looper.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        AppStart.idle();
    }

    @Test
    public void eachSlideShowsItsOwnContentAndButton() {
        // Parallel arrays indexed by slide position.
        int[] titles = { R.string.permissions_subtitle, R.string.location_title, R.string.phone_state_title,
                R.string.overlay_title, R.string.autostart_title, R.string.finish_title };
        int[] icons = { R.drawable.ic_list, R.drawable.ic_location, R.drawable.ic_phone_state,
                R.drawable.ic_overlay, R.drawable.ic_start, R.drawable.ic_checked };
        for (int i = 0; i < 6; i++) {
            View slide = slide(i);
            assertEquals(intro.getString(titles[i]), ((TextView) slide.findViewById(R.id.subTitle)).getText().toString());
            assertTrue(((TextView) slide.findViewById(R.id.description)).getText().length() > 0);
            // Compares the resource the drawable was built from, not its pixels.
            assertEquals(icons[i], shadowOf(((ImageView) slide.findViewById(R.id.logoIcon)).getDrawable()).getCreatedFromResId());
            assertNotNull(slide.getBackground());
        }
        // Slide 0 has no button, and slides 1 and 5 carry different labels.
        assertEquals(View.GONE, slide(0).findViewById(R.id.allowButton).getVisibility());
        assertEquals(intro.getString(R.string.allow), ((TextView) slide(1).findViewById(R.id.allowButton)).getText().toString());
        assertEquals(intro.getString(R.string.never_permission), ((TextView) slide(5).findViewById(R.id.allowButton)).getText().toString());
    }

    @Test
    public void locationSlideAsksAndAGrantedLocationReachesTheAds() {
        slide(1).findViewById(R.id.allowButton).performClick();
        // The first request is denied, so the slide shows a toast and logs Denied.
        answerPermission(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_DENIED);
        assertEquals(intro.getString(R.string.no_permission_alert), ShadowToast.getTextOfLatestToast());
        assertEquals("Permission / Location / Denied", AppStart.lastEvent());

        // Tapping the icon asks again; the flag reset in answerPermission lets this second request
        // through.
        slide(1).findViewById(R.id.logoIcon).performClick();
        answerPermission(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
        assertEquals("Permission / Location / Granted", AppStart.lastEvent());
        reportLocation(31.77);
        // After the grant, a reported fix reaches BibleApplication.lastLocation.
        assertEquals(31.77, BibleApplication.lastLocation.getLatitude(), 0);
    }

    @Test
    public void swipingRunsThePendingStepStopEndsUpdatesAndDestroyClearsTheStep() {
        // With location already granted, showing the slide asks for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        slide(1);
        assertNull(shadowOf(intro).getLastRequestedPermission());
        // Showing the slide records its title as the pending step.
        assertEquals(R.string.location_title, ((BibleApplication) app).getPendingPermission());
        // Swiping on past the location slide starts its step: location updates, as it is held
        slide(2);
        reportLocation(48.2);
        assertEquals(48.2, BibleApplication.lastLocation.getLatitude(), 0);
        // The phone state slide is now the pending one.
        assertEquals(R.string.phone_state_title, ((BibleApplication) app).getPendingPermission());

        controller.pause().stop();
        reportLocation(10.5);
        // After stop, a new fix no longer changes lastLocation, so the updates have ended.
        assertEquals(48.2, BibleApplication.lastLocation.getLatitude(), 0);
        controller.destroy();
        // Destroy resets the pending step to 0.
        assertEquals(0, ((BibleApplication) app).getPendingPermission());
    }

    @Test
    public void phoneStateSlideAsksForItsPermission() {
        slide(2).findViewById(R.id.allowButton).performClick();
        answerPermission(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
        // Granting logs the State event.
        assertEquals("Permission / State / Granted", AppStart.lastEvent());
    }

    @Test
    public void overlaySlideOpensTheSystemScreenAndWarnsWhenNotAllowed() {
        slide(3).findViewById(R.id.allowButton).performClick();
        // The overlay screen is started for a result and is aimed at this package.
        Intent overlay = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        // A cancelled result, with overlays still not allowed, brings up the warning toast.
        shadowOf(intro).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertEquals(intro.getString(R.string.no_permission_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autostartSlideOpensTheFirstScreenThatResolves() {
        ComponentName installed = AppSettings.INSTANCE.autostartIntents[1].getComponent();
        // Only index 1 resolves, so index 0 is passed over and index 1 opens.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installed);
        slide(4).findViewById(R.id.allowButton).performClick();
        assertEquals(installed, shadowOf(app).getNextStartedActivity().getComponent());
        // One flag goes to BiblePreferences and another goes to the default preferences file.
        assertEquals(1, AppSettings.INSTANCE.getPreferences(app).getInt("chinesePermission", 0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_perm_autostart", false));
    }

    @Test
    public void neverAskIsStoredOnlyOnYesAndThenTheIntroNoLongerOpens() {
        View button = slide(5).findViewById(R.id.allowButton);
        // Opening the dialog and choosing No leaves neverPermissions unwritten.
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.idle();
        assertFalse(AppSettings.INSTANCE.getPreferences(app).contains("neverPermissions"));

        // Opening it again and choosing Yes stores neverPermissions as true.
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(AppSettings.INSTANCE.getPreferences(app).getBoolean("neverPermissions", false));
        AppStart.launch();
        // The intro from startTheApp was already taken by followController, so null here means
        // this launch started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
