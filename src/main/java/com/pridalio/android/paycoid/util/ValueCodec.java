/*
 * Seals and opens the values stored in the device accounts with the default cipher; decode never
 * returns null.
 */
package com.pridalio.android.paycoid.util;

import com.pridalio.android.paycoid.crypto.PasswordCipher;

/**
 * Seals the values kept in the device accounts with the app's signing-key cipher; a value that
 * does not open (absent, or sealed by a build signed otherwise) reads as "".
 */
public class ValueCodec {
    public static String encode(String value) {
        // The same cipher call as AgreementUtils.encrypt.
        return PasswordCipher.encryptDefault(value);
    }

    public static String decode(String value) {
        String plain = PasswordCipher.decryptDefault(value);
        // A value that does not open gives "" instead of null, so callers can test it with
        // StringUtils.
        return plain == null ? "" : plain;
    }
}
