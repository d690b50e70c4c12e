package app.core.common.categories.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.common.categories.model.Category;

/**
 * The hashtag database, ooooodb.sqlite: a categories table (id, title) and a tags table (id_cat,
 * tag). The categories screen copies it from the assets into dbPath on first start.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "ooooodb.sqlite";
    /** The app's databases folder, with a trailing separator. */
    public static String dbPath;

    public static void init(Context context) {
        dbPath = context.getDatabasePath(DB_NAME).getParent() + File.separator;
    }

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        // The asset is copied over the file while this helper holds it open: with no write-ahead
        // log beside the file, nothing of the empty database outlives the copy.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Category> getCategories() {
        List<Category> categories = new ArrayList<>();
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery("SELECT id, title FROM categories ORDER BY id", null);
        while (cursor.moveToNext()) {
            categories.add(new Category(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return categories;
    }

    public List<String> getTags(int categoryId) {
        List<String> tags = new ArrayList<>();
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery("SELECT tag FROM tags WHERE id_cat = ? ORDER BY id", new String[]{String.valueOf(categoryId)});
        while (cursor.moveToNext()) {
            tags.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return tags;
    }

    /** The file as it stands now, not a connection opened before the asset was copied over it. */
    private SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(dbPath + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
    }
}
