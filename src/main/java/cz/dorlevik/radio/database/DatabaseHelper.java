/*
 * Creates the app's SQLite database "play" at schema version 7. onCreate builds five tables:
 * radios with station and contact columns, music_styles, the radio_music_styles link table,
 * radio_streams and radio_history. When an older stored version is found, onUpgrade drops all five
 * tables and runs onCreate again, so stored rows are discarded and the last-update value in Prefs
 * returns to 0.
 */
package cz.dorlevik.radio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cz.dorlevik.radio.utils.Prefs;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Raising this version number makes existing installs go through onUpgrade, which empties
        // every table.
        super(context, "play", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // This runs for fresh installs and for upgrades, since onUpgrade calls onCreate, so the
        // stored last-update value is zeroed each time the tables are rebuilt.
        Prefs.setLastUpdate(0L);

        // Id is the primary key, so inserting a radio with an existing id fails. on_air, feed and
        // is_favorite are INT columns holding 1 or 0. RadioRepository reads columns by the order
        // of its own projection arrays, not the order they are declared here.
        String createRadiosTable = "CREATE TABLE radios (\"id\" TEXT NOT NULL," +
                "\"title\" TEXT NOT NULL," +
                "\"description\" TEXT," +
                "\"styles\" TEXT," +
                "\"logo\" TEXT," +
                "\"listeners\" INT, " +
                "\"ordering\" INT, " +
                "\"on_air\" INT, " +
                "\"feed\" INT, " +
                "\"is_favorite\" INT, " +
                "\"web1\" TEXT," +
                "\"web2\" TEXT," +
                "\"address\" TEXT," +
                "\"phone1\" TEXT," +
                "\"phone2\" TEXT," +
                "\"email1\" TEXT," +
                "\"email2\" TEXT," +
                "\"facebook\" TEXT," +
                "\"twitter\" TEXT," +
                "\"google_plus\" TEXT," +
                "\"youtube\" TEXT," +
                "\"regions\" TEXT, " +
                "PRIMARY KEY (id));";

        database.execSQL(createRadiosTable);

        String createMusicStylesTable = "CREATE TABLE music_styles (" +
                "\"id\" TEXT NOT NULL," +
                "\"title\" TEXT NOT NULL, " +
                "PRIMARY KEY (id));";

        database.execSQL(createMusicStylesTable);

        // The composite key allows each radio/style pair only once; adding the same pair again
        // fails on insert.
        String createRadioMusicStylesTable = "CREATE TABLE radio_music_styles (" +
                "\"radio_id\" TEXT NOT NULL," +
                "\"music_style_id\" TEXT NOT NULL, " +
                "PRIMARY KEY (radio_id, music_style_id));";

        database.execSQL(createRadioMusicStylesTable);

        // There is no primary key, so duplicate stream rows are allowed. SQLite enforces the
        // radio_id foreign key only when foreign_keys is switched on for the connection.
        String createRadioStreamsTable = "CREATE TABLE radio_streams (" +
                "\"radio_id\" TEXT NOT NULL," +
                "\"type\" TEXT NOT NULL," +
                "\"bitrate\" INT NOT NULL," +
                "\"url\" TEXT NOT NULL, " +
                "FOREIGN KEY (radio_id) REFERENCES radios (id)" +
                ");";

        database.execSQL(createRadioStreamsTable);

        // Keyed by timestamp alone, so two history entries with the same timestamp cannot both be
        // stored.
        String createRadioHistoryTable = "CREATE TABLE radio_history (" +
                "\"timestamp\" INT NOT NULL," +
                "\"artist\" TEXT NOT NULL," +
                "\"song\" INT NOT NULL," +
                "\"imageUrl\" TEXT NOT NULL, " +
                "PRIMARY KEY (timestamp));";

        database.execSQL(createRadioHistoryTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int old, int current) {

        // Tables are dropped whatever the old and new versions are, so every upgrade is a full
        // reset.
        database.execSQL("DROP TABLE IF EXISTS radios");
        database.execSQL("DROP TABLE IF EXISTS music_styles");
        database.execSQL("DROP TABLE IF EXISTS radio_music_styles");
        database.execSQL("DROP TABLE IF EXISTS radio_streams");
        database.execSQL("DROP TABLE IF EXISTS radio_history");
        onCreate(database);
    }
}
