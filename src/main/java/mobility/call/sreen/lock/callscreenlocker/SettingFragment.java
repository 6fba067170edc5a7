/*
 * Shows a settings list with rows grouped under headers. Each row's state comes from the "LOCK
 * WHEN CALL" preferences file. Tapping a toggle row flips its stored boolean, commits it, and
 * updates the matching adapter row so the list redraws. Other rows open a style picker that stores
 * an index into R.array.arr_styles, or start LockScreenService with the demo extra. onCreateView
 * must run first, since it loads the preferences and builds the adapter that onListItemClick
 * reads.
 */
package mobility.call.sreen.lock.callscreenlocker;

import android.app.ListFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class SettingFragment extends ListFragment {

    private SettingsAdapter mAdapter;
    private SharedPreferences mPrefs;

    /**
     * Row ids, passed to each row through Builder.id. They must stay distinct, because
     * onListItemClick switches on them and getSetting looks a row up by them.
     */
    private final int PHONE_CALL_LOCK_STATUS = 1;
    private final int CHANGE_STYLE = 2;
    private final int DEMO = 3;
    private final int LOCK_BUTTON = 4;
    private final int LOCK_NOTIFICATION_BAR = 5;

    public SettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Mode 0 is Context.MODE_PRIVATE. The preferences have to be loaded before addSettings,
        // because the toggle rows take their initial selected state from them.
        mPrefs = getActivity().getSharedPreferences("LOCK WHEN CALL", 0);
        addSettings();
        setListAdapter(mAdapter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fetches the preferences again if onCreateView has not set them, so that later clicks
        // never call edit on null.
        if (mPrefs == null) {
            mPrefs = getActivity().getSharedPreferences("LOCK WHEN CALL", 0);
        }

        // Clears the dividers and uses a transparent selector, so rows and headers draw without
        // separators or a pressed overlay on top.
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        getListView().setSelector(R.drawable.selector_transparent_lgray);
        getListView().setDrawSelectorOnTop(false);
    }

    private void addSettings() {
        mAdapter = new SettingsAdapter(getActivity());
        mAdapter.addHeader(getString(R.string.setting_enable_lock));
        // type(3) rows are given a selected state and act as toggles, while type(2) rows only
        // react to taps. Each default here must match the one in onListItemClick. For example,
        // when the key is missing the row shows true, and the first tap reads true and stores
        // false.
        mAdapter.addItem(new SettingsItem.Builder().type(3).title(getString(R.string.setting_turn_call_guard))
                .description(getString(R.string.setting_turn_call_guard_des)).selected(mPrefs.getBoolean("PREF_TURN_CALL_GUARD", true)).id(PHONE_CALL_LOCK_STATUS).build());
        mAdapter.addItem(new SettingsItem.Builder().type(3).title(getString(R.string.setting_lock_button))
                .description(getString(R.string.setting_lock_button_des)).selected(mPrefs.getBoolean("PREF_TURN_LOCK_BUTTON", true)).id(LOCK_BUTTON).build());
        mAdapter.addHeader(getString(R.string.setting_style));
        mAdapter.addItem(new SettingsItem.Builder().type(2).title(getString(R.string.setting_change_style))
                .description(getString(R.string.setting_change_style_des)).id(CHANGE_STYLE).build());
        mAdapter.addItem(new SettingsItem.Builder().type(2).title(getString(R.string.setting_demo))
                .description(getString(R.string.setting_demo_des)).id(DEMO).build());
        mAdapter.addHeader(getString(R.string.setting_pro_feature));
        mAdapter.addItem(new SettingsItem.Builder().type(3).title(getString(R.string.setting_lock_notification))
                .description(getString(R.string.setting_lock_notification_des)).selected(mPrefs.getBoolean("PREF_TURN_LOCK_NOTIFICATION_BAR", false)).id(LOCK_NOTIFICATION_BAR).build());
        mAdapter.addHeader(getString(R.string.setting_info));
        mAdapter.addItem(new SettingsItem.Builder().type(2).title(getString(R.string.setting_use))
                .description(getString(R.string.setting_use_des)).build());
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {

        // The stored value, not the row's state, is the source of truth for each toggle. Each case
        // reads the key, writes the inverse with commit, mirrors it into the row, and then calls
        // notifyDataSetChanged so the change is redrawn.
        SettingsItem mSetting = mAdapter.getItem(position);
        SharedPreferences.Editor mEditor = mPrefs.edit();

        switch (mSetting.getID()) {
            case PHONE_CALL_LOCK_STATUS:
                boolean bTurnCallGuard = mPrefs.getBoolean("PREF_TURN_CALL_GUARD", true);
                mEditor.putBoolean("PREF_TURN_CALL_GUARD", !bTurnCallGuard);
                mEditor.commit();
                mAdapter.getSetting(PHONE_CALL_LOCK_STATUS).setSelected(!bTurnCallGuard);
                mAdapter.notifyDataSetChanged();
                break;
            case CHANGE_STYLE:
                showSingleChoice();
                break;
            case DEMO:
                // Starts the service through the application context rather than this fragment's
                // activity, with PREF_DEMO set to true.
                Intent intent = new Intent(AppsApplication.getAppContext(), LockScreenService.class);
                intent.putExtra(LockScreenService.PREF_DEMO, true);
                AppsApplication.getAppContext().startService(intent);
                break;
            case LOCK_BUTTON:
                boolean bLockButton = mPrefs.getBoolean("PREF_TURN_LOCK_BUTTON", true);
                mEditor.putBoolean("PREF_TURN_LOCK_BUTTON", !bLockButton);
                mEditor.commit();
                mAdapter.getSetting(LOCK_BUTTON).setSelected(!bLockButton);
                mAdapter.notifyDataSetChanged();
                break;
            case LOCK_NOTIFICATION_BAR:
                // This key defaults to false, unlike the other two toggles, matching its default
                // in addSettings.
                boolean bLockNotificationBar = mPrefs.getBoolean("PREF_TURN_LOCK_NOTIFICATION_BAR", false);
                mEditor.putBoolean("PREF_TURN_LOCK_NOTIFICATION_BAR", !bLockNotificationBar);
                mEditor.commit();
                mAdapter.getSetting(LOCK_NOTIFICATION_BAR).setSelected(!bLockNotificationBar);
                mAdapter.notifyDataSetChanged();
                break;

        }
    }

    private void showSingleChoice() {
        // The saved index preselects the radio item. When nothing is stored it is 0, the first
        // entry of arr_styles.
        int style = mPrefs.getInt("PREF_STYLE", 0);

        new MaterialDialog.Builder(getActivity())
                .title(R.string.setting_change_style)
                .items(R.array.arr_styles)
                .itemsCallbackSingleChoice(style, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Stores the zero-based index of the chosen style, and returning true
                        // accepts the selection.
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        mEditor.putInt("PREF_STYLE", which);
                        mEditor.commit();
                        return true;
                    }
                })
                .positiveText(R.string.choose)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .titleColor(getResources().getColor(R.color.settings_header))
                .theme(Theme.LIGHT)
                .show();
    }
}
