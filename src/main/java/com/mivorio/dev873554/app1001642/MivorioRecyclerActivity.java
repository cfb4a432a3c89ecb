/*
 * Base activity that builds the recycler list on create: it finds the R.id.recycler view, picks a
 * layout manager and decoration from the subclass's layout type, attaches the subclass's adapter,
 * and starts content at once when managed profiles are unsupported or startImmediately is set.
 * Subclasses supply every layout setting through the abstract getters. It also stops scrolling on
 * back and, when transitions are enabled, holds the re-entry transition until the list is about to
 * draw.
 */
package com.mivorio.dev873554.app1001642;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * Values that getLayoutType and getDecorationType are compared with: 0 a linear list, 1 a
     * column grid, 2 an adaptive grid.
     */
    private static final int TYPE_IMMEDIATE = 0;
    private static final int TYPE_GRID = 1;
    private static final int TYPE_STAGGERED_GRID = 2;

    protected RecyclerView recyclerView;

    private RecyclerView.Adapter<?> adapter;

    private RecyclerView.LayoutManager layoutManager;


    /**
     * Type 1 adds spacing of decorationSpacing, type 2 adds dividers and ignores the spacing, and
     * any other value adds nothing.
     */
    private static void addDecoration(RecyclerView recyclerView, int decorationType, float decorationSpacing) {
        if (decorationType == TYPE_GRID) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(recyclerView.getContext(), decorationSpacing));
        } else if (decorationType == TYPE_STAGGERED_GRID) {
            recyclerView.addItemDecoration(new GridDividerDecoration(recyclerView.getContext()));
        }
    }

    protected abstract int getLayoutType();

    protected abstract int getSpanCount();

    protected abstract int getMinItemWidth();

    protected abstract int getMaxSpanCount();

    protected abstract int getMinSpanCount();

    protected abstract float getItemWidthRatio();

    protected abstract float getItemSpacing();

    protected abstract boolean isGridFixed();

    protected abstract int getDecorationType();

    protected abstract float getDecorationSpacing();

    protected abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (transitionsEnabled) {
            // The postponed transition resumes in the first pre-draw callback, so it starts only
            // once the list is about to draw after re-entry.
            supportPostponeEnterTransition();
            this.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public final boolean onPreDraw() {
                    // Removing the listener first makes it fire once; returning true lets that
                    // frame draw.
                    MivorioRecyclerActivity.this.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    supportStartPostponedEnterTransition();
                    return (true);
                }

            });
        }
    }

    @Override
    public void onBackPressed() {
        if (this.recyclerView != (null)) {
            // Halts any running fling before the back press is handled.
            this.recyclerView.stopScroll();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.recyclerView = findViewById(R.id.recycler);
        // Tells RecyclerView that adapter changes do not alter the view's own size, so it can skip
        // a full relayout for them.
        this.recyclerView.setHasFixedSize(true);


        // A layout type other than 0, 1 or 2 sets no layout manager.
        if (this.getLayoutType() == TYPE_GRID) {
            // The grid starts from getSpanCount; ColumnGridLayoutManager may raise it on tablets
            // once attached.
            this.layoutManager = new ColumnGridLayoutManager(this,
                this.getSpanCount());
            this.recyclerView.setLayoutManager(this.layoutManager);
            addDecoration(this.recyclerView, getDecorationType(), getDecorationSpacing());
        } else if (this.getLayoutType() == TYPE_STAGGERED_GRID) {
            this.layoutManager = new AdaptiveGridLayoutManager(this,
                    this.getMinItemWidth(), this.getMaxSpanCount(), this.getMinSpanCount(), this.getItemWidthRatio(),
                    this.getItemSpacing(), this.isGridFixed());
            this.recyclerView.setLayoutManager(this.layoutManager);
            addDecoration(this.recyclerView, getDecorationType(), getDecorationSpacing());
        } else if (this.getLayoutType() == TYPE_IMMEDIATE) {

            this.layoutManager = new LinearLayoutManager(this);
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.layoutManager;

            this.recyclerView.setLayoutManager(this.layoutManager);
            // For the linear list only decoration type 2 has an effect, and it gives plain
            // dividers rather than a grid decoration.
            if (this.getDecorationType() == TYPE_STAGGERED_GRID) {
                // divider lines along the list's orientation
                recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                    linearLayoutManager.getOrientation()));
            }
        }

        // Created after the layout manager is set.
        this.adapter = this.createAdapter();
        this.recyclerView.setAdapter(this.adapter);

        // Otherwise startContent is not called from here.
        if ((!areManagedProfilesSupported(this)) || (this.startImmediately)) {
            this.startContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
