/*
 * Fetches JSON from an API host and an on-air host and hands it to JsonApiParser, which turns it
 * into container objects. Each fetch method joins a base URL, which a system property can
 * override, with a resource name. requestObject or requestArray then performs a blocking HTTP GET
 * and parses the body. Any failure reaches the caller as a plain Exception carrying only a
 * message, thrown through rethrow without being declared, so callers must catch Exception to see
 * it.
 */
package cz.dorlevik.radio.api;

import android.util.Log;

import cz.dorlevik.radio.containers.Feed;
import cz.dorlevik.radio.containers.OnAir;
import cz.dorlevik.radio.containers.RadioStream;
import cz.dorlevik.radio.containers.Tweet;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	/**
	 * Base URLs of the API and on-air hosts. The system properties "radio.api.url" and
	 * "radio.onair.url" point them elsewhere.
	 */
	static String apiUrl() {
		return System.getProperty("radio.api.url", "http://api.play.cz/json/");
	}

	static String onAirUrl() {
		return System.getProperty("radio.onair.url", "http://onair.play.cz/json/");
	}
	
	/**
	 * String.format("%s", ...) turns a null id into the text "null" rather than failing, so the
	 * request still goes out.
	 */
	public static RadioStream fetchStream(String radioId) throws JSONException {
        JSONObject data = fetchJsonObject("getStreamMobile", String.format("%s", radioId));
        return JsonApiParser.parseStream(data);
	}

	public static List<Feed> fetchFeed(String radioId) {
        JSONObject json = fetchJsonObject("getFeed", String.format("%s", radioId));
        return JsonApiParser.parseFeed(json);
	}

	/**
	 * Reads the id plus "-history.json" from the on-air host, so id "abc" requests
	 * "abc-history.json", and expects an array of entries.
	 */
	public static List<OnAir> fetchHistory(String radioId) throws ParseException, JSONException {
        JSONArray json = fetchJsonArray(String.format("%s-history", radioId), null);
        return JsonApiParser.parseOnAirList(json);
	}

	public static List<Tweet> fetchTweets(String radioId) throws ParseException, JSONException {
        JSONObject json = fetchJsonObject("getTweets", String.format("%s", radioId));
        return JsonApiParser.parseTweets(json);
	}

	/**
	 * Builds the on-air URL directly because this resource is a single JSON object, not an array;
	 * id "abc" gives the on-air base plus "abc.json".
	 */
	public static OnAir fetchOnAir(String radioId) throws ParseException, JSONException {
        JSONObject json = requestObject(onAirUrl() + radioId + ".json");
        return JsonApiParser.parseOnAir(json);
	}
	
	/**
	 * Returns JSONArray object from web service resource URL.
	 * @param apiCall resource name
	 * @param params text appended to the URL, or null
	 * @return json array
	 */
	public static JSONArray fetchJsonArray(String apiCall, String params) {
		// Params follow the ".json" suffix, so fetchJsonArray("x", "?a=1") requests the base plus
		// "x.json?a=1".
		String url = onAirUrl() + apiCall + ".json";
        if (params != null) {
            url += params;
        }
		return requestArray(url);
	}
	
	/**
	 * Returns JSONObject from web service resource URL.
	 * @param apiCall resource name
	 * @param params text appended to the URL, or null
	 * @return json object
	 */
	static public JSONObject fetchJsonObject(String apiCall, String params) {
		// Here params follow a slash: fetchJsonObject("getFeed", "abc") requests the API base plus
		// "getFeed/abc", and with null params the URL ends in the slash.
		String url = apiUrl() + apiCall + "/";
        if (params != null) {
            url += params;
        }
		return requestObject(url);
	}
	
	static public JSONObject requestObject(String url) {
		try {
			try {
				HttpGet httpGet = new HttpGet(url);
				// A new client is made per request, with connect and socket timeouts of 5000 ms
				// each.
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParameters = httpClient.getParams();
				httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
				HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
				HttpConnectionParams.setSoTimeout(httpParameters, 5000);
				HttpResponse response = httpClient.execute(httpGet);
				// The body is decoded as UTF-8 and parsed whatever the HTTP status, so a non-JSON
				// error page ends as the "Bad data format." message below.
				String content = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.i("Api request", "Json url: " + url);
				JSONObject json = new JSONObject(content);
				Log.i("Api request", "Json content: " + json.toString());
				return json;
			} catch (SocketTimeoutException e) {
				throw new Exception(e.getMessage());
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				throw new Exception(e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				throw new Exception("Bad data format.");
			} catch (UnknownHostException e) {
				e.printStackTrace();
				throw new Exception("Server je nyn\u00ed nedostupn\u00fd.");
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(e.getMessage());
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	/**
	 * Same request, timeouts and error mapping as requestObject, but the body must parse as a JSON
	 * array.
	 */
	static public JSONArray requestArray(String url) {
		try {
			try {
				HttpGet httpGet = new HttpGet(url);
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParameters = httpClient.getParams();
				httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
				HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
				HttpConnectionParams.setSoTimeout(httpParameters, 5000);
				HttpResponse response = httpClient.execute(httpGet);
				String content = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.i("Api request", "Json url: " + url);
				JSONArray json = new JSONArray(content);
				Log.i("Api request", "Json content: " + json.toString());
				return json;
			} catch (SocketTimeoutException e) {
				throw new Exception(e.getMessage());
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				throw new Exception(e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				throw new Exception("Bad data format.");
			} catch (UnknownHostException e) {
				e.printStackTrace();
				throw new Exception("Server je nyn\u00ed nedostupn\u00fd.");
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(e.getMessage());
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Throws the given throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
