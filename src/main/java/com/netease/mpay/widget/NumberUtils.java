package com.netease.mpay.widget;

import java.math.BigDecimal;

/**
 * Numbers that arrive as text.
 */
public class NumberUtils {

    /** Compares two decimal numbers given as text; text that is not a number counts as 0. */
    public static int compare(String a, String b) {
        return toNumber(a).compareTo(toNumber(b));
    }

    private static BigDecimal toNumber(String s) {
        try {
            // compareTo ignores scale, so "1.0" and "1" compare as equal.
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
