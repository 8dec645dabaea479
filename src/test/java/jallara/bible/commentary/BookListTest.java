/*
 * Checks choosing a book. The launch shows Genesis with 50 chapters, and the title opens a book
 * list of 67 rows. Tapping John stores book 43 and opens John with 21 chapters, and a later launch
 * opens John again from that stored value.
 */
package jallara.bible.commentary;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {

    @Test
    public void tappedBookOpensAndIsRememberedForTheNextStart() {
        BookActivity genesis = AppStart.launch();
        // Takes the intro started by the launch, so the later follow gets the book screen.
        AppStart.follow(IntroActivity.class);
        assertEquals("Genesis", ((TextView) AppStart.part(genesis, 0)).getText().toString());
        assertEquals(50, ((ListView) AppStart.part(genesis, 1)).getCount());

        AppStart.part(genesis, 0).performClick();
        AppStart.idle();
        ListView books = ShadowDialog.getLatestDialog().findViewById(R.id.librosListing);
        // The header, then the 66 books; the current book is marked
        assertEquals(67, books.getCount());
        assertEquals(1, books.getCheckedItemPosition());

        // Row positions match book ids because the header fills row 0: Genesis, book 1, is row 1,
        // and John is row 43.
        View john = books.getAdapter().getView(43, null, books);
        assertEquals("John", ((TextView) john.findViewById(R.id.libro_name)).getText().toString());
        books.performItemClick(john, 43, books.getItemIdAtPosition(43));
        assertEquals(43, AppSettings.INSTANCE.getPreferences(genesis).getInt("lastBook", 0));
        BookActivity opened = AppStart.follow(BookActivity.class);
        assertEquals("John", ((TextView) AppStart.part(opened, 0)).getText().toString());
        assertEquals(21, ((ListView) AppStart.part(opened, 1)).getCount());

        // The launcher intent has no Book extra, so the stored lastBook decides which book opens.
        BookActivity nextStart = AppStart.launch();
        assertEquals("John", ((TextView) AppStart.part(nextStart, 0)).getText().toString());
    }
}
