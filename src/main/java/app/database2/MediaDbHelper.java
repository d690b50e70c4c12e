/*
 * Keeps one row per media link in a local SQLite table. saveMedia checks whether the link id
 * already exists: if it does, only the title and image URL are refreshed; if not, a full row is
 * inserted.
 */
package app.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MediaItem;

public class MediaDbHelper extends SQLiteOpenHelper {

    public MediaDbHelper(Context context) {

        // Raising this version number makes SQLiteOpenHelper call onUpgrade on existing installs.
        super(context, "realttDB", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_MEDIA_TABLE = "CREATE  TABLE  IF NOT EXISTS realttDBTable(" +
                "id INTEGER PRIMARY KEY," +
                "title TEXT," +
                "link_id TEXT," +
                "url TEXT," +
                "img_url TEXT," +
                "mode INTEGER" +
                ")";
        db.execSQL(CREATE_MEDIA_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so every saved row is lost.
        db.execSQL("DROP TABLE IF EXISTS realttDBTable");
        String CREATE_MEDIA_TABLE = "CREATE  TABLE  IF NOT EXISTS realttDBTable(" +
                "id INTEGER PRIMARY KEY," +
                "title TEXT," +
                "link_id TEXT," +
                "url TEXT," +
                "img_url TEXT," +
                "mode INTEGER" +
                ")";
        db.execSQL(CREATE_MEDIA_TABLE);
    }

    /**
     * Returns 1 when an existing row was updated and 0 when a new row was inserted, looked up by
     * link_id.
     */
    public int saveMedia(MediaItem mediaItem) {
        String id = mediaItem.mediaId; // mediaID
        SQLiteDatabase sqldb = this.getReadableDatabase();
        Cursor cursor = sqldb.rawQuery("select * from realttDBTable where link_id=?", new String[]{String.valueOf(id)});
        int cnt = 0;

        if (cursor != null) {
            cnt = cursor.getCount();
            cursor.close();
        }
        // Any matching row counts as found, so duplicate link ids would all be updated together by
        // the update below.
        boolean idFound = cnt > 0;

        if (idFound) {
            SQLiteDatabase mediaDbUp = this.getWritableDatabase();
            ContentValues data = new ContentValues();
            data.put("title", mediaItem.title);
            data.put("img_url", mediaItem.imageUrl);
            // The update leaves url and mode unchanged, and only the insert branch closes the
            // database afterwards.
            mediaDbUp.update("realttDBTable", data, "link_id = ?", new String[]{mediaItem.mediaId});
            return 1;
        } else {
            SQLiteDatabase media_db = this.getWritableDatabase();
            ContentValues data = new ContentValues();
            data.put("title", mediaItem.title); // mediaTitle
            data.put("link_id", mediaItem.mediaId); // mediaID
            data.put("url", mediaItem.mediaUrl); // mediaUrl
            data.put("img_url", mediaItem.imageUrl); // mediaThumbnail
            data.put("mode", mediaItem.type); // mediaMode
            media_db.insert("realttDBTable", null, data);
            media_db.close();
            return 0;
        }
    }
}
