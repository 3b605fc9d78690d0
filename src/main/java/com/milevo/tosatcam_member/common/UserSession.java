/*
 * Holds a single in-memory copy of the user's settings, created lazily by getInstance and dropped
 * by clearInstance. loadPreferences fills the fields from the private preferences file, and
 * savePreferences writes them all back synchronously. Setters other than setEnterIn and
 * setEnterOut therefore change only memory until save is called. Three preference keys differ from
 * the field names, so both methods must keep the same mapping.
 */
package com.milevo.tosatcam_member.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's settings, one store for the whole app (kept in the preferences file
 * "UserSession"): masked id and user id, country, the location terms agreement, the last notice id
 * seen, and the "don't ask again" flags of the manual enter/exit dialog.
 */
public class UserSession {
    private static final String PREFS = "UserSession";
    /**
     * Null until the first getInstance; after clearInstance the next call starts from defaults,
     * not from the file, until loadPreferences runs.
     */
    private static UserSession instance = null;

    private String userName = "";
    private String userNumber = "";
    private String country = "";
    private boolean locationAgreed = false;
    private String lastNoticeId = "";
    private boolean noticeHidden = false;
    private boolean enterIn = false;
    private boolean enterOut = false;
    /**
     * Kept in memory only; load and save do not touch it.
     */
    private int cameraCount = 0;
    private int reserved = 0;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * References already held keep the old object, which is no longer the shared one.
     */
    public static synchronized void clearInstance() {
        instance = null;
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so any Context passed in opens the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void loadPreferences(Context context) {
        SharedPreferences p = prefs(context);
        userName = p.getString("userName", "");
        userNumber = p.getString("userNumber", "");
        country = p.getString("country", "");
        // Key loggedIn holds the location agreement, radius the last notice id, and autoLogin the
        // notice hidden flag; savePreferences uses the same keys.
        locationAgreed = p.getBoolean("loggedIn", false);
        lastNoticeId = p.getString("radius", "");
        noticeHidden = p.getBoolean("autoLogin", false);
        enterIn = p.getBoolean("enterIn", false);
        enterOut = p.getBoolean("enterOut", false);
    }

    public void savePreferences(Context context) {
        // commit writes synchronously on the calling thread; cameraCount is not written.
        prefs(context).edit()
                .putString("userName", userName)
                .putString("userNumber", userNumber)
                .putString("country", country)
                .putBoolean("loggedIn", locationAgreed)
                .putString("radius", lastNoticeId)
                .putBoolean("autoLogin", noticeHidden)
                .putBoolean("enterIn", enterIn)
                .putBoolean("enterOut", enterOut)
                .commit();
    }

    /** The masked user id shown to the user. */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        // Null is stored as "", as in the other string setters.
        this.userName = userName == null ? "" : userName;
    }

    /** The user id. */
    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber == null ? "" : userNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country == null ? "" : country;
    }

    public boolean isJapan() {
        // Case-insensitive, so "JP" and "jp" both match; an empty country gives false.
        return "jp".equalsIgnoreCase(country);
    }

    /** True when the user agreed to the location terms (the server's lbsAgreed "ok"). */
    public boolean isLocationAgreed() {
        return locationAgreed;
    }

    public void setLocationAgreed(boolean locationAgreed) {
        this.locationAgreed = locationAgreed;
    }

    /** The id of the last notice seen. */
    public String getLastNoticeId() {
        return lastNoticeId;
    }

    public void setLastNoticeId(String lastNoticeId) {
        this.lastNoticeId = lastNoticeId == null ? "" : lastNoticeId;
    }

    /** The notice's "don't show again" choice. */
    public boolean isNoticeHidden() {
        return noticeHidden;
    }

    public void setNoticeHidden(boolean noticeHidden) {
        this.noticeHidden = noticeHidden;
    }

    /** True skips the manual enter confirmation. */
    public boolean isEnterIn() {
        return enterIn;
    }

    public void setEnterIn(Context context, boolean enterIn) {
        this.enterIn = enterIn;
        // Unlike the other setters, this persists at once and writes only this key, so the flag
        // survives without savePreferences.
        prefs(context).edit().putBoolean("enterIn", enterIn).commit();
    }

    /** True skips the manual exit confirmation. */
    public boolean isEnterOut() {
        return enterOut;
    }

    public void setEnterOut(Context context, boolean enterOut) {
        this.enterOut = enterOut;
        // Same as setEnterIn: written straight to the file under key enterOut.
        prefs(context).edit().putBoolean("enterOut", enterOut).commit();
    }

    public int getCameraCount() {
        return cameraCount;
    }

    public void setCameraCount(int cameraCount) {
        this.cameraCount = cameraCount;
    }

    public void reserved(int value) {
        reserved = value;
    }
}
