/*
 * Stores the application context in a static field at startup and builds one shared
 * LockScreenDialog from it; both are reached through static members.
 */
package mobility.call.sreen.lock.callscreenlocker;

import android.app.Application;
import android.content.Context;

public class AppsApplication extends Application {

    public static LockScreenDialog lockScreenDialog;
    private static Context context;

    @Override
    public void onCreate() {

        context = getApplicationContext();
        lockScreenDialog = new LockScreenDialog(context);

        super.onCreate();
    }

    public static Context getAppContext() {
        return AppsApplication.context;
    }

}
