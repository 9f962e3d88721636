/*
 * Parcelable creator that rebuilds a DemoItem through its Parcel constructor and allocates typed
 * DemoItem arrays of the requested size.
 */
package com.tutk.kalay;

import android.os.Parcel;
import android.os.Parcelable;

final class DemoItemCreator implements Parcelable.Creator<DemoItem> {

    DemoItemCreator() {
    }

    public DemoItem createFromParcel(Parcel in) {
        return new DemoItem(in);
    }

    public DemoItem[] newArray(int size) {
        return new DemoItem[size];
    }
}
