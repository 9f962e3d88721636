/*
 * Builds batches of DemoItem grid entries whose positions continue across calls through the shared
 * offset field.
 */
package com.tutk.kalay;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class GridItemFactory {
    public static final String TAG = "V";
    /**
     * Position of the next item; it grows by count after each batch, so a call with count 4 after
     * an earlier call with count 4 starts at 4.
     */
    int offset;

    GridItemFactory() {
    }

    public List<DemoItem> createItems(int count, int columSpan, int bigRowAndColumSpan, boolean isGrid) {
        int colSpan;
        List<DemoItem> items = new ArrayList();
        for (int i = 0; i < count; i++) {
            if (isGrid) {
                colSpan = 1;
            } else {
                colSpan = 1;
                // Uses the local index i, not offset+i. With columSpan 3 and big span 2, items 0
                // and 3 span 2 and the rest span 1. A columSpan of 0 throws ArithmeticException.
                if (i % columSpan == 0) {
                    colSpan = bigRowAndColumSpan;
                }
            }
            items.add(new DemoItem(colSpan, colSpan, this.offset + i, columSpan));
            Log.i(TAG, "colSpan = " + colSpan + ", rowSpan = " + colSpan + ", position = " + (this.offset + i));
        }
        this.offset += count;
        return items;
    }
}
