/*
 * Application class that installs MultiDex when its base context attaches, then on create keeps
 * resources and the application context in static fields, sets up AdHelper and starts services at
 * once.
 */
package com.mivorio.dev873554.app1001642;

import android.content.Context;
import android.content.res.Resources;

public class MivorioApplication extends AirBopApplication {
    static Context appContext;
    private static Resources appResources;

    public static Resources getAppResources() {
        return appResources;
    }

    /**
     * delayed picks AppInitializer.startDeferred; otherwise start runs with the stored application
     * context.
     */
    static void initServices(boolean delayed) {
        if (delayed) {
            AppInitializer.startDeferred();
        }
        else {
            AppInitializer.start(appContext);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppResources returns null until this line has run.
        appResources = getResources();
        appContext = getApplicationContext();
        AdHelper.init();
        initServices(false);
    }
}
