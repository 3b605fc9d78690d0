/*
 * Hands out one ApiRequester shared by all callers, built lazily.
 */
package com.pridalio.android.paycoid.api.callback;

import com.pridalio.android.paycoid.auth.AuthSession;
import com.pridalio.android.paycoid.ui.ApiRequester;

/**
 * paycoid api clien provider
 */
public class ApiClientProvider {
    private static ApiRequester instance = null;

    protected static synchronized ApiRequester getInstance() {
        // Synchronized, so two threads making the first call cannot build two requesters.
        if (instance == null) {
            instance = new ApiRequester(AuthSession.getInstance().getContext());
        }
        return instance;
    }
}
