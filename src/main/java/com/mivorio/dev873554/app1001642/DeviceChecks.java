package com.mivorio.dev873554.app1001642;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * What the device allows, and the intent that shares the app.
 */
public final class DeviceChecks {

    private DeviceChecks() {
    }

    /**
     * True when this device has no wallpaper, or its user may not set one; before API 24 the
     * device cannot tell, and every device takes one. Needs the application context that
     * MivorioApplication.onCreate sets.
     */
    public static boolean isWallpaperUnsupported() {
        // isSetWallpaperAllowed exists only from API 24, so older devices return before calling
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.appContext);
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that sends the app's name and its store page as text.
     */
    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, appName + ": market://details?id=" + activity.getPackageName());
        // A chooser asks every time rather than using a remembered default app.
        return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
    }
}
