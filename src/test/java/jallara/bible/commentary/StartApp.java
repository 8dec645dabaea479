/*
 * Walks the app's screens one after another: start() builds each activity from the current intent,
 * runs the main looper's queued work, prints the window's visible texts through print, then takes
 * the intent that activity launched as the next one.
 */
package jallara.bible.commentary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, not a test: resolves the manifest's launcher, starts it,
 * follows each activity that it starts and prints the texts that each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the package declares no launcher activity, in which case nothing is started or
        // printed.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // The intent must name an explicit component whose class extends Activity, or this
            // throws.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Runs work posted to the main looper during setup so that its text changes show
            // before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("=== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            // Null once the activity has started nothing further, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // A hidden or fully off-screen view is skipped together with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        // Children are visited depth-first in index order, so texts print in layout order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
