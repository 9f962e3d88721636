// Stand-in for AsymmetricGridView's com.felipecsl.asymmetricgridview.AsymmetricRecyclerView (its
// RecyclerView API is not served): lays the items out in a grid of the requested column count,
// each over as many columns and rows as its AsymmetricItem spans, at the first free place (rows
// top-down, columns left to right). Cells are square, shrunk to fit the view's height.
package com.felipecsl.asymmetricgridview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AsymmetricRecyclerView extends RecyclerView {
    private int columns = 1, spacing;
    private boolean debugging;

    public AsymmetricRecyclerView(Context context) {
        this(context, null);
    }

    public AsymmetricRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new SpanLayout());
    }

    public void setRequestedColumnCount(int count) {
        columns = Math.max(1, count);
        requestLayout();
    }

    /** Space between columns, in pixels. */
    public void setRequestedHorizontalSpacing(int px) {
        spacing = px;
        requestLayout();
    }

    /** Logs where each item is placed. */
    public void setDebugging(boolean on) {
        debugging = on;
    }

    private class SpanLayout extends LayoutManager {
        @Override
        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            detachAndScrapAttachedViews(recycler);
            int n = state.getItemCount();
            if (n == 0 || !(getAdapter() instanceof AsymmetricRecyclerViewAdapter)) return;
            AsymmetricRecyclerViewAdapter<?> adapter = (AsymmetricRecyclerViewAdapter<?>) getAdapter();
            List<boolean[]> taken = new ArrayList<>();
            int[][] place = new int[n][];
            for (int i = 0; i < n; i++) {
                AsymmetricItem item = adapter.getItem(i);
                int cs = Math.max(1, Math.min(columns, item.getColumnSpan())), rs = Math.max(1, item.getRowSpan());
                int r = 0, c = 0;
                search:
                for (; ; r++) for (c = 0; c + cs <= columns; c++) if (free(taken, r, c, cs, rs)) break search;
                for (int y = r; y < r + rs; y++) {
                    while (taken.size() <= y) taken.add(new boolean[columns]);
                    for (int x = c; x < c + cs; x++) taken.get(y)[x] = true;
                }
                place[i] = new int[]{r, c, cs, rs};
            }
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            int cellW = (width - (columns - 1) * spacing) / columns, cellH = cellW;
            if (height > 0) cellH = Math.min(cellW, height / taken.size());
            Rect deco = new Rect();
            for (int i = 0; i < n; i++) {
                int[] p = place[i];
                int left = getPaddingLeft() + p[1] * (cellW + spacing), top = getPaddingTop() + p[0] * cellH;
                int w = p[2] * cellW + (p[2] - 1) * spacing, h = p[3] * cellH;
                View v = recycler.getViewForPosition(i);
                addView(v);
                calculateItemDecorationsForChild(v, deco);
                v.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - deco.left - deco.right), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, h - deco.top - deco.bottom), MeasureSpec.EXACTLY));
                layoutDecorated(v, left, top, left + w, top + h);
                if (debugging) Log.d("AsymmetricRecyclerView", "item " + i + ": row " + p[0] + ", column " + p[1] + ", " + p[2] + "x" + p[3]);
            }
        }

        private boolean free(List<boolean[]> taken, int r, int c, int cs, int rs) {
            for (int y = r; y < r + rs && y < taken.size(); y++)
                for (int x = c; x < c + cs; x++) if (taken.get(y)[x]) return false;
            return true;
        }
    }
}
