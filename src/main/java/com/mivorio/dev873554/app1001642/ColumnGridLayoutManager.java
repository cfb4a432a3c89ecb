/*
 * Grid layout manager that, on tablets, raises the column count so each column comes closest to a
 * target width taken from the display width and the requested count. It holds the RecyclerView
 * weakly while attached; attaching recomputes the span count, and when the view has no width yet,
 * a one-shot global layout listener repeats the computation after layout. setSpanCount stores
 * every count it receives, computed ones included, as requestedSpanCount, the base of the next
 * computation.
 */
package com.mivorio.dev873554.app1001642;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int requestedSpanCount;

    /**
     * Weak so the manager does not keep the RecyclerView alive; it holds null while detached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int suggestedSpanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return (suggestedSpanCount);
        }

        // Width 0 means the view has not been laid out; the suggested count is used for now and
        // the listener recomputes once a width exists.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
            return (suggestedSpanCount);
        }

        Context context = recyclerView.getContext();
        if (DeviceUtils.isTablet(context)) {
            int recyclerSize = recyclerView.getWidth();
            // Example: a 1200 px display with 3 suggested gives a 400 px target; a 1000 px
            // RecyclerView tries 3 (333, diff 67) then 4 (250, diff 150), stops because the diff
            // grew, and keeps 3.
            int targetColumnSize = DeviceUtils.getDisplayWidth(context) / suggestedSpanCount;
            int optimalSpanCount = suggestedSpanCount;
            int optimalDiff = Integer.MAX_VALUE;
            int prevDiff = Integer.MAX_VALUE;
            // At most nine counts are tried, from the suggested count up to eight more.
            for (int i = 0; i < 9; i++) {
                int spanCount = suggestedSpanCount + i;
                int itemSize = recyclerSize / spanCount;
                int diff = Math.abs(itemSize - targetColumnSize);
                if (diff < optimalDiff) {
                    optimalSpanCount = spanCount;
                    optimalDiff = diff;
                }
                else if (diff > prevDiff) {
                    // the column size is moving away from the target again
                    break;
                }
                prevDiff = diff;
            }
            return (optimalSpanCount);
        }

        return (suggestedSpanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        this.setSpanCount(this.computeSpanCount(this.requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.requestedSpanCount = spanCount;
    }

    /**
     * Removes itself on its first callback, so each registration causes a single recomputation.
     */
    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Goes through the RecyclerView's current layout manager; when that is this manager,
            // setSpanCount also records the result as the requested count.
            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.requestedSpanCount));
        }

    }

}
