/*
 * Turns API JSON into container objects. The instance methods sync the styles and radios in the
 * repositories with a full list from the server, updating known ids, inserting new ones and
 * deleting those the response lacks. The static methods build OnAir, Feed, Tweet and RadioStream
 * objects without touching storage. A single static date format is shared by every call that
 * parses a date string.
 */
package cz.dorlevik.radio.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cz.dorlevik.radio.containers.Feed;
import cz.dorlevik.radio.containers.MusicStyle;
import cz.dorlevik.radio.containers.OnAir;
import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.containers.RadioContacts;
import cz.dorlevik.radio.containers.RadioStream;
import cz.dorlevik.radio.containers.Tweet;
import cz.dorlevik.radio.repository.RadioRepository;
import cz.dorlevik.radio.repository.StyleRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiParser {

	private StyleRepository styleDb;
	private RadioRepository radioDb;

	/**
	 * Used by parseOnAir and parseTweets; it parses in the device's default locale and time zone.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public JsonApiParser(Context context) {
		radioDb = new RadioRepository(context);
		styleDb = new StyleRepository(context);
	}

	/**
	 * Example: stored styles {a, b} and response [a, c] update a, insert c and delete b. A missing
	 * or null data key changes nothing, so stored styles are not wiped.
	 */
	public void parseStyles(JSONObject json) throws JSONException {
		if (!json.isNull("data")) {
            HashSet<String> stylesSet = new HashSet<String>();
            List<MusicStyle> styles = styleDb.getAll();
            for (MusicStyle style : styles) {
                stylesSet.add(style.getId());
            }
            JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				MusicStyle style = parseStyle(data.getJSONObject(i));
                Log.i("JsonApiParser", "Storing " + style.toString());
                if (stylesSet.contains(style.getId())) {
                    styleDb.update(style);
                } else {
                    styleDb.insert(style);
                }
                // Removing the id marks it as seen. A repeated id in the response is then no
                // longer in the set and goes to insert again.
                stylesSet.remove(style.getId());
			}
            for (String styleId : stylesSet) {
                styleDb.delete(styleId);
            }
		}
	}

	/**
	 * Same sync as parseStyles, but data is an object whose values are radios. Each radio also
	 * gets its style links and a joined styles text before it is stored.
	 */
	public void parseRadios(JSONObject json) throws JSONException {
		if (!json.isNull("data")) {
            HashSet<String> radioSet = new HashSet<String>();
            List<Radio> radios = radioDb.getAll();
            for (Radio radio : radios) {
                radioSet.add(radio.getId());
            }
			JSONObject data = json.getJSONObject("data");
			Iterator<String> iter = data.keys();
			while (iter.hasNext()) {
				JSONObject radioObject = data.getJSONObject(iter.next());
                final Radio radio = parseRadio(radioObject);
                if (!radioObject.isNull("style")) {
                    JSONArray styles = radioObject.getJSONArray("style");
                    String[] avail = new String[styles.length()];
                    for (int i = 0; i < styles.length(); i++) {
                        String styleName = styles.getString(i);
                        avail[i] = styleName;
                        // Links are only added here, never removed, so a style dropped from a
                        // radio's list stays linked.
                        if (!radioDb.hasStyle(radio.getId(), styleName)) {
                            radioDb.addStyleToRadio(radio.getId(), styleName);
                        }
                    }
                    if (avail.length > 0) {
                        // ["pop", "rock"] becomes "pop, rock"; an empty array leaves the styles
                        // text unset.
                        radio.setStyles(TextUtils.join(", ", avail));
                    }
                }
                if (radioSet.contains(radio.getId())) {
                    // The favorite flag is copied from the stored record before update, since the
                    // record from parseRadio does not set it.
                    radio.setFavorite(radioDb.getById(radio.getId()).isFavorite());
                    radioDb.update(radio);
                } else {
                    radioDb.insert(radio);
                }
                radioSet.remove(radio.getId());
                Log.i("JsonApiParser", radio.toString());
			}
            // Radios absent from this response are deleted.
            for (String radioId : radioSet) {
                radioDb.delete(radioId);
            }
		}
	}

	/**
	 * song, artist and img must be present, or getString throws JSONException. The timestamp is
	 * kept in seconds: a numeric "timestamp" is used as is, otherwise "date" is parsed with the
	 * shared format.
	 */
	public static OnAir parseOnAir(JSONObject data) throws ParseException, JSONException {
		OnAir item = new OnAir();
        item.setSong(data.getString("song"));
        item.setArtist(data.getString("artist"));
		item.setImage(data.getString("img"));
		if (!data.isNull("timestamp")) {
			item.setTimestamp(data.getLong("timestamp"));
		} else {
			String dateString = data.getString("date");
			// Milliseconds to seconds: a parsed time of 1,234,567,000 ms is stored as 1,234,567.
			item.setTimestamp(dateFormat.parse(dateString).getTime() / 1000L);
		}
		return item;
	}

	public static MusicStyle parseStyle(JSONObject data) throws JSONException {
		MusicStyle style = new MusicStyle();
		style.setId(data.getString("id"));
		style.setTitle(data.getString("title"));
		return style;
	}

    public static Radio parseRadio(JSONObject radioObject) throws JSONException {
        Radio radio = new Radio();
        // Only entries with a shortcut get an id, on-air flag, listener count, ordering and
        // regions. Title, description and logo are required in every case.
        if (!radioObject.isNull("shortcut")) {
            radio.setId(radioObject.getString("shortcut"));
            radio.setOnAir(radioObject.getBoolean("onair"));
            radio.setListeners(radioObject.getInt("listeners"));
            radio.setOrdering(radioObject.getInt("ordering"));
            try {
                JSONArray regions = radioObject.getJSONArray("region_title");
                String[] avail = new String[regions.length()];
                for (int i = 0; i < regions.length(); i++) {
                    avail[i] = regions.getString(i);
                }
                radio.setRegions(TextUtils.join(", ", avail));
            } catch (JSONException e) {
                Log.i("JsonApiParser", "No regions");
            }
        }
        radio.setTitle(radioObject.getString("title"));
        radio.setDescription(radioObject.getString("description"));
        radio.setLogo(radioObject.getString("logoimg_s"));
        // When radio_info is present, all of its contact keys and its social object are required.
        if (!radioObject.isNull("radio_info")) {
            JSONObject radioInfo = radioObject.getJSONObject("radio_info");
            RadioContacts contacts = new RadioContacts();
            contacts.setWeb1(radioInfo.getString("web1"));
            contacts.setWeb2(radioInfo.getString("web2"));
            contacts.setAddress(radioInfo.getString("address"));
            contacts.setEmail1(radioInfo.getString("email1"));
            contacts.setEmail2(radioInfo.getString("email2"));
            contacts.setPhone1(radioInfo.getString("phone1"));
            contacts.setPhone2(radioInfo.getString("phone2"));
            JSONObject social = radioInfo.getJSONObject("social");
            contacts.setFacebook(social.getString("facebook"));
            contacts.setTwitter(social.getString("twitter"));
            contacts.setGooglePlus(social.getString("gplus"));
            contacts.setYoutube(social.getString("youtube"));
            radio.setContacts(contacts);
        }
        return radio;
    }

    public static RadioStream parseStream(JSONObject json) throws JSONException {
		JSONObject data = json.getJSONObject("data");
		JSONObject streamObject = data.getJSONObject("stream");
		RadioStream stream = new RadioStream();
		stream.setRadioId(streamObject.getString("shortcut"));
		stream.setUrl(streamObject.getString("pubpoint"));
		stream.setType(streamObject.getString("stream_type"));
		stream.setBitrate(streamObject.getString("stream_bitrate"));
		stream.setId(streamObject.getInt("listeners"));
        Radio radio = parseRadio(data.getJSONObject("radio"));
        // The stream's shortcut overrides the nested radio's id, so they match even when the
        // nested radio has no shortcut.
        radio.setId(stream.getRadioId());
        stream.setRadio(radio);
		return stream;
	}

	public static List<Feed> parseFeed(JSONObject json)  {
		try {
            List<Feed> feedList = new ArrayList<Feed>();
            // A missing data key fails with a plain Exception passed through rethrow undeclared. A
            // data key holding JSON null passes this check and fails in getJSONObject instead.
            if (!json.has("data")) {
                throw new Exception("No feed");
            }
            JSONObject data = json.getJSONObject("data");
            JSONArray items = data.getJSONArray("item");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Calendar calendar = Calendar.getInstance();
                Feed feed = new Feed();
                feed.setTitle(item.getString("title"));
                feed.setDescription(item.getString("description"));
                feed.setLink(item.getString("link"));
                feed.setImageUrl(item.getString("image"));
                // pubDate_TS is in seconds: 1000 becomes 1,000,000 ms.
                long timestamp = item.getLong("pubDate_TS") * 1000;
                calendar.setTimeInMillis(timestamp);
                feed.setPubDate(calendar);
                feedList.add(feed);
            }
            return feedList;
        } catch (Throwable e) {
            throw rethrow(e);
        }
	}

	/**
	 * One malformed entry aborts the whole list.
	 */
	public static List<OnAir> parseOnAirList(JSONArray json) throws ParseException, JSONException {
		List<OnAir> onAirList = new ArrayList<OnAir>();
		for (int i = 0; i < json.length(); i++) {
            onAirList.add(parseOnAir(json.getJSONObject(i)));
		}
		return onAirList;
	}

	public static List<Tweet> parseTweets(JSONObject json) throws ParseException, JSONException {
		List<Tweet> tweetsList = new ArrayList<Tweet>();
		// Missing or null data yields an empty list rather than an error.
		if (!json.isNull("data")) {
			JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject tweet = data.getJSONObject(i);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(dateFormat.parse(tweet.getString("tweet_date")).getTime());
				Tweet item = new Tweet();
				item.setId(tweet.getInt("id"));
				item.setName(tweet.getString("user_name"));
				item.setScreenName(tweet.getString("user_screen_name"));
				item.setAvatar(tweet.getString("user_avatar"));
				item.setText(tweet.getString("tweet"));
				item.setDate(calendar);
				Log.d("JsonApiParser", item.toString());
				tweetsList.add(item);
			}
		}
		return tweetsList;
	}

	/**
	 * Throws the given throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
