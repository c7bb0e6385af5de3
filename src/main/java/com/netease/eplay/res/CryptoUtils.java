/*
 * Groups hashing and cipher helpers: an RS-style string hash, MD5 digests of a bitmap, a file and
 * a string rendered as upper-case hex by toHex, RSA with a Base64 PKCS#8 private key parsed by
 * loadPrivateKey, and RC4 with a string key. The digest and cipher methods catch their own
 * failures and return null, some after logging through EplayLog, so their results must be
 * null-checked.
 */
package com.netease.eplay.res;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.netease.eplay.core.EplayLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * 字符串hash散列化（RS hash）
     */
    public static int stringHash(String s) {
        // Null returns 0, the same as an empty string, so the two cannot be told apart.
        if (s != null) {
            int h = 0;
            int a = 63689, b = 378551;
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                // Both h and a overflow and wrap silently, and a changes each step, so character
                // order matters; for "a": h = 63689*0 + 97 = 97.
                h = a * h + cs[i];
                a *= b;
            }
            // Clearing the sign bit keeps the result within 0..Integer.MAX_VALUE.
            return 0x7FFFFFFF & h;
        }
        return 0;
    }

    /**
     * 计算图片的MD5校验值
     */
    public static String md5OfBitmap(Bitmap bmp) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is re-encoded as lossless PNG, so the digest covers those PNG bytes
            // rather than raw pixels; a null bitmap ends in the catch and returns null.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] data = baos.toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data);
            return toHex(digest);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算文件的MD5校验值
     */
    public static String md5OfFile(Uri uri) {
        byte[] buf = new byte[2048];
        try {
            // Only the path of the Uri is used, so it must name a local file; any open or read
            // error returns null.
            InputStream fis = new FileInputStream(uri.getPath());
            MessageDigest md = MessageDigest.getInstance("MD5");
            int n = 0;
            while ((n = fis.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            fis.close();
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is written first, so byte 0x3C gives "3C"; masking before the shift
            // keeps negative bytes in range, so -1 gives "FF".
            sb.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * RSA私钥加密
     * 
     * @param cert
     *            PKCS#8格式 base64编码的私钥
     */
    @SuppressLint("TrulyRandom")
    public static byte[] rsaEncrypt(String cert, byte[] data) {
        byte[] encodedBytes = null;
        try {
            PrivateKey privateKey = loadPrivateKey(cert);
            Cipher rsa = null;
            // PKCS#1 v1.5 padding with the private key; a null result means the key or data was
            // rejected and the error was logged.
            rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, privateKey);
            encodedBytes = rsa.doFinal(data);
        } catch (Exception e) {
            EplayLog.error(e);
        }
        return encodedBytes;
    }

    /**
     * 计算字符串的MD5校验值
     */
    public static String md5OfString(String content) {
        try {
            // Null content is hashed as the empty string; getBytes uses the platform default
            // charset, so non-ASCII text hashes according to that charset.
            byte[] bytes = (content != null) ? content.getBytes() : "".getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(bytes);
            return toHex(digest);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * RSA解码 
     * 
     * @param cert
     *            PKCS#8格式 base64已经编码的
     */
    public static  byte[] rsaDecrypt(String cert, byte[] data) {
        byte[] decodedBytes = null;
        try {
            PrivateKey privateKey = loadPrivateKey(cert);
            Cipher rsa = null;
            // OAEP with SHA-1 padding, unlike rsaEncrypt, so it only reverses data encrypted with
            // OAEP under the matching public key.
            rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            decodedBytes = rsa.doFinal(data);
        } catch (Exception e) {
            EplayLog.error(e);
        }
        return decodedBytes;
    }

    /**
     * 从base64字符串加载RSA私钥
     */
    private static PrivateKey loadPrivateKey(String cert) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        // The string must be Base64 of a PKCS#8 RSA private key; bad Base64 or key bytes throw,
        // and the public callers catch and log it.
        byte[] encodedBytes = Base64.decode(cert, Base64.DEFAULT);
        final PKCS8EncodedKeySpec keySpecPkcs8 = new PKCS8EncodedKeySpec(encodedBytes);
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpecPkcs8);
    }

    /**
     * RC4对称加密算法
     * 
     * @param secret
     *            密钥
     * @param data
     *            要加密的数据
     */
    public static byte[] rc4Encrypt(String secret, byte[] data) {
        byte[] encrypted = null;
        try {
            // Key bytes come from the default-charset encoding of secret; a null secret throws and
            // is logged, giving null.
            SecretKeySpec skeySpec = new SecretKeySpec(secret.getBytes(), "RC4");
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            EplayLog.error(e);
        }
        return encrypted;
    }

    /**
     * RC4对称加密算法
     * 
     * @param secret
     *            密钥
     * @param data
     *            要解密的数据
     */
    public static byte[] rc4Decrypt(String secret, byte[] data) {
        byte[] decrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(secret.getBytes(), "RC4");
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // RC4 is a stream cipher, so the same secret regenerates the keystream that rc4Encrypt
            // XORed in.
            decrypted = cipher.doFinal(data);
        } catch (Exception e) {
            EplayLog.error(e);
        }
        return decrypted;
    }
}
