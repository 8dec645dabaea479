/*
 * Tests the chapter screen from a real launch. It checks the heading text and the stored size, and
 * the verse dialog, whose seek bar previews a size that only OK saves before the chapter reopens.
 * It also checks that swipes open the neighbouring chapter but stop at the book's first and last
 * chapters.
 */
package jallara.bible.commentary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterTest {

    /**
     * Positions count from 0, so openChapter(2) opens chapter 3.
     */
    private ChapterActivity openChapter(int position) {
        BookActivity book = AppStart.launch();
        AppStart.follow(IntroActivity.class);
        ListView chapters = (ListView) AppStart.part(book, 1);
        chapters.performItemClick(null, position, position);
        return AppStart.follow(ChapterActivity.class);
    }

    private static float textSize(TextView view) {
        // Undoes the sp scaling: 16 sp at scaledDensity 2 is 32 px, and 32 / 2 gives 16 again.
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    private static Dialog openVerseDialog(ChapterActivity chapter) {
        // Child 0 of the chapter screen is the text size button.
        AppStart.part(chapter, 0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void verseDialogResizesAndOnlyOkSavesTheSize() {
        ChapterActivity chapter = openChapter(2);
        TextView text = (TextView) AppStart.part(chapter, 1);
        assertEquals("Genesis 3:1", text.getText().toString());
        assertEquals(16, textSize(text), 0.01);

        Dialog dialog = openVerseDialog(chapter);
        TextView verse = dialog.findViewById(R.id.ver_texto_font);
        assertEquals("In the beginning God created the heaven and the earth.", verse.getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.ver_numero_font)).getText().toString());
        ((SeekBar) dialog.findViewById(R.id.fontSeekBar)).setProgress(2);
        // The preview changes on setProgress alone, before any button is pressed.
        assertEquals(24, textSize(verse), 0.01);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppSettings.INSTANCE.getPreferences(chapter).contains("fontSize"));
        // Cancel must not restart the chapter either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dialog = openVerseDialog(chapter);
        ((SeekBar) dialog.findViewById(R.id.fontSeekBar)).setProgress(3);
        dialog.findViewById(R.id.ok).performClick();
        // Progress 3 is stored as 28, and the reopened chapter uses that size.
        assertEquals(28, AppSettings.INSTANCE.getPreferences(chapter).getInt("fontSize", 0));
        ChapterActivity reopened = AppStart.follow(ChapterActivity.class);
        Intent extras = reopened.getIntent();
        assertEquals(1, extras.getIntExtra("Book", 0));
        assertEquals(50, extras.getIntExtra("ChapQuant", 0));
        // The -1 default makes a missing Daily extra fail the check.
        assertEquals(0, extras.getIntExtra("Daily", -1));
        assertEquals("Genesis 3:1", ((TextView) AppStart.part(reopened, 1)).getText().toString());
        assertEquals(28, textSize((TextView) AppStart.part(reopened, 1)), 0.01);
    }

    // Through the window, as a finger does, starting in the middle of the view
    private static void swipe(View view, float dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates, which is where the root view expects its
        // events.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        // A down event, a move halfway, then an up event 80 ms later; the vertical drift of 20 px
        // stays small beside the 200 px of horizontal travel.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx / 2, y + 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y + 20, 0));
    }

    @Test
    public void swipesMoveBetweenChaptersWithinTheBook() {
        ChapterActivity first = openChapter(0);
        // On chapter 1, a right swipe asks for chapter 0, which openChapter ignores.
        swipe(AppStart.part(first, 1), 200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A negative dx is a left swipe, which opens chapter 2.
        swipe(AppStart.part(first, 1), -200);
        ChapterActivity second = AppStart.follow(ChapterActivity.class);
        assertEquals("Genesis 2:1", ((TextView) AppStart.part(second, 1)).getText().toString());
        swipe(AppStart.part(second, 1), 200);
        // A right swipe from chapter 2 goes back to chapter 1.
        assertEquals(1, AppStart.follow(ChapterActivity.class).getIntent().getIntExtra("Chap", 0));

        // Position 49 is chapter 50, the last chapter of Genesis, so a left swipe starts nothing.
        ChapterActivity last = openChapter(49);
        swipe(AppStart.part(last, 1), -200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
