/*
 * Reads and writes boolean settings in the app's default shared preferences. Writes use apply, so
 * a value is visible in memory at once and reaches disk in the background.
 */
package zkfm.com.behruz.zkfmplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySharedPrefClass {

    private SharedPreferences prefs;

    public MySharedPrefClass(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getSharedPreferenceBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setSharedPreferenceBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
