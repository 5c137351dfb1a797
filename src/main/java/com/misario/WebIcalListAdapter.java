/*
 * Feeds a list of stored web calendar entries into an Android list view, one row per entry. Each
 * row shows the URL, user, connection type, configuration name, last sync time and last sync
 * result. The adapter keeps the list reference it was given rather than a copy, so count and items
 * follow that list's current contents.
 */
package com.misario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.library.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class WebIcalListAdapter extends BaseAdapter {
    private List<DBWebiCalEntry> _webIcals;
    private Context _context;

    public WebIcalListAdapter(List<DBWebiCalEntry> webIcals, Context context) {
        this._webIcals = webIcals;
        this._context = context;
    }

    @Override
    public int getCount() {
        return _webIcals.size();
    }

    @Override
    public DBWebiCalEntry getItem(int position) {
        return _webIcals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WebiCal currentCal = getItem(position).getWebiCal();
        // Inflates a new row on every call with attachToRoot false; the parent is passed only so
        // the row's layout parameters are resolved against it.
        LinearLayout row = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.listrowdisplaywebical, parent, false);
        TextView url = row.findViewById(R.id.DisplayWebIcalUrl);
        TextView user = row.findViewById(R.id.DisplayWebIcalUser);
        TextView type = row.findViewById(R.id.DisplayWebIcalType);
        TextView customName = row.findViewById(R.id.DisplayWebIcalCustomName);
        url.setText(currentCal.getURL());
        user.setText(currentCal.getUsername());
        type.setText(currentCal.getConnectionType().getDisplayStringRID());
        customName.setText(currentCal.getConfigName());

        // When no sync has happened yet, the time field is not touched and keeps whatever the
        // layout defines. Otherwise a sync at 15:30 prints as date plus 15:30:00 in the device's
        // default time zone.
        if(currentCal.getLastSyncDateTime() !=null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            TextView lastSyncTime = row.findViewById(R.id.DisplayWebiCalLastSyncTime);
            lastSyncTime.setText(sdf.format(currentCal.getLastSyncDateTime()));
        }
        ((TextView)row.findViewById(R.id.DisplayWebiCalLastSyncState)).setText(currentCal.getLastSyncSucessFull().toString());
        return row;
    }
}
