/*
 * Shows a full-screen lock overlay through the WindowManager during a call and swaps it for a
 * small floating lock button on a double tap. onStartCommand adds the overlay only when the start
 * intent carries PREF_DEMO or PREF_READLY as true. A double tap on the overlay removes it and may
 * add the button, and clicking the button adds the overlay again. The view, imageView and
 * windowManager fields are shared across these steps, and each add first clears both views.
 * Stopping the service removes whatever is showing.
 */
package mobility.call.sreen.lock.callscreenlocker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class LockScreenService extends Service implements View.OnTouchListener {
    private WindowManager windowManager;
    private View view;
    /**
     * Intent extra key for demo mode. In demo mode the overlay shows, but a double tap never
     * offers the lock button.
     */
    public static String PREF_DEMO = "PREF_DEMO";
    /**
     * Intent extra key that CallReceiver sets when a call needs the overlay.
     */
    public static String PREF_READLY = "PREF_READLY";
    private boolean isDemo;
    private boolean isRealy;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The default result returned from super lets the system restart the service, possibly
        // with a null intent. In that case the read throws, the catch sets false, and no overlay
        // is added.
        try {
            isDemo = intent.getBooleanExtra(PREF_DEMO, false);
        } catch (Exception ex) {
            isDemo = false;
        }

        try {
            isRealy = intent.getBooleanExtra(PREF_READLY, false);
        } catch (Exception ex) {
            isRealy = false;
        }
        // A start with neither flag, such as a restart, leaves any existing overlay untouched.
        if (isDemo || isRealy) {
            addLockScreen();
        }
        return super.onStartCommand(intent, flags, startId);


    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        removeMyViews();
    }

    /**
     * Each view is removed in its own try block, so a failure on one does not skip the other. Both
     * fields are nulled after removal so that later calls see nothing left to remove.
     */
    private void removeMyViews() {
        try {
            if (view != null) {
                windowManager.removeView(view);
                view = null;
            }

        } catch (Exception e) {
        }
        try {

            if (imageView != null) {
                windowManager.removeView(imageView);
                imageView = null;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Turns touches on the overlay into a double tap that lifts the lock.
     */
    private class GestureListener extends
            GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true from onDown makes the detector keep following the gesture; without it no
         * double tap would be recognised.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (view != null) {
                windowManager.removeView(view);
                view = null;
            }

            SharedPreferences mPrefs = getSharedPreferences(
                    Constants.PREFS_NAME, 0);
            boolean isLockButton = mPrefs.getBoolean(
                    Constants.PREF_TURN_LOCK_BUTTON, true);
            // A missing key reads as true. When the button is off, or in demo mode, the double tap
            // just removes the overlay.
            if (isLockButton)
                if (!isDemo) addLockButton();

            return true;

        }
    }

    private GestureDetector gestureDetector;

    /**
     * Both the overlay root and its inner image use this listener, so a double tap anywhere on the
     * overlay feeds the same detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);

    }

    private ImageView imageView;

    /**
     * Only reached from a double tap on an overlay that addLockScreen created, so windowManager is
     * already set here.
     */
    private void addLockButton() {
        removeMyViews();
        imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.ic_lock_icon);

        Resources r = getResources();
        // At density 2.0, a 140×140 px button placed 20 px from the left and 140 px from the top.
        int px70 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                70, r.getDisplayMetrics());
        int px10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, r.getDisplayMetrics());
        // TYPE_PHONE with FLAG_NOT_FOCUSABLE floats the button above other apps. Touches outside
        // its square still reach the window below.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                px70, px70, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = px10;
        params.y = px70;
        // Tapping the button clears the button and brings the full overlay back, so the user can
        // switch between button and overlay as often as needed.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                addLockScreen();

            }
        });
        windowManager.addView(imageView, params);

    }


    /**
     * Builds a fresh overlay each time. Calling removeMyViews first means a repeated start does
     * not stack a second overlay.
     */
    private void addLockScreen() {
        removeMyViews();
        WindowManager.LayoutParams params;
        windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_lock_screen,
                null);

        // A new detector is made for each overlay so that it always works with the current view.
        gestureDetector = new GestureDetector(this, new GestureListener());
        view.setOnTouchListener(this);
        // This local imageView shadows the field; it is the picture inside the layout, not the
        // floating button.
        ImageView imageView = view.findViewById(R.id.ivTouch);
        final SharedPreferences mPrefs = getSharedPreferences(
                Constants.PREFS_NAME, 0);

        // Style 0, also used when nothing is stored, picks pic_lock and style 1 picks pic_lock_2.
        // Any other value keeps the image set in the layout.
        int style = mPrefs.getInt(Constants.PREF_STYLE, 0);

        switch (style) {
            case 0:
                imageView.setImageResource(R.mipmap.pic_lock);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.pic_lock_2);
                break;
        }


        imageView.setOnTouchListener(this);
        boolean isLockNotificationBar = mPrefs.getBoolean(
                Constants.PREF_TURN_LOCK_NOTIFICATION_BAR, false);

        // Covering the notification bar needs a higher window type laid out over the whole screen
        if (isLockNotificationBar)
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        else
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        // With MATCH_PARENT in both directions, centring only matters if the window ends up
        // smaller than the screen.
        params.gravity = Gravity.CENTER;

        windowManager.addView(view, params);
    }


}
