/*
 * Wraps a full-screen Dialog with no title bar that shows the lock layout as a system alert
 * window. Callers show and dismiss it. Pressing back sends the user to the home screen through
 * ApplicationHelper and then closes the dialog.
 */
package mobility.call.sreen.lock.callscreenlocker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

public class LockScreenDialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    private Context mContext;
    private Dialog mDialog;

    public LockScreenDialog(Context context) {
        mContext = context;

        mDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
        // TYPE_SYSTEM_ALERT lets the dialog open from an application context without an activity.
        // It needs the overlay permission.
        mDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mDialog.setContentView(R.layout.dialog_lock_screen);
        mDialog.setOnKeyListener(this);

    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Every key is reported as handled, not just back, so no key reaches the dialog's own
        // handling.
        return true;
    }

    private void onBackPressed() {
        ApplicationHelper.callHomePressed(mContext);
        mDialog.dismiss();
    }

}
