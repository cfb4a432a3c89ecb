// Stand-in for the push-notification service's application base class. There is no push server
// here: it is a plain Application.
package com.mivorio.dev873554.app1001642;

import android.app.Application;

public class AirBopApplication extends Application {
}
