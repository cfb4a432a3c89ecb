package com.mivorio.dev873554.app1001642;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base screen: applies the theme, inflates the screen's layout, shows Up on detail screens and
 * sets up ads when the screen shows them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Set by screens that postpone their enter transition until the list is drawn.
     */
    protected boolean transitionsEnabled;

    /**
     * Set by screens whose content starts in onCreate even where managed profiles are supported.
     */
    protected boolean startImmediately;

    /**
     * Decides once from the frequency word whether ads show, and keeps that answer for every
     * screen instance that shares the helper.
     */
    public static class ActivityHelper {
        private Boolean adEnabled;

        public boolean isAdEnabled(Activity activity, String frequency) {
            // Null means undecided; only the first call's frequency counts, and later calls ignore
            // theirs.
            if (adEnabled == null) {
                // "none" means the screen never shows ads.
                adEnabled = !"none".equals(frequency);
            }
            return adEnabled;
        }
    }

    static boolean areManagedProfilesSupported(Context context) {
        // The managed-users feature was added in Lollipop; below it the answer is false without
        // asking the package manager.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MANAGED_USERS);
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    protected abstract boolean shouldShowAds();

    protected abstract boolean isDetailActivity();

    public abstract String[] getActivityClassNames();

    /**
     * Public because the framework's Context declares a public (hidden) method of this name.
     */
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    public void setupAds() {
    }

    /**
     * Starts the screen's content; screens that have content to start override it.
     */
    protected void startContent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the views and action bar inflate
        // with it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // The layout is set before the action bar is fetched and before ads are set up.
        setContentLayout();

        ActionBar actionBar = getSupportActionBar();
        // Null when the theme has no action bar; screens that are not detail screens get no Up
        // arrow.
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (shouldShowAds()) {
            setupAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isDetailActivity()) {
            // Up acts as Back, so it returns to the screen below rather than starting a new
            // parent.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
