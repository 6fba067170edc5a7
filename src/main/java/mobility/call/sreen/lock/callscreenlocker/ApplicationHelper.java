/*
 * Sends the user to the home screen from any context by starting whichever activity answers the
 * main action in the home category.
 */
package mobility.call.sreen.lock.callscreenlocker;

import android.content.Context;
import android.content.Intent;

public class ApplicationHelper {

    /**
     * Brings up the home screen, as the home key does; a new task, since the context may be the
     * application's.
     */
    public static void callHomePressed(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
