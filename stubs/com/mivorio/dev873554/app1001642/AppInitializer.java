// Stand-in for the starter of the app's outside services (push registration). There are no
// outside services here, so starting them does nothing.
package com.mivorio.dev873554.app1001642;

import android.content.Context;

public final class AppInitializer {

    private AppInitializer() {
    }

    public static void start(Context context) {
    }

    public static void startDeferred() {
    }
}
