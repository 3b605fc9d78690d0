package com.pridalio.android.paycoid.model.user;

import com.pridalio.android.paycoid.auth.AuthConfig;

/**
 * Creating this object has no effect beyond reading the configured API host.
 */
public class AuthBootstrap {

    public AuthBootstrap(){
        // only reads the configured API host; the result is not kept
        AuthConfig.getApiHost();
    }

}
