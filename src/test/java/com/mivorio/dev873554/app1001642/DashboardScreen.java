/*
 * Fills each hook of DashboardActivity with a fixed answer, so tests can steer the base screen
 * through intent extras alone. It shows no ads, is not a detail screen, keeps its action bar and
 * offers a content ad. Its column count comes from LayoutColumnProvider, and it lists twelve text
 * items. startContent only records that it ran.
 */
package com.mivorio.dev873554.app1001642;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A small screen that extends DashboardActivity as an app's list or grid screen would. The
 * intent's "layout" and "decoration" extras pick its layout and decoration types.
 */
public class DashboardScreen extends DashboardActivity {
    /**
     * Read by the tests to see whether the base screen started the content while being created.
     */
    boolean contentStarted;

    /** An adapter of the given number of text items. */
    static RecyclerView.Adapter<?> items(final int count) {
        // Static so that DashboardTest can hand the same kind of adapter to a recycler outside
        // this screen.
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Item " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitle() {
        return "Dashboard";
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean hidesActionBar() {
        return false;
    }

    @Override
    protected boolean showContentAd() {
        return true;
    }

    @Override
    protected int getLayoutType() {
        // 0 when the extra is absent. DashboardTest passes 0, 1 and 2 and gets a
        // LinearLayoutManager, a ColumnGridLayoutManager and an AdaptiveGridLayoutManager.
        return getIntent().getIntExtra("layout", 0);
    }

    @Override
    protected int getSpanCount() {
        // Follows the stored preference, so picking a column item and recreating the screen
        // changes the grid's span.
        return LayoutColumnProvider.getColumnCount(this);
    }

    /**
     * With no width ratio and no spacing, an adaptive grid's columns come from width / 100 alone,
     * clamped to 2..4.
     */
    @Override
    protected int getMinItemWidth() {
        return 100;
    }

    @Override
    protected int getMaxSpanCount() {
        return 4;
    }

    @Override
    protected int getMinSpanCount() {
        return 2;
    }

    @Override
    protected float getItemWidthRatio() {
        return 0;
    }

    @Override
    protected float getItemSpacing() {
        return 0;
    }

    @Override
    protected boolean isGridFixed() {
        return false;
    }

    @Override
    protected int getDecorationType() {
        // In DashboardTest, type 2 gives DividerItemDecoration on the list and
        // GridDividerDecoration on the adaptive grid, and type 1 gives GridSpacingDecoration.
        return getIntent().getIntExtra("decoration", 0);
    }

    @Override
    protected float getDecorationSpacing() {
        return 4;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return items(12);
    }

    @Override
    protected void startContent() {
        contentStarted = true;
    }
}
