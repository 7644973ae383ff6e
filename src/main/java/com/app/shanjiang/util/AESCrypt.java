/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, keyed by the SHA-256 hash
 * of a password. encrypt turns UTF-8 text into NO_WRAP Base64 ciphertext. decrypt reverses exactly
 * that with the same key derivation and IV, so it only recovers output that encrypt produced with
 * the same password. Failures reach the caller as GeneralSecurityException.
 */
package com.app.shanjiang.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-CBC 加解密字符串：密钥为密码的 SHA-256，结果 Base64 编码
 */
public final class AESCrypt {
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    /**
     * A fixed 16-byte IV, matching the AES block size, used by both directions so decrypt can
     * reverse encrypt without an IV travelling with the ciphertext.
     */
    private static final byte[] IV = new byte[16];

    private static SecretKeySpec generateKey(String password) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // SHA-256 always yields 32 bytes, so a password of any length becomes a 256-bit AES key.
        return new SecretKeySpec(digest.digest(utf8(password)), "AES");
    }

    private static byte[] utf8(String s) throws GeneralSecurityException {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Rewrapping lets callers handle a single checked exception type.
            throw new GeneralSecurityException(e);
        }
    }

    public static String encrypt(String message, String password) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, generateKey(password), new IvParameterSpec(IV));
        return Base64.encodeToString(cipher.doFinal(utf8(message)), Base64.NO_WRAP);
    }

    public static String decrypt(String base64Cipher, String password) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, generateKey(password), new IvParameterSpec(IV));
        byte[] plain;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is rewrapped below. A wrong
            // password or damaged ciphertext usually fails inside doFinal with a padding error,
            // which is already a GeneralSecurityException and passes through.
            plain = cipher.doFinal(Base64.decode(base64Cipher, Base64.NO_WRAP));
            return new String(plain, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
