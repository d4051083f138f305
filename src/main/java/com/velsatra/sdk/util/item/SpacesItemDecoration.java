/*
 * Gives every item of a RecyclerView the same left, right, top and bottom offsets. Because
 * adjacent items each add their own side offset, the gap between two neighbours is the sum of both
 * offsets.
 */
package com.velsatra.sdk.util.item;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int mRightSpace = 10;
    public int mTopSpace = 10;
    public int mBottomSpace = 10;
    public int mLeftSpace = 10;

    /**
     * Only horizontal spacing is applied here; top and bottom are forced to 0. With a space of 10,
     * side-by-side items end up 20 apart.
     */
    public SpacesItemDecoration(int space) {
        this.mRightSpace = space;
        this.mLeftSpace = space;
        this.mTopSpace = 0;
        this.mBottomSpace = 0;
    }

    public SpacesItemDecoration(int leftSpace, int rightSpace, int topSpace, int bottomSpace) {
        this.mRightSpace = rightSpace;
        this.mLeftSpace = leftSpace;
        this.mTopSpace = topSpace;
        this.mBottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call is kept, but all four sides are overwritten right after it.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = mTopSpace;
        outRect.left = mLeftSpace;
        outRect.right = mRightSpace;
        outRect.bottom = mBottomSpace;
    }
}
