/*
 * Stores music styles as id and title pairs in the music_styles table. Like RadioRepository, it
 * takes the shared database from PlayApplication, and every insert, update or delete calls
 * BackupManager.dataChanged. getAll returns the styles sorted by id, read back by position through
 * fromCursor.
 */
package cz.dorlevik.radio.repository;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cz.dorlevik.radio.PlayApplication;
import cz.dorlevik.radio.containers.MusicStyle;

import java.util.ArrayList;
import java.util.List;

public class StyleRepository {
    private Context context;
    private SQLiteDatabase database;

    private final String idColumn = "id";
    private final String titleColumn = "title";

    /**
     * The projection order sets fromCursor's indices: 0 is id and 1 is title.
     */
    private String[] columns = {
            idColumn,
            titleColumn
    };
    
    /**
     * The context must be a Service, an Application or an Activity whose application is
     * PlayApplication. With no null check, a null context falls through to the last branch and
     * fails there.
     */
    public StyleRepository(Context context) {
        this.context = context;

        if (this.context instanceof Service) {
            database = ((PlayApplication) ((Service) this.context).getApplication()).getDatabase();
        } else if (this.context instanceof Application) {
            database = ((PlayApplication) this.context).getDatabase();
        } else {
            database = ((PlayApplication) ((Activity) this.context).getApplication()).getDatabase();
        }
    }
    
    /**
     * A duplicate id breaks the primary key, and insertOrThrow throws rather than returning false.
     */
    public boolean insert(MusicStyle musicStyle) {
        ContentValues values = new ContentValues();

        values.put(idColumn, musicStyle.getId());
        values.put(titleColumn, musicStyle.getTitle());

        long success = database.insertOrThrow("music_styles", null, values);

        BackupManager.dataChanged(context.getPackageName());

        return success > 0;
    }

    /**
     * Matches on the style's own id and writes the same id back, so the key does not change; if no
     * row has that id, 0 rows change and the result is false.
     */
    public boolean update(MusicStyle musicStyle) {
        ContentValues values = new ContentValues();

        values.put(idColumn, musicStyle.getId());
        values.put(titleColumn, musicStyle.getTitle());

        long success = database.update("music_styles", values, "id = ?", new String[]{musicStyle.getId()});

        BackupManager.dataChanged(context.getPackageName());

        return success > 0;
    }

    /**
     * Deletes only from music_styles; radio_music_styles links that use this style id stay.
     */
    public boolean delete(String styleId) {
        long success = database.delete("music_styles", "id = ?", new String[]{styleId});

        Log.d("Style repository", "delete style by id " + styleId);

        BackupManager.dataChanged(context.getPackageName());

        return success > 0;
    }
    
    /**
     * Sorted by id as text, so "10" comes before "9". An empty table gives an empty list because
     * isAfterLast is true right after moveToFirst.
     */
    public List getAll() {
        List styles = new ArrayList();

        Cursor cursor = database.query("music_styles", columns, null, null, null, null, idColumn);

        Log.d("StyleRepository", "count " + cursor.getCount());

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            MusicStyle style = fromCursor(cursor);
            styles.add(style);
            cursor.moveToNext();
        }

        cursor.close();

        return styles;
    }
    
    private MusicStyle fromCursor(Cursor cursor) {
        MusicStyle style = new MusicStyle();
        style.setId(cursor.getString(0));
        style.setTitle(cursor.getString(1));

        return style;
    }
}
