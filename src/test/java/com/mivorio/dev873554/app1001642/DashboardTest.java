/*
 * Drives DashboardScreen and the two column-adapting grid managers under Robolectric. dashboard
 * builds a screen from the layout and decoration extras and takes it through setup, so creation
 * and resume have both run before any assertion. attach puts a bare RecyclerView of a chosen width
 * into a plain activity, to check a layout manager on its own. Span counts that change with layout
 * are read after Screens.idle. The tablet test also reads one before idling, to show that the
 * change waits for layout.
 */
package com.mivorio.dev873554.app1001642;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * setup() takes the activity through create, start, post-create, resume and becoming visible.
     */
    private static ActivityController<DashboardScreen> dashboard(int layoutType, int decorationType) {
        return Robolectric.buildActivity(DashboardScreen.class, new Intent(RuntimeEnvironment.getApplication(),
            DashboardScreen.class).putExtra("layout", layoutType).putExtra("decoration", decorationType)).setup();
    }

    private static Class<?> decoration(DashboardScreen screen) {
        // Only the first decoration is checked.
        return screen.recyclerView.getItemDecorationAt(0).getClass();
    }

    @Test
    public void aDashboardLaysOutItsTypeSharesTheAppAndChangesColumns() {
        // Layout 0 with decoration 2 is the plain list case. The managed-users feature is left
        // unset here, unlike in contentWaitsWhereManagedProfilesAreSupported, and the content is
        // expected to have started.
        DashboardScreen list = dashboard(0, 2).get();
        assertEquals(LinearLayoutManager.class, list.recyclerView.getLayoutManager().getClass());
        assertEquals(DividerItemDecoration.class, decoration(list));
        assertEquals(12, list.recyclerView.getAdapter().getItemCount());
        assertTrue(list.contentStarted);

        DashboardScreen adaptive = dashboard(2, 2).get();
        assertTrue(adaptive.recyclerView.getLayoutManager() instanceof AdaptiveGridLayoutManager);
        assertEquals(GridDividerDecoration.class, decoration(adaptive));

        ActivityController<DashboardScreen> controller = dashboard(1, 1);
        DashboardScreen grid = controller.get();
        assertTrue(grid.recyclerView.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(GridSpacingDecoration.class, decoration(grid));
        // Nothing has stored a count yet, so the default of 2 from LayoutColumnProvider applies.
        assertEquals(2, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());

        // The share item starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT, so
        // the send intent is unpacked from it.
        shadowOf(grid).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(grid.getString(R.string.app_name)));

        // handleItemSelected stores 3 and recreates the screen. Once the looper has run, both the
        // preference and the grid read 3.
        shadowOf(grid).clickMenuItem(R.id.columns_3);
        Screens.idle();
        assertEquals(3, LayoutColumnProvider.getColumnCount(grid));
        assertEquals(3, ((GridLayoutManager) controller.get().recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void contentWaitsWhereManagedProfilesAreSupported() {
        // Set before the screen is built, so the feature is already present when the screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .setSystemFeature(PackageManager.FEATURE_MANAGED_USERS, true);
        assertFalse(dashboard(0, 0).get().contentStarted);
    }

    /** Attaches a recycler of the given width to a screen, and gives it before its first layout. */
    private static RecyclerView attach(RecyclerView.LayoutManager layoutManager, int width) {
        // A plain activity keeps DashboardActivity's own choice of manager out of these checks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(DashboardScreen.items(12));
        // The width is in pixels. The recycler has not been laid out when it is returned, so
        // callers idle the looper before reading a span count.
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(width, 400));
        return recyclerView;
    }

    @Test
    public void aPhoneGridKeepsItsColumns() {
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        attach(layoutManager, 1200);
        Screens.idle();
        // On a screen that is not large, the span stays at the 2 the manager was built with,
        // despite the 1200px width.
        assertEquals(2, layoutManager.getSpanCount());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-mdpi")
    public void aTabletGridMatchesTheDisplaysColumnWidthOnceLaidOut() {
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        attach(layoutManager, 1200);
        // Before layout, the constructed count of 2 still holds.
        assertEquals(2, layoutManager.getSpanCount());
        Screens.idle();
        // 800px display / 2 columns = 400px; 1200px / 3 = 400px
        assertEquals(3, layoutManager.getSpanCount());
    }

    @Test
    public void anAdaptiveGridFitsItsColumnsWithinItsBounds() {
        // Minimum width 100, no ratio or spacing, bounds 2..4. 150/100 gives 1, which rises to the
        // minimum 2; 300/100 gives 3, which stays; 1000/100 gives 10, which is cut to the maximum
        // 4.
        int[][] widthsAndSpans = {{150, 2}, {300, 3}, {1000, 4}};
        for (int[] widthAndSpan : widthsAndSpans) {
            // A new manager for each width, since a layout manager can belong to only one
            // RecyclerView.
            AdaptiveGridLayoutManager layoutManager = new AdaptiveGridLayoutManager(
                RuntimeEnvironment.getApplication(), 100, 4, 2, 0f, 0f, false);
            attach(layoutManager, widthAndSpan[0]);
            Screens.idle();
            assertEquals(widthAndSpan[1], layoutManager.getSpanCount());
        }
    }
}
