// Stand-in for AsymmetricGridView's com.felipecsl.asymmetricgridview.AGVRecyclerViewAdapter: the
// app's adapter, which also tells each position's item (and so its spans).
package com.felipecsl.asymmetricgridview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AGVRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract AsymmetricItem getItem(int position);
}
