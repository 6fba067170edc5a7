/*
 * Starts or stops LockScreenService as the PhoneCallReceiver base reports call events. Starting an
 * outgoing call and answering an incoming one start the service, but only while the call-guard
 * preference is on. Every other event stops it: an incoming call ringing, either kind of call
 * ending, and a missed call.
 */
package mobility.call.sreen.lock.callscreenlocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Date;

public class CallReceiver extends PhoneCallReceiver {


    /**
     * The PREF_READLY extra set to true makes LockScreenService.onStartCommand add the lock
     * overlay; a start without it adds nothing.
     */
    private void startService(Context ctx) {
        Intent intent = new Intent(ctx, LockScreenService.class);
        intent.putExtra(LockScreenService.PREF_READLY, true);
        ctx.startService(intent);
    }

    @Override
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {
        // Stopping the service runs its onDestroy, which removes any overlay while the phone is
        // ringing.
        ctx.stopService(new Intent(ctx, LockScreenService.class));
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
        // Mode 0 is Context.MODE_PRIVATE. A missing key reads as true, so the guard stays on until
        // the preference is stored as false.
        final SharedPreferences mPrefs = ctx.getSharedPreferences(Constants.PREFS_NAME, 0);
        boolean bTurnCallGuard = mPrefs.getBoolean(Constants.PREF_TURN_CALL_GUARD, true);
        if (bTurnCallGuard) {
            startService(ctx);
        }

    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        ctx.stopService(new Intent(ctx, LockScreenService.class));
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        ctx.stopService(new Intent(ctx, LockScreenService.class));
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        ctx.stopService(new Intent(ctx, LockScreenService.class));
    }

    @Override
    protected void onCallAnswered(Context ctx, String number, Date start) {
        final SharedPreferences mPrefs = ctx.getSharedPreferences(Constants.PREFS_NAME, 0);
        boolean bTurnCallGuard = mPrefs.getBoolean(Constants.PREF_TURN_CALL_GUARD, true);
        if (bTurnCallGuard) {
            startService(ctx);
        }
    }

}
