/*
 * Rebuilds MessageBar.Message objects from a Parcel and allocates typed arrays for them. The
 * untyped Creator methods delegate to the typed helpers.
 */
package com.netease.mpay.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator {

    public MessageBar.Message createMessage(Parcel in) {
        return new MessageBar.Message(in);
    }

    public MessageBar.Message[] newMessageArray(int size) {
        return new MessageBar.Message[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this.createMessage(in);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newMessageArray(size);
    }
}
