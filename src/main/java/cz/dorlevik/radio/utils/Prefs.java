/*
 * Stores app settings in one SharedPreferences file named after the package. The file is opened
 * lazily from the application context on first use and then cached in a static field. Getters
 * return fixed defaults when a key is absent, and each setter writes one key and commits
 * synchronously.
 */
package cz.dorlevik.radio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cz.dorlevik.radio.PlayApplication;

public class Prefs {
    /**
     * Null until the first getPrefs call; every getter and setter goes through getPrefs rather
     * than reading this field.
     */
    private static SharedPreferences prefs;

    public static long getLastUpdate() {
    	return getPrefs().getLong("last_update", 0);
    }
    
    public static String getCurrentRadio() {
    	return getPrefs().getString("currentRadio", null);
    }
    
    public static String getWidgetRadio() {
    	return getPrefs().getString("widgetRadio", null);
    }

    public static String getCurrentStyle() {
    	return getPrefs().getString("currentStyle", null);
    }

    /**
     * Null until ImageDownloadTask has chosen and saved a cache directory.
     */
    public static String getImagePath() {
    	return getPrefs().getString("imagePath", null);
    }

	public static boolean isRadioPlaying() {
		return getPrefs().getBoolean("isRadioPlaying", false);
	}

	/**
	 * Defaults to 128 when no quality has been saved.
	 */
	public static int getAudioQuality() {
		return getPrefs().getInt("audioQuality", 128);
	}

	public static void setAudioQuality(int quality) {
		putInt("audioQuality", quality);
	}

    
	public static void setLastUpdate(long last_update) {
		putLong("last_update", last_update);
	}

    public static void setCurrentStyle(String style) {
    	putString("currentStyle", style);
    }

	public static void setCurrentRadio(String radio) {
		putString("currentRadio", radio);
	}
    
	public static void setWidgetRadio(String radio) {
		putString("widgetRadio", radio);
	}

	public static void setImagePath(String path) {
		putString("imagePath", path);
	}

	public static void setRadioPlaying(boolean playing) {
		// Logs "radio is not playing now" for false and "radio is  playing now", with two spaces,
		// for true.
		Log.i("Settings", "radio is "+(!playing ? "not " : " ")+"playing now");
		putBoolean("isRadioPlaying", playing);
	}

    public static SharedPreferences getPrefs() {
    	if (prefs == null) {
	    	prefs = PlayApplication.getAppContext().getSharedPreferences(
	    			PlayApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
    	}
    	return prefs;
    }
    
    private static boolean putString(String key, String value) {
    	SharedPreferences.Editor editor = getPrefs().edit();
    	editor.putString(key, value);
    	// commit writes synchronously and returns whether it succeeded; the public setters discard
    	// that result.
    	return editor.commit();
    }
    
    private static boolean putBoolean(String key, boolean value) {
    	SharedPreferences.Editor editor = getPrefs().edit();
    	editor.putBoolean(key, value);
    	return editor.commit();
    }

    private static boolean putInt(String key, int value) {
    	SharedPreferences.Editor editor = getPrefs().edit();
    	editor.putInt(key, value);
    	return editor.commit();
    }

    private static boolean putLong(String key, long value) {
    	SharedPreferences.Editor editor = getPrefs().edit();
    	editor.putLong(key, value);
    	return editor.commit();
    }
    
}
