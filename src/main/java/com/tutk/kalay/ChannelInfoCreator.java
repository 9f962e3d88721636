/*
 * Parcelable.Creator for ChannelInfo: it rebuilds one item through the ChannelInfo(Parcel)
 * constructor and allocates arrays of a requested size.
 */
package com.tutk.kalay;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelInfoCreator implements Parcelable.Creator<ChannelInfo> {
    ChannelInfoCreator() {
    }

    @Override
    public ChannelInfo createFromParcel(Parcel parcel) {
        return new ChannelInfo(parcel);
    }

    @Override
    public ChannelInfo[] newArray(int size) {
        // All elements of the new array are null.
        return new ChannelInfo[size];
    }
}
