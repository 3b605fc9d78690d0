/*
 * Each bind first runs init, so the SDK is set up even when the system binds first, then returns a
 * new authenticator's binder.
 */
package com.pridalio.android.paycoid.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pridalio.android.paycoid.PaycoIdManager;

/** Hands the system the SDK's account authenticator (declared in the manifest). */
public class AuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        PaycoIdManager.getInstance().init(this);
        return new PaycoidAuthenticator(this).getIBinder();
    }
}
