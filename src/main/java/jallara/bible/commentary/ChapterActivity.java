/*
 * Reads the book, chapter, verse and chapter count from its starting intent and shows the heading
 * at the stored font size. A swipe restarts the screen on a neighbouring chapter. The size button
 * opens VerseDialog with the same values.
 */
package jallara.bible.commentary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One chapter: swipes move between chapters, the button opens the text size dialog.
 */
public class ChapterActivity extends Activity {

    /**
     * Kept in fields because the swipe listener and openChapter read them after onCreate.
     */
    private int chap, chapQuant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final int ver = intent.getIntExtra("Ver", 1);
        final int book = intent.getIntExtra("Book", 1);
        chap = intent.getIntExtra("Chap", 1);
        chapQuant = intent.getIntExtra("ChapQuant", 1);
        final String bookName = intent.getStringExtra("BookName");
        final int daily = intent.getIntExtra("Daily", 0);

        TextView chapterText = new TextView(this);
        // Book Genesis, chapter 3 and verse 1 give "Genesis 3:1".
        chapterText.setText(bookName + " " + chap + ":" + ver);
        // The size is in sp, and is 16 when no fontSize was saved.
        chapterText.setTextSize(AppSettings.INSTANCE.getPreferences(this).getInt("fontSize", 16));
        // 400 dp is converted to pixels, so the swipe area keeps that height however short the
        // text.
        chapterText.setMinHeight(AppSettings.INSTANCE.dpToPx(this, 400));
        chapterText.setOnTouchListener(new SwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                // A left swipe opens the next chapter and a right swipe opens the previous one.
                openChapter(chap + 1);
            }

            @Override
            public void onSwipeRight() {
                openChapter(chap - 1);
            }
        });

        Button textSizeButton = new Button(this);
        textSizeButton.setText(R.string.text_size);
        textSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VerseDialog(ChapterActivity.this).showVerseDialog(ver, book, chap, chapQuant, bookName, daily);
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(textSizeButton);
        layout.addView(chapterText);
        setContentView(layout);
    }

    private void openChapter(int chapter) {
        // On chapter 50 of 50, a left swipe asks for 51 and nothing starts; on chapter 1, a right
        // swipe asks for 0 and is ignored the same way.
        if (chapter < 1 || chapter > chapQuant) return;
        // Copying the starting intent keeps every other extra, so only Chap changes; this screen
        // is not finished and stays underneath.
        startActivity(new Intent(getIntent()).putExtra("Chap", chapter));
    }
}
