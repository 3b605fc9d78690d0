/*
 * Builds the default password for PasswordCipher from the app's signing certificate. The first
 * signature is hashed with SHA-256 into an AES key, that key's own bytes are encrypted with it,
 * and the result is returned as Base64 text. Package info is read through AuthSession's context,
 * so that session must hold a context before getEncryptedKey is called.
 */
package com.pridalio.android.paycoid.crypto;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.pridalio.android.paycoid.auth.AuthSession;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SignatureCipher {

  public static String getEncryptedKey() {
    byte[] encryptedKeyB;
    try {
      // getSignatureKey runs again inside encrypt and recomputes the same digest, so the key
      // encrypts its own bytes.
      encryptedKeyB = getSignatureKey().getEncoded();
      return encrypt(encryptedKeyB);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only when an exception escapes, such as getEncoded on a null key; a null from
    // encrypt is returned as it is.
    return "PLACEHOLDER_FALLBACK_KEY";
  }

  private static String encrypt(byte[] encryptedKey) {
    try {
      // On Android, plain "AES" defaults to ECB with PKCS5 padding, so the same key always gives
      // the same output and the password stays stable. 32 bytes in become 48 out, which is 64
      // Base64 characters plus the line break that DEFAULT adds.
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, getSignatureKey());
      byte[] encrypted = cipher.doFinal(encryptedKey);
      return Base64.encodeToString(encrypted, Base64.DEFAULT);
    } catch (InvalidKeyException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (NoSuchPaddingException e) {
      e.printStackTrace();
    } catch (IllegalBlockSizeException e) {
      e.printStackTrace();
    } catch (BadPaddingException e) {
      e.printStackTrace();
    }
    return null;
  }

  private static SecretKey getSignatureKey() {
    SecretKeySpec skeySpec = null;
    try {
      PackageInfo info = AuthSession.getInstance().getContext().getPackageManager().getPackageInfo(
          AuthSession.getInstance().getContext().getPackageName(), PackageManager.GET_SIGNATURES
      );
      // Only the first signature counts; an empty array leaves the key null.
      if (info.signatures.length > 0) {
        Signature signature = info.signatures[0];
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-256");
        md.update(signature.toByteArray());
        // A SHA-256 digest is 32 bytes, so this is an AES-256 key.
        byte[] key = md.digest();
        skeySpec = new SecretKeySpec(key, "AES");
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return skeySpec;
  }
}
