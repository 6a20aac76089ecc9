/*
 * Reads and writes stations in the radios table and their style links in radio_music_styles,
 * converting between Radio objects and rows. toValues builds the row for insert and update, and
 * fromCursor reads it back by column position, so the projection arrays radioColumns and
 * allRadioColumns fix the index of every field. Each write calls BackupManager.dataChanged so
 * Android schedules a backup. The database handle comes from PlayApplication, reached through
 * whichever kind of Context is passed in.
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
import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.containers.RadioContacts;

import java.util.ArrayList;
import java.util.List;

public class RadioRepository {
    private Context context;
    private SQLiteDatabase database;

    /**
     * Column names used in queries and in ContentValues; they must match the names DatabaseHelper
     * creates.
     */
    private final String idColumn = "id";
    private final String titleColumn = "title";
    private final String descriptionColumn = "description";
    private final String listenersColumn = "listeners";
    private final String onAirColumn = "on_air";
    private final String logoColumn = "logo";
    private final String stylesColumn = "styles";
    private final String orderingColumn = "ordering";
    private final String radioIdColumn = "radio_id";
    private final String musicStyleIdColumn = "music_style_id";
    private final String isFavoriteColumn = "is_favorite";

    private final String web1Column = "web1";
    private final String web2Column = "web2";
    private final String addressColumn = "address";
    private final String email1Column = "email1";
    private final String email2Column = "email2";
    private final String phone1Column = "phone1";
    private final String phone2Column = "phone2";
    private final String facebookColumn = "facebook";
    private final String twitterColumn = "twitter";
    private final String googlePlusColumn = "google_plus";
    private final String youtubeColumn = "youtube";
    private final String regionsColumn = "regions";
    private final String feedColumn = "feed";

    /**
     * Projection for list queries: eleven columns in the order fromCursor reads at indices 0 to
     * 10, so no contact data is loaded.
     */
    private String[] radioColumns = {
            idColumn,
            titleColumn,
            descriptionColumn,
            logoColumn,
            listenersColumn,
            onAirColumn,
            stylesColumn,
            orderingColumn,
            feedColumn,
            isFavoriteColumn,
            regionsColumn
    };

    /**
     * The same first eleven columns, followed by the eleven contact columns at indices 11 to 21.
     * This 22-column cursor makes fromCursor fill RadioContacts. Adding a column anywhere but the
     * end would shift every index after it.
     */
    private String[] allRadioColumns = {
            idColumn,
            titleColumn,
            descriptionColumn,
            logoColumn,
            listenersColumn,
            onAirColumn,
            stylesColumn,
            orderingColumn,
            feedColumn,
            isFavoriteColumn,
            regionsColumn,
            web1Column,
            web2Column,
            addressColumn,
            email1Column,
            email2Column,
            phone1Column,
            phone2Column,
            facebookColumn,
            twitterColumn,
            googlePlusColumn,
            youtubeColumn
    };

    /**
     * Takes the shared database from the application object. The context must be a Service, an
     * Application or an Activity whose application is PlayApplication; any other Context type
     * fails the cast in the last branch.
     */
    public RadioRepository(Context context) {
        // With a null context, both context and database stay null, so any later query or write
        // throws NullPointerException.
        if (context == null) return;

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
     * Uses the given database as-is. The context is still needed for the package name passed to
     * BackupManager on each write.
     */
    public RadioRepository(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
    }

    /**
     * insertOrThrow returns the new rowid, but a constraint failure such as a duplicate id throws
     * SQLException instead of returning false.
     */
    public boolean insert(Radio radio) {

        long success = database.insertOrThrow("radios", null, toValues(radio));

        BackupManager.dataChanged(context.getPackageName());

        return success > 0;
    }

    /**
     * Finds the row by radio id and rewrites every column that toValues sets, including
     * is_favorite. If contacts is null, the contact columns keep their old values because they are
     * not in the values.
     */
    public boolean update(Radio radio) {
        String where = idColumn + " = ?";
        String[] args = {radio.getId()};

        // This is the number of rows changed; it is 0, and so false, when no radio has this id.
        long success = database.update("radios", toValues(radio), where, args);

        BackupManager.dataChanged(context.getPackageName());

        return success > 0;
    }

    /**
     * Removes only the radios row; any radio_music_styles links or radio_streams rows for that id
     * are left as they are.
     */
    public boolean delete(String radioId) {

        String where = idColumn + " = ?";
        String[] args = {radioId};

        long success = database.delete("radios", where, args);

        Log.d("Radio repository", "delete radio by id " + radioId);

        BackupManager.dataChanged(context.getPackageName());

        return success > 0;
    }

    /**
     * The composite primary key on radio_music_styles makes a repeated radio/style pair throw from
     * insertOrThrow.
     */
    public boolean addStyleToRadio(String radioId, String musicStyleId) {
        ContentValues values = new ContentValues();
        values.put(radioIdColumn, radioId);
        values.put(musicStyleIdColumn, musicStyleId);

        long success = database.insertOrThrow("radio_music_styles", null, values);

        BackupManager.dataChanged(context.getPackageName());

        return success > 0;
    }

    /**
     * Returns a raw List of Radio, highest ordering first; radios with equal ordering come back in
     * no defined order. No contacts are loaded.
     */
    public List getAll() {
        List radios = new ArrayList();

        Cursor cursor = database.query("radios", radioColumns, null, null, null, null, String.format("%s DESC", orderingColumn));

        Log.d("RadioRepository", "count " + cursor.getCount());

        // On an empty result, isAfterLast is already true after moveToFirst, so the loop does not
        // run and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Radio radio = fromCursor(cursor);
            radios.add(radio);
            cursor.moveToNext();
        }

        cursor.close();

        return radios;
    }

    /**
     * Lists radios linked to one style, highest ordering first and then by id. The special value
     * favoriteRadios changes the filter column to is_favorite and the argument to "1".
     */
    public List getByStyle(String musicStyleId) {
        List radios = new ArrayList();

        // For favoriteRadios, radio_music_styles has no is_favorite column, so the name resolves
        // to the outer radios row. The subquery then returns every linked radio_id when that radio
        // is a favorite and nothing when it is not. For example, a favorite radio with one style
        // link is listed, while a favorite with no links is not.
        Cursor cursor = database.query(
                "radios",
                radioColumns,
                String.format(
                        "id IN (SELECT radio_id FROM radio_music_styles WHERE %s = ?)",
                        musicStyleId.equals("favoriteRadios") ? isFavoriteColumn : musicStyleIdColumn
                ),
                new String[]{musicStyleId.equals("favoriteRadios") ? "1" : musicStyleId},
                null,
                null,
                String.format("%s DESC, %s", orderingColumn, idColumn)
        );

        Log.d("RadioRepository", "count " + cursor.getCount());

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Radio radio = fromCursor(cursor);
            radios.add(radio);
            cursor.moveToNext();
        }

        cursor.close();

        return radios;
    }

    /**
     * Selects all 22 columns, so the returned Radio carries RadioContacts. Id is the primary key,
     * so at most one row matches, and null is returned when none does.
     */
    public Radio getById(String id) {
        Cursor cursor = database.query(
                "radios",
                allRadioColumns,
                String.format("%s = ?", idColumn),
                new String[]{id},
                null,
                null,
                null
        );

        Log.d("RadioRepository", "Get by id: " + id + ", count " + cursor.getCount());

        cursor.moveToFirst();

        Radio radio = null;

        if (!cursor.isAfterLast()) {
            radio = fromCursor(cursor);
        }

        cursor.close();

        return radio;
    }

    /**
     * True when the link row exists; only the row count is checked, no row is read.
     */
    public boolean hasStyle(String radioId, String styleId) {
        Cursor cursor = database.query(
                "radio_music_styles",
                new String[]{radioIdColumn},
                String.format("%s = ? AND %s = ?", radioIdColumn, musicStyleIdColumn),
                new String[]{radioId, styleId},
                null,
                null,
                null
        );

        boolean hasStyle = false;

        if (cursor.getCount() > 0) {
            hasStyle = true;
            cursor.close();
        } else {
            cursor.close();
        }

        return hasStyle;
    }

    /**
     * Builds the column values for insert and update. The three flags are put as the strings "1"
     * or "0"; SQLite's INT affinity stores them as integers, and fromCursor's getInt(...) > 0
     * turns them back into booleans.
     */
    private ContentValues toValues(Radio radio) {
        ContentValues values = new ContentValues();

        values.put(idColumn, radio.getId());
        values.put(titleColumn, radio.getTitle());
        values.put(descriptionColumn, radio.getDescription());
        values.put(logoColumn, radio.getLogo());
        values.put(listenersColumn, radio.getListeners());
        values.put(onAirColumn, radio.isOnAir() ? "1" : "0");
        values.put(orderingColumn, radio.getOrdering());
        values.put(stylesColumn, radio.getStyles());
        values.put(feedColumn, radio.getFeed() ? "1" : "0");
        values.put(isFavoriteColumn, radio.isFavorite() ? "1" : "0");
        values.put(regionsColumn, radio.getRegions());

        // Without contacts the contact keys are absent: insert leaves those columns NULL, and
        // update leaves them unchanged.
        if (radio.getContacts() != null) {
            RadioContacts contacts = radio.getContacts();

            values.put(web1Column, contacts.getWeb1());
            values.put(web2Column, contacts.getWeb2());
            values.put(addressColumn, contacts.getAddress());
            values.put(email1Column, contacts.getEmail1());
            values.put(email2Column, contacts.getEmail2());
            values.put(phone1Column, contacts.getPhone1());
            values.put(phone2Column, contacts.getPhone2());
            values.put(facebookColumn, contacts.getFacebook());
            values.put(twitterColumn, contacts.getTwitter());
            values.put(googlePlusColumn, contacts.getGooglePlus());
            values.put(youtubeColumn, contacts.getYoutube());
        }

        return values;
    }

    /**
     * Reads by position rather than by name, so the cursor must have been built with radioColumns
     * or allRadioColumns for indices 0 to 10 to line up.
     */
    private Radio fromCursor(Cursor cursor) {
        Radio radio = new Radio();
        radio.setId(cursor.getString(0));
        radio.setTitle(cursor.getString(1));
        radio.setDescription(cursor.getString(2));
        radio.setLogo(cursor.getString(3));
        radio.setListeners(cursor.getInt(4));
        radio.setOnAir(cursor.getInt(5) > 0);
        radio.setStyles(cursor.getString(6));
        radio.setOrdering(cursor.getInt(7));
        radio.setFeed(cursor.getInt(8) > 0);
        radio.setFavorite(cursor.getInt(9) > 0);
        radio.setRegions(cursor.getString(10));

        // Only the 22-column projection used by getById passes this check, so radios from the list
        // queries keep null contacts.
        if (cursor.getColumnCount() > 11) {
            RadioContacts contacts = new RadioContacts();
            contacts.setWeb1(cursor.getString(11));
            contacts.setWeb2(cursor.getString(12));
            contacts.setAddress(cursor.getString(13));
            contacts.setEmail1(cursor.getString(14));
            contacts.setEmail2(cursor.getString(15));
            contacts.setPhone1(cursor.getString(16));
            contacts.setPhone2(cursor.getString(17));
            contacts.setFacebook(cursor.getString(18));
            contacts.setTwitter(cursor.getString(19));
            contacts.setGooglePlus(cursor.getString(20));
            contacts.setYoutube(cursor.getString(21));

            radio.setContacts(contacts);
        }

        return radio;
    }
}
