// Stand-in for AsymmetricGridView's com.felipecsl.asymmetricgridview.AsymmetricItem (its RecyclerView
// API is not served): an item's size in grid cells.
package com.felipecsl.asymmetricgridview;

public interface AsymmetricItem {
    int getColumnSpan();

    int getRowSpan();
}
