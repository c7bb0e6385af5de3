/*
 * Encrypts and decrypts whole byte arrays with AES in ECB mode with PKCS7 padding, each in a
 * single doFinal call. Both methods turn each caught cipher exception into a null return, so
 * callers must check for null rather than catch exceptions.
 */
package com.netease.mpay;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public static byte[] encrypt(byte[] content, byte[] aeskey) {
        SecretKey key = new SecretKeySpec(aeskey, "AES");
        byte[] result;
        try {
            // The key must be 16, 24 or 32 bytes long; any other length makes init throw
            // InvalidKeyException, and the method returns null.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            result = cipher.doFinal(content);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
            result = null;
        }
        return result;
    }

    public static byte[] decrypt(byte[] content, byte[] aeskey) {
        SecretKey key = new SecretKeySpec(aeskey, "AES");
        byte[] result;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Input that is not a whole number of 16-byte blocks, or whose padding does not check
            // out after decryption, fails here and yields null.
            result = cipher.doFinal(content);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
            result = null;
        }
        return result;
    }
}
