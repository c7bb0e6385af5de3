/*
 * Rebuilds PayChannel objects from a Parcel through PayChannel's Parcel constructor, and allocates
 * empty arrays of the requested size.
 */
package com.netease.mpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.mpay.ServerApi.PayChannel;

final class PayChannelCreator implements Parcelable.Creator<PayChannel> {
    @Override
    public PayChannel createFromParcel(Parcel in) {
        return new PayChannel(in);
    }

    @Override
    public PayChannel[] newArray(int size) {
        return new PayChannel[size];
    }
}
