package com.brivotix.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for the picture pickers' RecyclerViews, which sit inside scrolling pages: the RecyclerView measures all its
 * rows (auto-measure), so the grid is shown whole and the page does the scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
