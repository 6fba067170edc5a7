/*
 * Builds MainActivity fresh for each test and reaches into it the way the drawer lays it out. The
 * drawer list is the second child of the DrawerLayout, and the settings screen is the first
 * fragment attached, the one the drawer selects at start. Tests click rows by position and idle
 * the main looper. They then check preferences, started intents and dialogs, and switchAt reads a
 * switch from a newly built row rather than a recycled one.
 */
package mobility.call.sreen.lock.callscreenlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 5: the main screen, its drawer and the settings section inside it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private MainActivity activity;
    private ListView drawer;
    private SettingFragment settings;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(MainActivity.class);
        drawer = drawerOf(activity);
        settings = (SettingFragment) activity.getFragmentManager().getFragments().get(0);
        prefs = app.getSharedPreferences(Constants.PREFS_NAME, 0);
    }

    @Test
    public void startShowsSettingsAndDrawer() {
        // Ten rows, headers included.
        assertEquals(10, settings.getListView().getCount());
        // Position 0 of the drawer list is the header image, not a section.
        assertEquals(R.mipmap.pic_cover, shadowOf(((ImageView) drawer.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Skipping the header leaves the section titles, bottom sections last, read through
        // Section.toString.
        String[] rows = new String[drawer.getCount() - 1];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = drawer.getItemAtPosition(i + 1).toString();
        }
        assertEquals(Arrays.asList("SETTINGS", "App Locker", "Love Photo Frames", "Wifi Hotspot",
                "© EXAMPLE PUBLISHER"), Arrays.asList(rows));
    }

    @Test
    public void linkSectionStartsStoreAndBackGoesToFirst() {
        // Position 2 is App Locker, since position 0 is the header image and 1 is SETTINGS.
        drawer.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.applocker", started.getDataString());
        // An intent section starts an activity without replacing the fragment on screen.
        assertTrue(settings.isVisible());
        // The drawer is closed and the first section is current, so back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkSectionUsesStoreAppWhenInstalled() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // The handler is registered before a fresh activity is set up, so that activity builds its
        // sections with the store app present.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.applocker")), store);
        drawerOf(Robolectric.setupActivity(MainActivity.class)).performItemClick(null, 2, 2);
        assertEquals("market://details?id=com.example.applocker",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void togglesFlipTheirPreference() {
        // Each row holds the list position, the preference key and the switch state shown by
        // default.
        Object[][] rows = {{1, Constants.PREF_TURN_CALL_GUARD, true}, {2, Constants.PREF_TURN_LOCK_BUTTON, true},
                {7, Constants.PREF_TURN_LOCK_NOTIFICATION_BAR, false}};
        for (Object[] row : rows) {
            int position = (Integer) row[0];
            boolean shown = (Boolean) row[2];
            assertEquals(shown, switchAt(position).isChecked());
            click(position);
            // The default equals the old state, so a click that wrote nothing fails here.
            assertEquals(!shown, prefs.getBoolean((String) row[1], shown));
            assertEquals(!shown, switchAt(position).isChecked());
        }
        // A snapshot copy, since row 9 must leave every preference as it was and start no service.
        Map<String, ?> before = new HashMap<>(prefs.getAll());
        click(9);
        assertEquals(before, prefs.getAll());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void styleDialogSavesChoice() {
        // The stored style must come up preselected; choosing 0 and pressing the positive button
        // saves it and closes the dialog.
        prefs.edit().putInt(Constants.PREF_STYLE, 1).commit();
        click(4);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The choices are the arr_styles string array, in order.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.arr_styles)), dialog.getItems());
        assertEquals(1, dialog.getSelectedIndex());
        dialog.setSelectedIndex(0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, prefs.getInt(Constants.PREF_STYLE, -1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void demoStartsLockService() {
        click(5);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(LockScreenService.PREF_DEMO, false));
    }

    private static ListView drawerOf(MainActivity activity) {
        ViewGroup drawerLayout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) drawerLayout.getChildAt(1);
    }

    private void click(int position) {
        // Passes no view and uses the position as the id.
        settings.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Switch switchAt(int position) {
        ListView list = settings.getListView();
        // A null convertView makes the adapter inflate a fresh row, so the switch shows the item's
        // current selected flag.
        return (Switch) list.getAdapter().getView(position, null, list).findViewById(R.id.swSelected);
    }
}
