/*
 * Test helpers that launch BookActivity from the package's launcher intent, so it sees ACTION_MAIN
 * as it would on a device. They then build each screen it starts after checking that screen's
 * class. Other helpers pick views by index, read the last Analytics log message and drain the main
 * looper.
 */
package jallara.bible.commentary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Starts the app as its launcher does and follows the screens that it opens. */
final class AppStart {

    static BookActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(BookActivity.class, launcher).setup().get();
    }

    static <T extends Activity> T follow(Class<T> screen) {
        return followController(screen).get();
    }

    static <T extends Activity> ActivityController<T> followController(Class<T> screen) {
        // Each started intent is removed once it is taken, so each screen can be followed only
        // once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    // The index-th view of a screen built in code
    static View part(Activity activity, int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content frame is the layout given to setContentView; for BookActivity,
        // index 1 is the chapter list.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    static String lastEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Analytics");
        // Fails with an index error when nothing was logged under that tag.
        return events.get(events.size() - 1).msg;
    }

    static void idle() {
        // Runs the queued main-looper tasks, such as posted location fixes.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
