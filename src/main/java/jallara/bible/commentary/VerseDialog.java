/*
 * Shows the verse from the database helper's getVerse cursor in a popup with a font-size slider.
 * On OK it saves the chosen size and opens ChapterActivity for the verse and chapter passed in.
 * Text and number are copied into views before the cursor and database are closed at the end of
 * showVerseDialog.
 */
package jallara.bible.commentary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Popup with verse text
 */

public class VerseDialog {

    private TextView verseNumberView, verseTextView;
    private Context context;
    private final AppSettings settings = AppSettings.INSTANCE;
    SeekBar fontSeekBar; //SeekBar para visualization do texto
    public VerseDialog(Context context) {
        this.context = context;
    }

    public void showVerseDialog(final int ver, final int book, final int chap, final int chapQuant, final String bookName, final int daily) {

        DatabaseHelper myDbHelper = new DatabaseHelper(context);
        Cursor itemCursor;

        myDbHelper.openDataBase();
        itemCursor = myDbHelper.getVerse();

        // One editor collects every size change, and only the OK button applies it, so Cancel or
        // dismissing the dialog leaves the saved size unchanged.
        final SharedPreferences.Editor prefsEditor = settings.getPreferences(context).edit();

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.verse_dialog, null);

        // Same sizing as the book list: 4000 / scaledDensity, for example 1333 px at a
        // scaledDensity of 3.0.
        itemView.setMinimumHeight((int) (4000 / context.getResources().getDisplayMetrics().scaledDensity));

        verseNumberView = itemView.findViewById(R.id.ver_numero_font);
        verseTextView = itemView.findViewById(R.id.ver_texto_font);
        TextView okButton = itemView.findViewById(R.id.ok);
        TextView cancelButton = itemView.findViewById(R.id.cancel);

        // The cursor is read at its current row without being moved, and the verse text is
        // converted for the user's text mode.
        verseTextView.setText(settings.convertText(itemCursor.getString(itemCursor.getColumnIndex("texto")), settings.getTextMode(context)));
        verseNumberView.setText(itemCursor.getString(itemCursor.getColumnIndex("numero")));

        dialog.setContentView(itemView);
        dialog.show();

        fontSeekBar = itemView.findViewById(R.id.fontSeekBar);
        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar fontSeekBar, int progress, boolean fromUser) {
                // Saved only when the dialog is confirmed
                prefsEditor.putInt("fontSize", 16+progress*4);
                // Each slider step adds 4 sp. For example, progress 3 gives 28 sp text and a 30 sp
                // number, so the number stays 2 sp larger.
                verseTextView.setTextSize(16+progress*4);
                verseNumberView.setTextSize(18+progress*4);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.apply();
                dialog.dismiss();
                // The flags match the book list's navigation; the cast for
                // overridePendingTransition below requires the dialog's context to be an Activity.
                Intent intent = new Intent(context, ChapterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Ver", ver);
                intent.putExtra("Book", book);
                intent.putExtra("Chap", chap);
                intent.putExtra("ChapQuant", chapQuant);
                intent.putExtra("BookName", bookName);
                intent.putExtra("Daily", daily);
                ((Activity)context).overridePendingTransition(0, 0);
                context.startActivity(intent);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The views already hold copies of the cursor values, so closing here does not change what
        // the dialog shows.
        itemCursor.close();
        myDbHelper.closeDataBase();
    }
}
