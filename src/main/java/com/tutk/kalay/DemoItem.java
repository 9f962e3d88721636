package com.tutk.kalay;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.AsymmetricItem;

/**
 * One cell of a page's grid: its column and row span, its position and the grid's column count.
 */
final class DemoItem implements AsymmetricItem, Parcelable {
    public static final Parcelable.Creator<DemoItem> CREATOR = new DemoItemCreator();
    private final int columnSpan;
    private final int rowSpan;
    private final int position;
    private final int columnCount;

    /**
     * All four values are fixed at construction.
     */
    DemoItem(int columnSpan, int rowSpan, int position, int columnCount) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
        this.columnCount = columnCount;
    }

    /**
     * Reads the four ints in the order writeToParcel writes them.
     */
    DemoItem(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor, or the spans and position come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
        dest.writeInt(columnCount);
    }
}
