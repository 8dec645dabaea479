/*
 * Shows the book list in a popup dialog with no title bar. Book rows come from a database cursor
 * and are drawn by a BookCursorAdapter subclass, which converts each name for the current text
 * mode and tints the selected book. Tapping a row saves that book as "lastBook" and opens
 * BookActivity for it. The cursor outlives showBookDialog: it is handed to the adapter, the
 * database helper is closed right away, and the cursor itself is closed only when the dialog is
 * dismissed. A header row sits at list position 0, so each list position is one greater than the
 * adapter position.
 */
package jallara.bible.commentary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Popup with book list
 */

public class BookListDialog {

    private Context context;
    /**
     * Assigned in showBookDialog and read later by the row click listener when it saves the chosen
     * book.
     */
    private SharedPreferences prefs;
    private final AppSettings settings = AppSettings.INSTANCE;

    private TextView selectedBookView;
    private TextView selectedBookNameView;
    private ListView bookListView;

    public BookListDialog(Context context) {
        this.context = context;
    }


    public void showBookDialog(final int selectedBook) {

        DatabaseHelper myDbHelper = new DatabaseHelper(context);
        Cursor itemCursor;

        myDbHelper.openDataBase();
        // The returned cursor must stay open as long as the list shows it; the dismiss listener
        // below closes it.
        itemCursor = myDbHelper.getBooks(0, 100);

        prefs = context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.book_list_dialog, null);

        // The minimum height shrinks as the font scale grows: with scaledDensity 2.0 it is 4000 /
        // 2.0 = 2000 px, and with 3.0 it is 1333 px after truncation to int.
        itemView.setMinimumHeight((int) (4000 / context.getResources().getDisplayMetrics().scaledDensity));

        dialog.setContentView(itemView);

        // Columns and view ids pair up by index: _ID fills libro_id and "nombre" fills libro_name.
        String[] fieldList = new String[] { BaseColumns._ID, "nombre" };

        int[] tvResList = new int[] { R.id.libro_id, R.id.libro_name };

        // Create header for booklist
        TextView header = new TextView(context);
        header.setText(context.getResources().getString(R.string.book_list));
        header.setTextSize(32);
        header.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        header.setGravity(Gravity.START); //To show Right, Use Gravity.RIGHT
        header.setBackgroundResource(R.drawable.border_bottom);
        header.setPadding(settings.dpToPx(context, 15), settings.dpToPx(context, 15), 0, settings.dpToPx(context, 15));

        // A newly created view that has not been added to a parent has no layout params, so the
        // else branch normally runs; ListView rows need AbsListView.LayoutParams.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) header.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        header.setLayoutParams(layoutParams);

        bookListView = itemView.findViewById(R.id.librosListing);
        // Passing false makes the header unselectable, and it moves each book row down by one list
        // position.
        bookListView.addHeaderView(header, null, false);
        bookListView.setDivider(null);

        // The adapter starts with no cursor; the book cursor is swapped in only after the click
        // listener is set.
        SimpleCursorAdapter myCursorAdapter = new BookCursorAdapter(context, R.layout.book_list_item, null, fieldList, tvResList, 0) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView numberTextView = view.findViewById(R.id.libro_id);
                TextView bookTextView = view.findViewById(R.id.libro_name);
                ImageView bookImageView = view.findViewById(R.id.book);

                // The id column's text is parsed back to an int, so a non-numeric value would
                // throw NumberFormatException here.
                int num = Integer.parseInt(numberTextView.getText().toString());

                bookTextView.setText(settings.convertText(bookTextView.getText().toString(), settings.getTextMode(context)));

                if(num == selectedBook) {
                    // position is the adapter position; adding 1 skips the header, so the checked
                    // list item is this book's row.
                    bookListView.setItemChecked(position + 1, true);
                    bookImageView.setColorFilter(context.getResources().getColor(R.color.colorDarkGray));
                } else {
                    bookImageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                }
                return view;
            }
        };

        bookListView.setAdapter(myCursorAdapter);

        bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Book id and name are read from the tapped row's views, not from the cursor.
                selectedBookView = view.findViewById(R.id.libro_id);
                int book = Integer.parseInt(selectedBookView.getText().toString());

                selectedBookNameView = view.findViewById(R.id.libro_name);
                String bookName = selectedBookNameView.getText().toString();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("lastBook", book); // letzter Buch
                editor.apply();

                view.setSelected(true);
                dialog.dismiss();
                // NEW_TASK lets the activity start from a non-Activity context; CLEAR_TOP removes
                // activities above an existing BookActivity in the task.
                Intent intent = new Intent(context, BookActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Book", book);
                intent.putExtra("BookName",bookName);
                context.startActivity(intent);
            }
        });

        myCursorAdapter.swapCursor(itemCursor);

        // Only the helper is closed here; itemCursor stays open for the adapter until the dismiss
        // listener closes it.
        myDbHelper.closeDataBase();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                itemCursor.close();
            }
        });

        // Posted so the selection runs after the list is laid out. The header counts as position
        // 0, so for example selectedBook 3 selects the third book row.
        bookListView.post(new Runnable() {
            public void run() {
                bookListView.setSelection(selectedBook);
            }
        });

        dialog.show();
    }
}
