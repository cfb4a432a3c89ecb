package com.mivorio.dev873554.app1001642;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, used when no app takes a photo through ACTION_ATTACH_DATA.
 */
public final class WallpaperFallbackHelper {

    private WallpaperFallbackHelper() {
    }

    /**
     * True when some app on the device picks wallpapers. Needs the application context that
     * MivorioApplication.onCreate sets.
     */
    public static boolean isAvailable() {
        // Null means no installed app handles ACTION_SET_WALLPAPER.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.appContext.getPackageManager()) != null;
    }

    /**
     * Whether the gallery screens go through the chooser and this helper rather than setting the
     * wallpaper directly on old API levels.
     */
    public static boolean isSupported() {
        return isAvailable();
    }

    public static void launch(Activity activity) {
        // A chooser so the user picks the wallpaper app each time.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
            activity.getString(R.string.set_as_chooser_title)));
    }
}
