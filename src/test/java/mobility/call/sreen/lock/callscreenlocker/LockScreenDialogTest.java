/*
 * Shows the lock dialog kept in AppsApplication's static field and feeds it key presses directly.
 * A volume key must be swallowed, with the dialog still up and no activity started. Back must
 * start the home intent and close the dialog.
 */
package mobility.call.sreen.lock.callscreenlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the lock dialog that AppsApplication builds at start. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenDialogTest {

    @Test
    public void backGoesHomeAndOtherKeysAreConsumed() {
        Application app = RuntimeEnvironment.getApplication();
        AppsApplication.lockScreenDialog.show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // True means the dialog consumed the key.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The checks match the intent that ApplicationHelper.callHomePressed builds: main action,
        // home category and new task.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
    }
}
