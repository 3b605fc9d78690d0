/*
 * Keeps what the sign-in server reported about the service in the "paycoid_settings" file, shared
 * with LanguageHelper under other keys. Every call re-reads it through AuthSession's context. The
 * third-party flag has three states: true, false, and null until first set.
 */
package com.pridalio.android.paycoid.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridalio.android.paycoid.auth.AuthSession;

/** What the sign-in server told about this service, kept between launches. */
public class ServiceSettings {
    private static final ServiceSettings instance = new ServiceSettings();

    public static ServiceSettings getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AuthSession.getInstance().getContext().getSharedPreferences("paycoid_settings", Context.MODE_PRIVATE);
    }

    /** Whether the service takes members' data as a third party; null until the server told. */
    public Boolean getThirdPartyYn() {
        // The default false is never reached: the key's presence is checked first, so an unset
        // flag reads as null.
        return prefs().contains("thirdPartyYn") ? prefs().getBoolean("thirdPartyYn", false) : null;
    }

    public void setThirdPartyYn(boolean thirdPartyYn) {
        prefs().edit().putBoolean("thirdPartyYn", thirdPartyYn).apply();
    }

    /** A third-party service asks for the offer agreement, others for the terms. */
    public boolean useServiceOffer() {
        // null and false both give false, so a service counts as third-party only once the server
        // has said so.
        return Boolean.TRUE.equals(getThirdPartyYn());
    }
}
