/*
 * Spaces grid items apart by the divider's intrinsic height and paints the theme's list divider
 * into that space. getItemOffsets reserves a strip at each item's right and bottom edge, and
 * onDraw fills both strips with the one shared drawable, moving its bounds before each draw.
 */
package com.mivorio.dev873554.app1001642;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below and to the right of every grid item.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public GridDividerDecoration(Context context) {
        // The drawable is read once from the theme, and the attribute array is recycled straight
        // after.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        attributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The height also serves as the width of the right-hand strip, so both strips are equally
        // thick.
        outRect.set(0, 0, divider.getIntrinsicHeight(), divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int size = divider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // below the item, then to its right
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            divider.draw(canvas);
            // The right strip spans only the item's height, because the corner below it was
            // already painted by the bottom strip.
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            divider.draw(canvas);
        }
    }
}
