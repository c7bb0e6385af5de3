/*
 * AES/CBC/PKCS5Padding encryption and decryption of byte arrays. Each method returns null when the
 * cipher setup or run throws one of the caught checked exceptions. Key strings pass through
 * deriveKey, and the key is paired with one of three IVs: 16 zero bytes, one the caller supplies,
 * or one built from a fixed string. Data only round-trips through the matching encrypt/decrypt
 * pair, because the key and the IV must both agree.
 */
package com.netease.mpay.widget;

import android.annotation.SuppressLint;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher-block chaining helpers. Keys given as strings are turned into
 * key bytes by deriveKey; the DefaultIv methods use an all-zero
 * initialization vector.
 */
public class AesCipher {

	/**
	 * Each hex-decoded byte is multiplied by the constant, cut to 8 bits and XORed with the
	 * previous output byte, starting from 0x7F, so every byte depends on all earlier ones.
	 * Example: hex 0100 gives 0x01 -> 0x67 -> 0x7F^0x67 = 0x18, then 0x00 -> 0x18. The output
	 * length equals the decoded length, so only 16, 24 or 32 bytes give a usable AES key.
	 */
	public static byte[] deriveKey(String keyString) {
		
		byte[] seed = AmountUtil.decodeHex(keyString);
		byte cipherByte = (byte) 0x7F;
		for (int i = 0; i < seed.length; ++i) {
			byte t = (byte) (seed[i] * 60863847);
			seed[i] = (byte) (cipherByte ^ t);
			cipherByte = seed[i];
		}
		return seed;
	}

	/**
	 * Despite its name, cipherData is the plaintext here.
	 */
	public static byte[] encryptWithKeyString(byte[] cipherData, String keyString) {

		return encryptWithDefaultIv(deriveKey(keyString), cipherData);
	}

	public static byte[] encryptWithDefaultIv(byte[] cipherKey, byte[] plainData) {
		
		return encryptAesCbc(cipherKey, plainData, null);
	}
	
	@SuppressLint("TrulyRandom")
	public static byte[] encryptAesCbc(byte[] cipherKey, byte[] plainData, byte[] ivData) {
		
		SecretKeySpec key = new SecretKeySpec(cipherKey, "AES");
		IvParameterSpec iv;
		// A null ivData selects the zero IV. A supplied IV must be 16 bytes, or init throws
		// InvalidAlgorithmParameterException and null is returned.
		if (ivData == null) {
			iv = new IvParameterSpec(new byte[] {0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00 });
		} else {
			iv = new IvParameterSpec(ivData);
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			return cipher.doFinal(plainData);
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidKeyException e) {
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		} catch (InvalidAlgorithmParameterException e) {
		}
		// Reached only after a caught exception, so callers must check for null.
		return null;
	}

	public static byte[] decryptWithKeyString(byte[] cipherData, String keyString) {

		return decryptWithDefaultIv(deriveKey(keyString), cipherData);
	}

	public static byte[] decryptWithDefaultIv(byte[] cipherKey, byte[] cipherData) {
		
		return decryptAesCbc(cipherKey, cipherData, null);
	}
	
	public static byte[] decryptAesCbc(byte[] cipherKey, byte[] cipherData, byte[] ivData) {
		
		SecretKeySpec key = new SecretKeySpec(cipherKey, "AES");
		IvParameterSpec iv;
		if (ivData == null) {
			iv = new IvParameterSpec(new byte[] { 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00 });
		} else {
			iv = new IvParameterSpec(ivData);
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			// A wrong key or IV usually ends here in BadPaddingException, which yields null rather
			// than an error.
			return cipher.doFinal(cipherData);
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidKeyException e) {
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		} catch (InvalidAlgorithmParameterException e) {
		}
		return null;
	}

	public static byte[] encryptWithFixedIv(byte[] cipherData, String keyString) {

		// getBytes() uses the platform default charset. Its 16 characters give the 16 bytes CBC
		// needs under common charsets such as UTF-8.
		return encryptAesCbc(deriveKey(keyString), cipherData, "1a8b3292l1w08fe2".getBytes());
	}

	public static byte[] decryptWithFixedIv(byte[] cipherData, String keyString) {

		return decryptAesCbc(deriveKey(keyString), cipherData, "1a8b3292l1w08fe2".getBytes());
	}
	
}
