// Stand-in for AsymmetricGridView's com.felipecsl.asymmetricgridview.AsymmetricRecyclerViewAdapter:
// hands the app's adapter to an AsymmetricRecyclerView, passing its data changes on.
package com.felipecsl.asymmetricgridview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AsymmetricRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private final AGVRecyclerViewAdapter<T> wrapped;

    /**
     * Context and view are ignored, so items map one to one to positions, where the library's
     * adapter packs them into multi-column rows.
     */
    public AsymmetricRecyclerViewAdapter(Context context, AsymmetricRecyclerView view, AGVRecyclerViewAdapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    AsymmetricItem getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }
}
