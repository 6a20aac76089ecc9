/*
 * Checks rules below the screens: how JsonApiParser reads time fields and incomplete objects, and
 * how ApiClient turns bad answers into messages. It also checks how RadioRepository stores
 * favourites, contacts and keys, that a schema upgrade wipes the data and the update time, and how
 * FileUtils formats sizes. Tests that need data call startServer or sync from RadioTestSupport
 * first.
 */
package cz.dorlevik.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import cz.dorlevik.radio.api.ApiClient;
import cz.dorlevik.radio.api.JsonApiParser;
import cz.dorlevik.radio.containers.OnAir;
import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.containers.RadioStream;
import cz.dorlevik.radio.database.DatabaseHelper;
import cz.dorlevik.radio.repository.RadioRepository;
import cz.dorlevik.radio.utils.FileUtils;
import cz.dorlevik.radio.utils.Prefs;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends RadioTestSupport {
    /**
     * The application of the current Robolectric run, shared here by the repositories and the
     * database helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void parserReadsBothTimeFormsAndTheGapsOfEachShape() throws Exception {
        // A numeric timestamp is kept as given.
        OnAir stamped = JsonApiParser.parseOnAir(new JSONObject("{\"song\":\"a\",\"artist\":\"b\",\"img\":\"c\",\"timestamp\":1765800000}"));
        assertEquals(1765800000L, stamped.getTimestamp());
        OnAir dated = JsonApiParser.parseOnAir(new JSONObject("{\"song\":\"a\",\"artist\":\"b\",\"img\":\"c\",\"date\":\"2026-12-15 12:00:00\"}"));
        // A date string is parsed as yyyy-MM-dd HH:mm:ss in the default locale and time zone, then
        // divided by 1000 to whole seconds, the same unit as the timestamp form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2026-12-15 12:00:00").getTime() / 1000, dated.getTimestamp());

        // An object with no feed data is rejected with the message "No feed".
        try {
            JsonApiParser.parseFeed(new JSONObject("{}"));
            fail();
        } catch (Exception e) {
            assertEquals("No feed", e.getMessage());
        }
        // Null tweet data gives an empty list.
        assertTrue(JsonApiParser.parseTweets(new JSONObject("{\"data\":null}")).isEmpty());

        // Without a shortcut only title, description and logo are read.
        Radio bare = JsonApiParser.parseRadio(new JSONObject("{\"title\":\"t\",\"description\":\"d\",\"logoimg_s\":\"l\",\"onair\":\"x\"}"));
        // Without a shortcut, the onair value is ignored and there are no contacts.
        assertNull(bare.getId());
        assertFalse(bare.isOnAir());
        assertNull(bare.getContacts());

        RadioStream stream = JsonApiParser.parseStream(new JSONObject("{\"data\":{\"stream\":{\"shortcut\":\"s\",\"pubpoint\":\"u\","
                + "\"stream_type\":\"AAC\",\"stream_bitrate\":\"64\",\"listeners\":3},\"radio\":{\"title\":\"t\",\"description\":\"d\",\"logoimg_s\":\"l\"}}}"));
        // toString joins the stream type and bitrate with the kbps unit.
        assertEquals("AAC 64 kbps", stream.toString());
        // The stream URL comes from pubpoint.
        assertEquals("u", stream.getUrl());
    }

    @Test
    public void apiErrorsBecomeMessages() throws Exception {
        startServer();
        try {
            // An unknown shortcut surfaces as the message "Bad data format.".
            ApiClient.fetchOnAir("unknown");
            fail();
        } catch (Exception e) {
            assertEquals("Bad data format.", e.getMessage());
        }
        // The history endpoint returns its entries as a JSON array, two of them for this station.
        JSONArray history = ApiClient.fetchJsonArray("bonton-history", null);
        assertEquals(2, history.length());
    }

    @Test
    public void repositoryKeepsFavouritesContactsAndKeys() throws Exception {
        sync();
        RadioRepository repository = new RadioRepository(app);
        // Stations from getAll carry no contacts; getById below loads them.
        Radio listed = (Radio) repository.getAll().get(1);
        assertNull(listed.getContacts());
        listed.setFavorite(true);
        repository.update(listed);
        assertEquals("rock@zizkov.example", repository.getById("zizkov").getContacts().getEmail2());
        // The favourites id works as a style in getByStyle.
        assertEquals(1, repository.getByStyle("favoriteRadios").size());
        assertEquals(2, repository.getByStyle("rock").size());
        assertNull(repository.getById("unknown"));
        try {
            // The station is already stored and its id is the key, so inserting it again violates
            // the constraint.
            repository.insert(listed);
            fail();
        } catch (SQLiteConstraintException e) {
            // the id is the key
        }
        // hasStyle checks one station's link to one style.
        assertTrue(repository.hasStyle("zizkov", "rock"));
        assertFalse(repository.hasStyle("zizkov", "pop"));
    }

    @Test
    public void upgradingTheSchemaDropsTheDataAndTheUpdateTime() throws Exception {
        sync();
        // A non-zero update time is set so the test can see the upgrade reset it.
        Prefs.setLastUpdate(5L);
        SQLiteDatabase database = ((PlayApplication) app).getDatabase();
        // onUpgrade is called directly on the open database, moving it from version 7 to 8.
        new DatabaseHelper(app).onUpgrade(database, 7, 8);
        assertEquals(0, Prefs.getLastUpdate());
        assertTrue(new RadioRepository(app).getAll().isEmpty());
    }

    @Test
    public void fileSizesUseBinaryUnits() {
        // Zero prints without a unit.
        assertEquals("0", FileUtils.formatFileSize(0));
        assertEquals("512 B", FileUtils.formatFileSize(512));
        // 1536 is 1.5 × 1024, so the units are binary; 2 × 1024 × 1024 prints as a whole "2 MB"
        // with no decimal.
        assertEquals("1.5 KB", FileUtils.formatFileSize(1536));
        assertEquals("2 MB", FileUtils.formatFileSize(2 * 1024 * 1024));
    }
}
