/*
 * Adapts a list of LogMessage entries to a list view, with each row showing the message text, its
 * type name and its time. The adapter keeps the given list by reference, and the count, items and
 * rows are all read from it at call time.
 */
package com.misario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misario.library.R;
import com.GalsaRo.LogMessage;

import java.util.List;

public class LogMessageListAdapter extends BaseAdapter {

    private List<LogMessage> _logmessages;
    private Context _context;

    public LogMessageListAdapter(List<LogMessage> logmessages, Context packageContext) {
        this._logmessages = logmessages;
        this._context = packageContext;
    }


    @Override
    public int getCount() {
        return _logmessages.size();
    }

    @Override
    public LogMessage getItem(int position) {
        return _logmessages.get(position);
    }

    /**
     * Ids are just positions, so they shift whenever entries are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row for each call without reusing convertView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



            LogMessage item=getItem(position);

            LayoutInflater inflater = LayoutInflater.from(_context);
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.listrowappmessage, parent, false);

            TextView txtMessage = (TextView)ll.findViewById(R.id.DisplayMessageItem);
            txtMessage.setText(item.get_message());

            TextView txtType = (TextView)ll.findViewById(R.id.DisplayMessageItemType);
            // Shows the enum constant's declared name, not a translated label.
            txtType.setText(item.get_messageType().name());

            TextView txtTime = (TextView)ll.findViewById(R.id.DisplayMessageItemTime);
            // The time text is whatever toString of the returned time object produces.
            txtTime.setText(item.get_messageTime().toString());

            return ll;
    }

}
