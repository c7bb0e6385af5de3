package com.netease.mpay;

/**
 * Phone numbers and account names as the login screens check and show them.
 */
public class PhoneFormatter {

    /** Groups a phone number 3-4-4 with spaces ("138 1234 5678"); spaces already in it are dropped first. */
    public static String format(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the fourth and the eighth digit, so "13812345678" gives "138
            // 1234 5678". Any digits past the eleventh stay in the last group.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public static boolean hasText(String text) {
        // Text made only of whitespace counts as empty.
        return text != null && text.trim().length() > 0;
    }

    /** Eleven digits starting with 1. */
    public static boolean isValidMobile(String mobile) {
        // The pattern must match the whole string, so a number grouped with spaces by format does
        // not pass.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean isMobileNumber(String text) {
        return isValidMobile(text);
    }

    /** An account name is a full mail address: name@domain.tld. */
    public static boolean isValidUrs(String urs) {
        return urs != null && urs.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    public static boolean isValidAccount(String account) {
        return isValidUrs(account);
    }
}
