/*
 * Adds spacing offsets around each item of a RecyclerView laid out by GridLayoutManager, in either
 * orientation. Along the scroll axis, the first span group gets a leading edge and every item gets
 * a trailing edge. Across it, items that fill all spans get the full spacing on both sides, while
 * the others split the spacing by span index so the gaps between neighbours stay equal.
 */
package org.vv.signature;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Both casts assume a GridLayoutManager and its LayoutParams. Any other layout manager
        // throws ClassCastException here.
        GridLayoutManager gridLayoutManager = (GridLayoutManager)parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams =
                (GridLayoutManager.LayoutParams)view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = gridLayoutManager.getSpanCount();

        if(gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            if(gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            if(layoutParams.getSpanSize() == spanCount) {
                outRect.left = outRect.right = spacing;
            } else {
                // Each item gets spacing*(spanCount+1)/spanCount in total. With spanCount 3 and
                // spacing 48, span 0 gets left 48 and right 16, span 1 gets 32 and 32, and span 2
                // gets 16 and 48. Each neighbour gap is then 48.
                outRect.left = (int)((float)(spanCount - layoutParams.getSpanIndex()) / spanCount * spacing);
                outRect.right = (int)((float)spacing * (spanCount + 1) / spanCount - outRect.left);
            }
        } else {
            if(gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                outRect.left = spacing;
            }
            outRect.right = spacing;
            if(layoutParams.getSpanSize() == spanCount) {
                outRect.bottom = outRect.top = spacing;
            } else {
                // The same split as the vertical branch, applied to top and bottom for a
                // horizontal grid.
                outRect.top = (int)((float)(spanCount - layoutParams.getSpanIndex()) / spanCount * spacing);
                outRect.bottom = (int)((float)spacing * (spanCount + 1) / spanCount - outRect.top);
            }
        }

    }
}
