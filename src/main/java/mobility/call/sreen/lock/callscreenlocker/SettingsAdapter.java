/*
 * Backs the settings list with SettingsItem rows, appended in order by addHeader and addItem.
 * getView inflates one of two layouts per row, and the view-type methods keep recycled rows on the
 * layout they came from. getSetting finds a row by its id.
 */
package mobility.call.sreen.lock.callscreenlocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

/**
 * The settings list: header rows and setting rows, in the order they are added.
 */
public class SettingsAdapter extends ArrayAdapter<SettingsItem> {

    private final LayoutInflater mInflater;

    public SettingsAdapter(Context context) {
        // Resource 0 is never used, since getView inflates its own layouts.
        super(context, 0);
        mInflater = LayoutInflater.from(context);
    }

    public void addHeader(String title) {
        add(new SettingsItem.Builder().type(SettingsItem.TYPE_HEADER).title(title).build());
    }

    public void addItem(SettingsItem item) {
        add(item);
    }

    /**
     * Returns the row with this id, or null when none has it.
     */
    public SettingsItem getSetting(int id) {
        // Linear scan that returns the first match; headers are built without an id, so
        // getSetting(0) returns the earliest header or other row lacking an id.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getID() == id) {
                return getItem(i);
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Values must stay below getViewTypeCount; a header view recycled into a setting row would
        // lack tvDescription and swSelected.
        return getItem(position).getType() == SettingsItem.TYPE_HEADER ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingsItem item = getItem(position);
        boolean header = item.getType() == SettingsItem.TYPE_HEADER;
        if (convertView == null) {
            convertView = mInflater.inflate(header ? R.layout.item_settings_header
                    : R.layout.item_settings, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.getTitle());
        if (!header) {
            ((TextView) convertView.findViewById(R.id.tvDescription)).setText(item.getDescription());
            Switch swSelected = convertView.findViewById(R.id.swSelected);
            // Set on every bind, because a recycled row keeps its last visibility and checked
            // state.
            swSelected.setVisibility(item.getType() == 3 ? View.VISIBLE : View.GONE);
            swSelected.setChecked(item.isSelected());
        }
        return convertView;
    }
}
