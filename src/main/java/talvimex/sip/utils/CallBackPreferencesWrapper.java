/*
 * Holds one process-wide wrapper around a private SharedPreferences file named after the package
 * plus "_preferences", with typed getters and setters and fixed keys for the account's username,
 * password and phone number. init should run first; otherwise getInstance builds the wrapper from
 * MyApplication's context. Unset strings read as "" and unset booleans as false.
 */
package talvimex.sip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import talvimex.sip.ui.MyApplication;

/**
 * The app's settings and account, kept in the default shared preferences of the app.
 */
public class CallBackPreferencesWrapper {

    /**
     * These are the stored key names; renaming one loses the values already saved under it.
     */
    private static final String PREF_USERNAME = "pref_username";
    private static final String PREF_PASSWORD = "pref_password";
    private static final String PREF_PHONE_NUMBER = "pref_phone_number";

    private static CallBackPreferencesWrapper instance;

    private final SharedPreferences prefs;

    private CallBackPreferencesWrapper(Context context) {
        // For package cn.solreren.cangcall the file is cn.solreren.cangcall_preferences.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Called by the application when it starts, so the settings belong to its context.
     */
    public static synchronized void init(Context context) {
        // Replaces any wrapper created earlier, including one getInstance made before init ran.
        instance = new CallBackPreferencesWrapper(context);
    }

    public static synchronized CallBackPreferencesWrapper getInstance() {
        if (instance == null) {
            instance = new CallBackPreferencesWrapper(MyApplication.getContext());
        }
        return instance;
    }

    /**
     * Never null: an unset key gives "".
     */
    public String getPreferenceStringValue(String key) {
        String value = prefs.getString(key, "");
        return value == null ? "" : value;
    }

    public void setPreferenceStringValue(String key, String value) {
        // apply updates the in-memory values at once, so the next get sees them, and writes to
        // disk in the background.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * An unset key gives false.
     */
    public boolean getPreferenceBooleanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setPreferenceBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getUsername() {
        return getPreferenceStringValue(PREF_USERNAME);
    }

    public void setUsername(String username) {
        setPreferenceStringValue(PREF_USERNAME, username);
    }

    public String getPassword() {
        return getPreferenceStringValue(PREF_PASSWORD);
    }

    public void setPassword(String password) {
        setPreferenceStringValue(PREF_PASSWORD, password);
    }

    public String getPhoneNumber() {
        return getPreferenceStringValue(PREF_PHONE_NUMBER);
    }

    public void setPhoneNumber(String number) {
        setPreferenceStringValue(PREF_PHONE_NUMBER, number);
    }

    /**
     * The type of the active network (ConnectivityManager.TYPE_MOBILE 0, TYPE_WIFI 1, ...), or -1
     * when there is none.
     */
    public int getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is still connecting also gives -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
