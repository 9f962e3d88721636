/*
 * Adds bottomSpacing pixels below every RecyclerView item, the last one included, since the item
 * position is not checked; the other three offsets are not set here.
 */
package com.tutk.kalay;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;

    public SpaceItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
