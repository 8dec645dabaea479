package jallara.bible.commentary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The books and verses, created from res/raw/bible.sql on first use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, "bible.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        InputStream sql = context.getResources().openRawResource(R.raw.bible);
        // Every statement of the file ends its line with a semicolon
        Scanner statements = new Scanner(sql, "UTF-8").useDelimiter(";\\s*\n");
        while (statements.hasNext()) {
            db.execSQL(statements.next());
        }
        statements.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        database = getReadableDatabase();
    }

    // Books whose _id lies between from and to
    public Cursor getBooks(int from, int to) {
        return database.rawQuery("SELECT _id, nombre, capitulos FROM libros WHERE _id BETWEEN ? AND ? ORDER BY _id",
                new String[] { String.valueOf(from), String.valueOf(to) });
    }

    // The first verse, already on its row
    public Cursor getVerse() {
        Cursor cursor = database.rawQuery("SELECT numero, texto FROM versiculos ORDER BY _id LIMIT 1", null);
        cursor.moveToFirst();
        return cursor;
    }

    public void closeDataBase() {
        close();
    }
}
