/*
 * Picks a book from the Book extra, then from the lastBook preference, then book 1. It reads that
 * book's chapter count from DatabaseHelper, and its name unless the BookName extra gives one, then
 * builds a title and a chapter list in code. A launcher start also opens the intro slides unless
 * neverPermissions is set. Tapping the title opens the book list; tapping a chapter shows an
 * interstitial and then opens ChapterActivity with the book, chapter and chapter count.
 */
package jallara.bible.commentary;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A book's name and its chapters. From the launcher it first opens the onboarding slides.
 */
public class BookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = AppSettings.INSTANCE.getPreferences(this);
        // The intro starts on top while this screen still builds itself underneath; starts without
        // ACTION_MAIN never open it.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && !prefs.getBoolean("neverPermissions", false))
            startActivity(new Intent(this, IntroActivity.class));

        final int book = getIntent().getIntExtra("Book", prefs.getInt("lastBook", 1));
        DatabaseHelper myDbHelper = new DatabaseHelper(this);
        myDbHelper.openDataBase();
        // Equal bounds make the inclusive BETWEEN match a single row; book must be an id present
        // in libros, since the row is read right after moveToFirst.
        Cursor bookCursor = myDbHelper.getBooks(book, book);
        bookCursor.moveToFirst();
        final int chapQuant = bookCursor.getInt(bookCursor.getColumnIndex("capitulos"));
        String name = getIntent().getStringExtra("BookName");
        final String bookName = name != null ? name : bookCursor.getString(bookCursor.getColumnIndex("nombre"));
        bookCursor.close();
        // The count and name are copied out before the cursor and the database close, so the
        // listeners below can still use them.
        myDbHelper.closeDataBase();

        TextView title = new TextView(this);
        title.setText(bookName);
        title.setTextSize(28);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BookListDialog(BookActivity.this).showBookDialog(book);
            }
        });

        String[] chapters = new String[chapQuant];
        // A book of 50 chapters gets the labels "1" to "50"; each list position is one less than
        // its chapter number.
        for (int i = 0; i < chapQuant; i++) chapters[i] = String.valueOf(i + 1);
        ListView chapterList = new ListView(this);
        chapterList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapters));
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shown before the chapter starts; AdTest expects the alternative-ad dialog from
                // this tap after three failed loads.
                AdManager.INSTANCE.showInterstitial(BookActivity.this);
                Intent intent = new Intent(BookActivity.this, ChapterActivity.class);
                intent.putExtra("Book", book);
                intent.putExtra("BookName", bookName);
                // Position 2 becomes chapter 3.
                intent.putExtra("Chap", position + 1);
                intent.putExtra("ChapQuant", chapQuant);
                intent.putExtra("Ver", 1);
                intent.putExtra("Daily", 0);
                startActivity(intent);
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        // The title is child 0 and the list is child 1; the tests reach them by those indexes.
        layout.addView(chapterList);
        setContentView(layout);
    }
}
