package com.tutk.kalay;

import android.os.Parcel;
import android.os.Parcelable;

/** One channel of a device: a row of the "channel" table plus whether it is placed in the view. */
public class ChannelInfo implements Parcelable {
    public static final Parcelable.Creator<ChannelInfo> CREATOR = new ChannelInfoCreator();
    public long id;
    public String uid;
    public String channelName;
    public int channelIndex;
    public int viewIndex;
    public boolean selected;

    /**
     * selected starts false; only the parcel path or a direct write sets it.
     */
    public ChannelInfo(long id, String uid, String name, int channelIndex, int viewIndex) {
        this.id = id;
        this.uid = uid;
        this.channelName = name;
        this.channelIndex = channelIndex;
        this.viewIndex = viewIndex;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. selected travels as an int, where
     * any nonzero value means true.
     */
    ChannelInfo(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readInt());
        selected = in.readInt() != 0;
    }

    public String getUid() {
        return uid;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly. Swapping or adding a field on one
     * side only shifts every later value on read.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(uid);
        out.writeString(channelName);
        out.writeInt(channelIndex);
        out.writeInt(viewIndex);
        out.writeInt(selected ? 1 : 0);
    }
}
