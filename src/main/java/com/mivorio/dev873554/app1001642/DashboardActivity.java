/*
 * Base for dashboard screens on the recycler activity. On create it either turns off the action
 * bar's show/hide animation or finds this screen's index among the dashboard activity class names,
 * loads a content banner when the subclass asks for one, and refreshes ads. The options menu adds
 * an always-visible share action, and item selection tries sharing, then LayoutColumnProvider,
 * then the superclass, stopping at the first that handles the item.
 */
package com.mivorio.dev873554.app1001642;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView imageView;

    /**
     * Index of this activity in getActivityClassNames(), or -1 when not yet looked up or when the
     * class is not listed.
     */
    int position = -1;

    protected abstract boolean hidesActionBar();

    protected abstract boolean showContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only screens that keep the action bar look up their position.
        if (this.hidesActionBar()) {

            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false);
            }
        }
        else {
            if (this.position == -1) {
                String[] dashboardActivityClassNames = getActivityClassNames();
                String className = getClass().getName();
                String packageName = this.getPackageName() + ".";
                int index = -1;
                // Listed names are relative to the package, so each gets the package name and a
                // dot prepended before comparing with the full class name; the first match wins
                // and no match leaves -1.
                for (int i = 0, dashboardActivityClassNamesLength = dashboardActivityClassNames.length;; i++) {
                    if (i < dashboardActivityClassNamesLength) {
                        if (className.equals(packageName + dashboardActivityClassNames[i])) {
                            index = i;
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }
                this.position = index;
            }
        }

        if (this.showContentAd()) {
            AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
        }
        // Runs on every create, whether or not a banner was requested.
        AdHelper.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        if (null != inflater) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after the inflated menu, so it follows the inflated items and is always
        // shown as an action.
        MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (null != shareMenuItem) {

            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.imageView != null) {

            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true as soon as one handler consumes the item, and false only when none does.
        if (item.getItemId() == R.id.share) {

            Intent sendIntent = DeviceChecks.createShareIntent(this);
            this.startActivity(sendIntent);
            return (true);

        }
        else if (LayoutColumnProvider.handleItemSelected(this, item)) {

            return (true);
        }
        else if (super.onOptionsItemSelected(item)) {

            return (true);

        }
        else {

            return (false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
