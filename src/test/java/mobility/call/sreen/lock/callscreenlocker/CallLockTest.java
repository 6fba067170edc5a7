/*
 * Drives the lock through the app's broadcast path. The helpers send a phone-state broadcast, idle
 * the main looper so the receiver runs, and read the service intents that the shadow application
 * recorded. Those starts are only recorded, so startServiceForCall builds LockScreenService from
 * the captured intent itself. Overlays are then read from the shadow window manager, with
 * preferences written first so the service sees them.
 */
package mobility.call.sreen.lock.callscreenlocker;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 5 to 7: calls start and stop the lock service, which lays the lock overlay. */
@RunWith(RobolectricTestRunner.class)
public class CallLockTest {

    private Application app;
    private ShadowApplication shadowApp;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        prefs = app.getSharedPreferences(Constants.PREFS_NAME, 0);
    }

    @Test
    public void callsStartAndStopTheLock() {
        // The number must be saved before off-hook, which the receiver then reports as an outgoing
        // call.
        send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "555"));
        expect(EXTRA_STATE_OFFHOOK, true); // outgoing call
        expect(EXTRA_STATE_IDLE, false);
        // Ringing only stops the lock; the off-hook that follows counts as an answered call and
        // locks.
        expect(EXTRA_STATE_RINGING, false); // answered incoming call
        expect(EXTRA_STATE_OFFHOOK, true);
        expect(EXTRA_STATE_IDLE, false);
        expect(EXTRA_STATE_RINGING, false); // missed call
        expect(EXTRA_STATE_IDLE, false);
        prefs.edit().putBoolean(Constants.PREF_TURN_CALL_GUARD, false).commit();
        // With the call guard off, off-hook must start no service at all.
        state(EXTRA_STATE_OFFHOOK);
        assertNull(shadowApp.getNextStartedService());
        // Returns the receiver's static last state to idle, so a later off-hook is again a change.
        state(EXTRA_STATE_IDLE);
    }

    @Test
    public void doubleTapSwapsLockForButtonAndTapBringsItBack() {
        // Style 1 must show pic_lock_2; the demo test below, which writes no style, expects
        // pic_lock.
        prefs.edit().putInt(Constants.PREF_STYLE, 1).commit();
        ServiceController<LockScreenService> service = startServiceForCall();
        View lock = onlyView();
        assertEquals(R.mipmap.pic_lock_2, shadowOf(((ImageView) lock.findViewById(R.id.ivTouch)).getDrawable()).getCreatedFromResId());
        // The default window type; lockCoversNotificationBarWhenSet checks the other one.
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) lock.getLayoutParams()).type);
        doubleTap(lock.findViewById(R.id.ivTouch));
        ImageView button = (ImageView) onlyView();
        assertEquals(R.mipmap.ic_lock_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(onlyView().findViewById(R.id.ivTouch) != null);
        // Destroying the service must remove whichever overlay is up at that moment.
        service.destroy();
        assertEquals(0, views().size());
    }

    @Test
    public void doubleTapUnlocksWithoutButtonWhenOffOrInDemo() {
        prefs.edit().putBoolean(Constants.PREF_TURN_LOCK_BUTTON, false).commit();
        startServiceForCall();
        // With the lock button off, the double tap removes the overlay and adds no button.
        doubleTap(onlyView());
        assertEquals(0, views().size());
        prefs.edit().putBoolean(Constants.PREF_TURN_LOCK_BUTTON, true).commit();
        // A demo start is built directly with PREF_DEMO, not through the receiver, and it skips
        // even an enabled lock button.
        Robolectric.buildService(LockScreenService.class,
                new Intent(app, LockScreenService.class).putExtra(LockScreenService.PREF_DEMO, true)).create().startCommand(0, 1);
        View lock = onlyView();
        assertEquals(R.mipmap.pic_lock, shadowOf(((ImageView) lock.findViewById(R.id.ivTouch)).getDrawable()).getCreatedFromResId());
        doubleTap(lock);
        assertEquals(0, views().size());
    }

    @Test
    public void lockCoversNotificationBarWhenSet() {
        prefs.edit().putBoolean(Constants.PREF_TURN_LOCK_NOTIFICATION_BAR, true).commit();
        startServiceForCall();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) onlyView().getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, params.type);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) != 0);
    }

    /** Starts the service with the intent that CallReceiver sends when an outgoing call starts. */
    private ServiceController<LockScreenService> startServiceForCall() {
        // Off-hook makes the receiver ask for the service; the idle after it returns the receiver
        // to idle for the next call.
        state(EXTRA_STATE_OFFHOOK);
        Intent intent = shadowApp.getNextStartedService();
        state(EXTRA_STATE_IDLE);
        return Robolectric.buildService(LockScreenService.class, intent).create().startCommand(0, 1);
    }

    private void state(String state) {
        // The incoming number rides on every state, off-hook and idle included; the receiver keeps
        // it only on ringing.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "777"));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so it is idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the phone state; the lock service must then be started to lock, or else stopped. */
    private void expect(String state, boolean locks) {
        state(state);
        Intent started = shadowApp.getNextStartedService();
        Intent stopped = shadowApp.getNextStoppedService();
        // A start counts as locking only if it carries PREF_READLY set to true; a start without it
        // counts as none.
        assertEquals(locks, started != null && started.getBooleanExtra(LockScreenService.PREF_READLY, false));
        // For example, expect(IDLE, false) needs a recorded stop of LockScreenService, while
        // expect(OFFHOOK, true) needs no stop at all.
        assertEquals(locks ? null : LockScreenService.class.getName(),
                stopped == null ? null : stopped.getComponent().getClassName());
    }

    private List<View> views() {
        // The shadow lists the views added to the window manager and not yet removed.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private View onlyView() {
        assertEquals(1, views().size());
        return views().get(0);
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two taps at (10, 10), the second down 150 ms after the first, with every event sharing
        // down time t.
        for (long at : new long[] {t, t + 50, t + 150, t + 200}) {
            int action = at == t || at == t + 150 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(t, at, action, 10, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
