package com.cylelin.android.gpstracker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The app's stored settings and session. init(Context) must run first (the application does it),
 * except for getServerAddress, which also works before.
 */
public final class Prefs {

    /** The tracking server's base address unless the system property gpstracker.server names one. */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8082/";

    private static final String USER = "user";
    private static final String APP_STATES = "app_states";
    private static final String CONTACT_NUMBER = "contact_number";
    private static final String MANAGER_PHONE = "manager_phone";
    private static final String SERVER_ADDRESS = "server_address";
    private static final String COOKIES = "cookies";

    private static final Gson gson = new Gson();
    private static SharedPreferences preferences;

    private Prefs() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
    }

    /** The base address (ending in "/") every server URL is built on. */
    public static String getServerAddress() {
        String address = System.getProperty("gpstracker.server");
        if (address == null || address.isEmpty()) {
            address = preferences == null ? DEFAULT_SERVER : preferences.getString(SERVER_ADDRESS, DEFAULT_SERVER);
        }
        return address.endsWith("/") ? address : address + "/";
    }

    /** Keeps the logged-in user, and their manager's phone (attribute managerPhone) for the login screen. */
    public static void saveUser(User user) {
        SharedPreferences.Editor editor = preferences.edit().putString(USER, gson.toJson(user));
        if (user.getString("managerPhone") != null) {
            editor.putString(MANAGER_PHONE, user.getString("managerPhone"));
        }
        editor.apply();
    }

    /** The saved user, or null before the first login. */
    public static User getUser() {
        return gson.fromJson(preferences.getString(USER, null), User.class);
    }

    public static void saveAppStates(AppStates appStates) {
        preferences.edit().putString(APP_STATES, gson.toJson(appStates)).apply();
    }

    public static AppStates getAppStates() {
        AppStates appStates = gson.fromJson(preferences.getString(APP_STATES, null), AppStates.class);
        return appStates != null ? appStates : new AppStates();
    }

    /** The service provider's number, or null until loaded. */
    public static String getContactNumber() {
        return preferences.getString(CONTACT_NUMBER, null);
    }

    public static void saveContactNumber(String contactNumber) {
        preferences.edit().putString(CONTACT_NUMBER, contactNumber).apply();
    }

    /** The phone of the last logged-in user's manager, or null. */
    public static String getManagerPhone() {
        return preferences.getString(MANAGER_PHONE, null);
    }

    /** The server's cookies (its session), each Set-Cookie text by "host name"; kept with the saved login. */
    public static Map<String, String> getCookies() {
        return gson.fromJson(preferences.getString(COOKIES, "{}"), new TypeToken<Map<String, String>>() { }.getType());
    }

    public static void saveCookies(Map<String, String> cookies) {
        preferences.edit().putString(COOKIES, gson.toJson(cookies)).apply();
    }

    /** Forgets the logged-out user, their session cookie and what was loaded for them; the manager's phone stays for the login screen. */
    public static void clearSession() {
        preferences.edit().remove(USER).remove(COOKIES).remove(CONTACT_NUMBER).apply();
    }
}
