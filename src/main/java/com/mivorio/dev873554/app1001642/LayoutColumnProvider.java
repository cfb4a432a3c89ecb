package com.mivorio.dev873554.app1001642;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * The column count that the user picks from the column items of dashboard_options_menu, kept in
 * the default shared preferences.
 */
public final class LayoutColumnProvider {
    private static final String KEY_COLUMN_COUNT = "column_count";
    private static final int DEFAULT_COLUMN_COUNT = 2;

    private LayoutColumnProvider() {
    }

    public static int getColumnCount(Context context) {
        // 2 until the user picks a column item.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_COLUMN_COUNT, DEFAULT_COLUMN_COUNT);
    }

    /**
     * Stores the count of a column item and recreates the screen so its grid takes it; false for
     * any other item.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        int columnCount;
        int itemId = item.getItemId();
        if (itemId == R.id.columns_2) {
            columnCount = 2;
        } else if (itemId == R.id.columns_3) {
            columnCount = 3;
        } else if (itemId == R.id.columns_4) {
            columnCount = 4;
        } else {
            // False lets the caller pass the item on to other handlers.
            return false;
        }
        // apply() writes to disk later, but the in-memory value changes at once, so the recreated
        // screen reads the new count.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(KEY_COLUMN_COUNT, columnCount).apply();
        // Recreating rebuilds the grid, which reads the count only when it is made.
        activity.recreate();
        return true;
    }
}
