/*
 * Provides static helpers for lower-case hex encoding and decoding, Base64, MD5 digests, random
 * bytes, URL-encoded query strings built from NameValue lists and parsed back into maps, text
 * masking, password hashing and strength rating, CJK detection and circular bitmap cropping. Many
 * public methods only forward to encode, decode, digest, toQueryString or maskAccount, so the
 * callers' different names all share one implementation. getChannel links to DeviceIdentifier,
 * which in turn calls digest here. The only state is the constant hex table, so any method can be
 * called from any thread in any order.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Base64;

import com.netease.mpay.widget.http.NameValue;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

/**
 * Encodings (hex, Base64), MD5 digests, query strings, masks and password helpers.
 * The byte encoding is lower-case hex: it names files and preference keys, so it stays file-safe.
 */
public class AmountUtil {

    /**
     * Indexed by a nibble from 0 to 15; decode reads these characters back through
     * Character.digit.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two characters, high nibble first; the & 0xf after the shift drops the
     * sign bits of negative bytes: (byte) 0xA5 is -91, -91 >> 4 is -6, & 0xf gives 10, so 'a',
     * then 0xA5 & 0xf gives 5, giving "a5". An empty array gives "".
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[data[i] & 0xf];
        }
        return new String(out);
    }

    /**
     * Reverse of encode; null for null, an odd length or a character that is not hex.
     */
    public static byte[] decode(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        // Character.digit also accepts upper case, so "A5" and "a5" both give the byte 0xA5.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            // Example: "a5" gives hi 10 and lo 5, so (10 << 4) | 5 = 165, which the byte cast
            // stores as -91.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /**
     * Alias of encode, as are encodeBytes, encodeParam and toText below.
     */
    public static String toHex(byte[] data) {
        return encode(data);
    }

    public static String encodeBytes(byte[] data) {
        return encode(data);
    }

    public static String encodeParam(byte[] data) {
        return encode(data);
    }

    public static String toText(byte[] data) {
        return encode(data);
    }

    public static byte[] decodeHex(String hex) {
        return decode(hex);
    }

    /**
     * NO_WRAP keeps the result on a single line with no line breaks.
     */
    public static String toBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** MD5 of the bytes (16 bytes). */
    public static byte[] digest(byte[] data) {
        try {
            // Each call gets a fresh MessageDigest, so concurrent callers share no digest state;
            // null is returned only when MD5 is unavailable.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static byte[] md5(byte[] data) {
        return digest(data);
    }

    public static byte[] randomBytes(int length) {
        byte[] out = new byte[length];
        // A new SecureRandom is created on each call and fills all length bytes.
        new SecureRandom().nextBytes(out);
        return out;
    }

    /** The hex form of the device identifier. */
    public static String getChannel(Context context) {
        // The identifier has six bytes, so the result is 12 hex characters.
        return encode(DeviceIdentifier.generate(context));
    }

    /** name=value pairs, URL-encoded (UTF-8), joined with '&'. */
    public static String toQueryString(List params) {
        StringBuilder query = new StringBuilder();
        // A null list and an empty list both give "".
        if (params == null) {
            return "";
        }
        for (int i = 0; i < params.size(); i++) {
            // Each element must be a NameValue, or the cast throws ClassCastException.
            NameValue param = (NameValue) params.get(i);
            // The '&' goes before every pair but the first: [a=1, b="x y"] gives "a=1&b=x+y",
            // because URLEncoder writes a space as '+'.
            if (i != 0) {
                query.append("&");
            }
            query.append(urlEncode(param.getName())).append("=").append(urlEncode(param.getValue()));
        }
        return query.toString();
    }

    public static String buildQueryString(List params) {
        return toQueryString(params);
    }

    public static String buildQuery(List params) {
        return toQueryString(params);
    }

    /** Splits "a=1&b=2" into a map, URL-decoding names and values; an empty map for null. */
    public static HashMap parseQueryString(String query) {
        HashMap map = new HashMap();
        if (query == null || query.length() == 0) {
            return map;
        }
        // split drops trailing empty pieces, and the check below skips empty ones from "&&".
        for (String part : query.split("&")) {
            if (part.length() == 0) {
                continue;
            }
            int eq = part.indexOf('=');
            // Only the first '=' splits: "a=b=c" maps a to "b=c", and a bare "a" maps to "". With
            // duplicate names, the later value wins.
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            map.put(urlDecode(name), urlDecode(value));
        }
        return map;
    }

    /** As parseQueryString, but null when there is no query (JsCallHandler tells "pay/success" from "pay/success?x=1" so). */
    public static HashMap parseQuery(String query) {
        return query == null ? null : parseQueryString(query);
    }

    private static String urlEncode(String s) {
        try {
            // A null name or value is encoded as "", so the pair still appears as "name=".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Replaces the characters from start (inclusive) to end (exclusive) with '*'. */
    public static String mask(String text, int start, int end) {
        if (text == null) {
            return null;
        }
        // The range is clamped to the text: mask("abc", -2, 10) gives "***", and an empty range
        // returns the text unchanged.
        start = Math.max(0, start);
        end = Math.min(text.length(), end);
        if (start >= end) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text);
        for (int i = start; i < end; i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /** A phone account with its middle four digits hidden: 13812345678 gives 138****5678. */
    public static String maskAccount(String account) {
        if (account == null || account.length() < 11) {
            return account;
        }
        // Only indexes 3 to 6 are masked, so a 12-character account also keeps its last five
        // characters.
        return mask(account, 3, 7);
    }

    public static String format(String account) {
        return maskAccount(account);
    }

    /** The password as the service takes it: hex MD5 of its GBK bytes. */
    public static String hashPassword(String password) {
        try {
            return encode(digest(password.getBytes("GBK")));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset if GBK is not supported.
            return encode(digest(password.getBytes()));
        }
    }

    /** The password's strength: how many of digits, letters and other characters it holds (1-3). */
    public static int encodePassword(String password) {
        boolean digit = false, letter = false, other = false;
        if (password != null) {
            for (int i = 0; i < password.length(); i++) {
                char c = password.charAt(i);
                if (c >= '0' && c <= '9') {
                    digit = true;
                } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    letter = true;
                } else {
                    other = true;
                }
            }
        }
        int level = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        // Null or empty input rates 1, not 0. "abc123" gives 2, and "ab1!" gives 3.
        return Math.max(1, level);
    }

    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            // Full-width forms and CJK punctuation also count, so a full-width comma alone returns
            // true.
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true;
            }
        }
        return false;
    }

    /** True where a floating window can't be added without the overlay type (Android 8 and later). */
    public static boolean isInvalid() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** The bitmap cut to a circle (its shorter side as diameter). */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF dst = new RectF(0, 0, size, size);
        // The oval is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the oval
        // is, so these two steps must stay in this order.
        canvas.drawOval(dst, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // This is a centre crop: a 200x100 bitmap gives size 100, left 50 and top 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
