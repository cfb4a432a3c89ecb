// Stand-in for the ad network. No ad is served here: a banner layout stays empty, and there is
// nothing to initialise or refresh.
package com.mivorio.dev873554.app1001642;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    private AdHelper() {
    }

    public static void init() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdPlacement placement) {
    }

    public static void refresh() {
    }

    public static void onInterstitialFinished() {
    }
}
