/*
 * Orders ChannelItem entries by the declaration order of their type enum, so a sort lists channels
 * in enum order.
 */
package com.netease.mpay;

import java.util.Comparator;

class OrderComparator implements Comparator {
    final LoginActivityDelegate activity;

    OrderComparator(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object a1, Object a2) {
        return compareStatus((LoginActivityDelegate.ChannelItem) a1, (LoginActivityDelegate.ChannelItem) a2);
    }

    public int compareStatus(LoginActivityDelegate.ChannelItem a1, LoginActivityDelegate.ChannelItem a2) {
        // Ordinals are small non-negative indexes, so the subtraction cannot overflow. For
        // example, ordinals 1 and 3 give -2, which places a1 first.
        return a1.type.ordinal() - a2.type.ordinal();
    }
}
