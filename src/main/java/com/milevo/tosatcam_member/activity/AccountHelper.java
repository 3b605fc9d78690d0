/*
 * Gives the signed-in user's id by checking the sign-in SDK's token before reading the stored
 * session.
 */
package com.milevo.tosatcam_member.activity;

import com.milevo.tosatcam_member.common.UserSession;
import com.pridalio.android.paycoid.PaycoIdManager;

/** The signed-in user's account as the settings and web screens ask for it. */
public class AccountHelper {

    /** The user's id when signed in with the sign-in SDK, "" otherwise. */
    public static String getPaycoId() {
        // An empty token means no SDK sign-in, so "" is returned even when the session still holds
        // a user number.
        if (PaycoIdManager.getInstance().getAccessToken().isEmpty()) {
            return "";
        }
        return UserSession.getInstance().getUserNumber();
    }
}
