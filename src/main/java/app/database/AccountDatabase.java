package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The Instagram accounts signed in on this device; logout empties it. */
public class AccountDatabase extends SQLiteOpenHelper {

    public AccountDatabase(Context context) {
        super(context, "applcdb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE applcdb (id INTEGER PRIMARY KEY, username TEXT, user_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS applcdb");
        onCreate(db);
    }
}
