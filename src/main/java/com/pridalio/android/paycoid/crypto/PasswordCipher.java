/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived by PBKDF2 from a
 * password and a random salt. encrypt writes "ciphertext]iv]salt", each part Base64 without
 * padding or line breaks, and decrypt splits that string on "]" and reverses the steps. The
 * Default variants take their password from SignatureCipher.getEncryptedKey, print any exception
 * and return null. The plain variants rethrow failures unchecked through sneakyThrow. A round trip
 * works only when both sides use the same password.
 */
package com.pridalio.android.paycoid.crypto;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PasswordCipher {

  public static synchronized String decryptDefault(String text) {
    try {
      // If getEncryptedKey returns null, toCharArray throws here, and the catch below turns that
      // into a null result.
      return decrypt(SignatureCipher.getEncryptedKey().toCharArray(), text);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String decrypt(char[] password, String cipherText) {
    if (password == null || password.length == 0
        || cipherText == null || cipherText.length() == 0) {
      return null;
    }

    // "]" is not in the Base64 alphabet, so it only appears between the ciphertext, IV and salt
    // fields that encrypt joins; input with fewer than three fields gives null.
    String[] fields = cipherText.split("]");
    if (fields == null || fields.length < 3) {
      return null;
    }

    // DEFAULT decoding accepts the unpadded, unwrapped text that encrypt writes.
    byte[] cipherBytes = Base64.decode(fields[0], Base64.DEFAULT);
    byte[] iv = Base64.decode(fields[1], Base64.DEFAULT);
    byte[] salt = Base64.decode(fields[2], Base64.DEFAULT);

    Cipher cipher;
    try {
      cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      IvParameterSpec ivParams = new IvParameterSpec(iv);
      // deriveKey with the stored salt rebuilds the encryption key; a wrong password usually fails
      // in doFinal with a padding error, which is rethrown.
      cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), ivParams);
      return new String(cipher.doFinal(cipherBytes), "UTF-8");
    } catch (Exception e) {
      // sneakyThrow never returns, so this throw is never reached; it only lets the method end
      // without a return value.
      throw sneakyThrow(e);
    }
  }

  public static synchronized String encryptDefault(String text) {
    try {
      return encrypt(SignatureCipher.getEncryptedKey().toCharArray(), text);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @SuppressLint("TrulyRandom")
  public static String encrypt(char[] password, String clearText) {
    if (password == null || password.length == 0
        || clearText == null || clearText.length() == 0) {
      return null;
    }
    try {
      SecureRandom random = new SecureRandom();

      // Get 8 byte salt
      byte[] salt = new byte[8];
      random.nextBytes(salt);

      // Get the key from the raw password.
      SecretKey key = deriveKey(password, salt);

      // Get the initialization vector
      Cipher cipher  = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // AES has a 16-byte block, so the IV is 16 fresh random bytes for every call.
      byte[] iv = new byte[cipher.getBlockSize()];
      random.nextBytes(iv);
      IvParameterSpec ivParams = new IvParameterSpec(iv);

      // Encrypt
      cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
      byte[] cipherBytes = cipher.doFinal(clearText.getBytes("UTF-8"));

      // Concatenate cipher text, IV and salt, separated by the "]" char.
      StringBuilder sb = new StringBuilder();
      // NO_WRAP keeps each field on one line and NO_PADDING drops the trailing "=", so the "]"
      // split in decrypt sees exactly three fields.
      sb.append(Base64.encodeToString(cipherBytes, Base64.NO_PADDING | Base64.NO_WRAP));
      sb.append("]");
      sb.append(Base64.encodeToString(iv, Base64.NO_PADDING | Base64.NO_WRAP));
      sb.append("]");
      sb.append(Base64.encodeToString(salt, Base64.NO_PADDING | Base64.NO_WRAP));
      return sb.toString();
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * PBKDF2 with HMAC-SHA1 runs 1000 iterations and gives 128 bits, a 16-byte AES-128 key. It
   * returns null for an empty password or salt, or when the algorithm is missing or the spec is
   * rejected. From KitKat the And8bit name uses only the low 8 bits of each char, as the plain
   * name did on older versions, so both branches derive the same key.
   */
  public static SecretKey deriveKey(char[] password, byte[] salt) {
    if (password == null || password.length == 0 || salt == null || salt.length == 0) {
      return null;
    }

    try {
      SecretKeyFactory keyFac;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        keyFac = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1And8bit");
      } else {
        keyFac = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
      }
      PBEKeySpec keySpec = new PBEKeySpec(password, salt, 1000, 128);
      try {
        SecretKey secretKey = keyFac.generateSecret(keySpec);
        byte[] keyBytes = secretKey.getEncoded();
        // The factory's key carries the PBKDF2 algorithm name, so its raw bytes are wrapped as an
        // AES key that Cipher.init accepts.
        return new SecretKeySpec(keyBytes, "AES");
      } catch (InvalidKeySpecException e) {
        e.printStackTrace();
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return null;
  }

  // Rethrows the given exception unchecked, so callers see the original failure.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // The cast to E is erased at run time, so the checked exception passes up unwrapped; the
    // RuntimeException return type is never produced.
    throw (E) thrown;
  }
}
