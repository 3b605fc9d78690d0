/*
 * Builds the JSON values that member API requests send: a token list from the device accounts and
 * the session, fixed agreement values, and the cipher that seals values such as the device id.
 */
package com.pridalio.android.paycoid.util;

import android.accounts.Account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.pridalio.android.paycoid.account.PaycoidAccountUtil;
import com.pridalio.android.paycoid.auth.AuthSession;
import com.pridalio.android.paycoid.crypto.PasswordCipher;

import java.util.Set;

/** Values the member API sends: token lists, agreements, the sealed device id. */
public class AgreementUtils {

    /**
     * The stored tokens of the given accounts; with signedIn, the session's access token too (the
     * signed-in user's logout revokes both).
     */
    public static JsonArray toTokenList(Set<Account> accounts, boolean signedIn) {
        JsonArray tokens = new JsonArray();
        // Account tokens come first in the order the set gives them, then the session token. Empty
        // tokens are skipped. Duplicates are not removed, so a session token also stored for an
        // account appears twice. An empty set with signedIn false gives an empty array.
        for (Account account : accounts) {
            String token = PaycoidAccountUtil.getToken(account.name);
            if (StringUtils.isNotEmpty(token)) {
                tokens.add(token);
            }
        }
        if (signedIn && StringUtils.isNotEmpty(AuthSession.getInstance().getAccessToken())) {
            tokens.add(AuthSession.getInstance().getAccessToken());
        }
        return tokens;
    }

    /** The user's agreement to the third-party provision, sent with a token conversion. */
    public static JsonElement getProvisionAgreement() {
        // Always the constant "Y".
        return new JsonPrimitive("Y");
    }

    /** The user's agreement to the service terms, sent with a token conversion. */
    public static JsonElement getTermsAgreement() {
        // Always the constant "Y".
        return new JsonPrimitive("Y");
    }

    /** Sealed with the app's signing-key cipher before it leaves the SDK. */
    public static String encrypt(String text) {
        // Uses the same cipher call as ValueCodec.encode, so both produce the same form.
        return PasswordCipher.encryptDefault(text);
    }
}
