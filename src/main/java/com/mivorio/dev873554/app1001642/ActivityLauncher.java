package com.mivorio.dev873554.app1001642;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that a gallery screen opens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Starts the intent unchanged; if no installed activity handles it, startActivity throws
     * ActivityNotFoundException.
     */
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
