package com.mivorio.dev873554.app1001642;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A grid whose span count follows the recycler's width: as many columns as fit items of at least
 * minItemWidth pixels (or itemWidthRatio of the width, if wider) with itemSpacing pixels between
 * them, kept within minSpanCount and maxSpanCount. A fixed grid keeps the first count it finds.
 */
public class AdaptiveGridLayoutManager extends GridLayoutManager {
    private final int minItemWidth;
    private final int maxSpanCount;
    private final int minSpanCount;
    private final float itemWidthRatio;
    private final float itemSpacing;
    private final boolean gridFixed;
    private int lastWidth;

    public AdaptiveGridLayoutManager(Context context, int minItemWidth, int maxSpanCount, int minSpanCount,
                                     float itemWidthRatio, float itemSpacing, boolean gridFixed) {
        // Starts at minSpanCount; the real count is set at the first layout with a nonzero width.
        super(context, minSpanCount);
        this.minItemWidth = minItemWidth;
        this.maxSpanCount = maxSpanCount;
        this.minSpanCount = minSpanCount;
        this.itemWidthRatio = itemWidthRatio;
        this.itemSpacing = itemSpacing;
        this.gridFixed = gridFixed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Width is 0 before the first measure. An unchanged width skips the sums, and a fixed grid
        // stops after its first count.
        if (width > 0 && width != lastWidth && !(gridFixed && lastWidth > 0)) {
            lastWidth = width;
            // One item plus its trailing gap. With minItemWidth 100, ratio 0.2, spacing 10 and
            // width 1000: max(100, 200) + 10 = 210.
            float itemWidth = Math.max(minItemWidth, width * itemWidthRatio) + itemSpacing;
            // n items need n gaps less one, so the width gains one gap: (1000 + 10) / 210 = 4.8,
            // which truncates to 4.
            int spanCount = (int) ((width + itemSpacing) / itemWidth);
            setSpanCount(Math.max(minSpanCount, Math.min(maxSpanCount, spanCount)));
        }
        super.onLayoutChildren(recycler, state);
    }
}
