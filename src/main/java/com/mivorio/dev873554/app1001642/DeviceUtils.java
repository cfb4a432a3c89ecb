package com.mivorio.dev873554.app1001642;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device's screen.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        // screenLayout packs several fields; the mask keeps only the size bits.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size constants rise from small to xlarge, so this takes both large and xlarge.
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
