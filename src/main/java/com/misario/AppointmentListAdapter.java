package com.misario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ical.Appointment;

import java.util.List;

/**
 * Lists appointments, one row each with the title and the start. Holds the caller's list by
 * reference.
 */
public class AppointmentListAdapter extends BaseAdapter {

	private List<Appointment> _appointments;
	private Context _context;

	/**
	 * @param appointments The appointments to list, not null.
	 * @param packageContext The context the rows are inflated with.
	 */
	public AppointmentListAdapter(List<Appointment> appointments, Context packageContext) {
		this._appointments = appointments;
		this._context = packageContext;
	}

	@Override
	public int getCount() {
		return _appointments.size();
	}

	@Override
	public Appointment getItem(int position) {
		return _appointments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Appointment item = getItem(position);

		LinearLayout ll = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.listrowappointment, parent, false);

		TextView txtSummary = (TextView) ll.findViewById(R.id.DisplayAppointmentSummary);
		txtSummary.setText(item.hasSummary() ? item.getSummary().getValue() : "");

		TextView txtStart = (TextView) ll.findViewById(R.id.DisplayAppointmentStart);
		txtStart.setText(item.hasStart() ? item.getStart().getDate().toLocaleString() : "");

		return ll;
	}
}
