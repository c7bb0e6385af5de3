package com.netease.mpay.widget;

import java.util.List;

/**
 * Byte and query encodings (the same as AmountUtil's).
 */
public class EncodeUtils {

    /**
     * Lower-case hex, the same as AmountUtil.encode.
     */
    public static String encodeBytes(byte[] data) {
        return AmountUtil.encode(data);
    }

    public static String buildQuery(List params) {
        return AmountUtil.toQueryString(params);
    }
}
