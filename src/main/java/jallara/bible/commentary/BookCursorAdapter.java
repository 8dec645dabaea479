/*
 * SimpleCursorAdapter subclass that adds no behaviour; it hands the layout, cursor, column-to-view
 * mapping and flags straight to the parent.
 */
package jallara.bible.commentary;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

public class BookCursorAdapter extends SimpleCursorAdapter {
    public BookCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }
}
