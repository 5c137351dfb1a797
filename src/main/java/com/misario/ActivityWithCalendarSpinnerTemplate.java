/*
 * Loads the device's active calendars through DeviceCalendarInteraction, shows them in the spinner
 * R.id.SExistingCalendars, and tracks which calendar the user picked. PopulcateCalendarSpinner
 * fills _calendars and builds the adapter, and on the first build it selects the first calendar
 * through SelectCalendar. After that, OnCalendarSpinnerItemSelectedListener keeps
 * _selectedCalendar in step with the spinner and calls the one listener set through
 * registerForCalendarSelection. The layout of the subclass must contain that spinner before any
 * populate or select method runs, because each of them looks it up with findViewById.
 */
package com.misario;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.misario.activities.ActivityBase;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.listutils.ListHelper;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;

import java.util.List;

/**
 * Activity which provides the possibility to show calendars
 */
public class ActivityWithCalendarSpinnerTemplate extends
		ActivityBase {
	/**
	 * The list from the last load. Spinner positions are used as indexes into it. Each populate
	 * call replaces it, and it can be null or empty.
	 */
	private List<CalendarObject> _calendars = null;
	/**
	 * Stays null until the first non-empty load or an explicit SelectCalendar call, and an empty
	 * reload does not clear it.
	 */
	private CalendarObject _selectedCalendar = null;
	/**
	 * Holds the list size from the last rebuild. The adapter is rebuilt when the size or the
	 * calendars differ from the last load, so the first non-empty load always builds it.
	 */
	private int lastRefreshCalendarListCount=0;
	/**
	 * Only one listener is kept, so registering again replaces the earlier one; when it is null,
	 * selections are tracked but nobody is told.
	 */
	private ICalendarSelectNotifyer selectedNotifier;

	public interface ICalendarSelectNotifyer
	{
		void calendarHasBeenSelected();
	}
	
	public void DisableCalendarSpinner()
	{
		Spinner Existingcalendars = (Spinner) findViewById(R.id.SExistingCalendars);
        Existingcalendars.setEnabled(false);
	}
	
	public void EnableCalendarSpinner()
	{
		Spinner Existingcalendars = (Spinner) findViewById(R.id.SExistingCalendars);
        Existingcalendars.setEnabled(true);
	}
	
	public CalendarObject GetSelectedCalendar()
	{
		return _selectedCalendar;
	}

	private void informListenerAboutCalendarSelected(){
		if (selectedNotifier != null)
		{
			selectedNotifier.calendarHasBeenSelected();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * Fill the calendar spinner with all available calendars
	 **/
	public void PopulcateCalendarSpinner() {
		PopulcateCalendarSpinner(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars);
	}

	/**
	 * Populate the calendar spinner control with the available calendars
	 * 
	 * @param calMode
	 *            Which calendars should be displayed
	 */
	public void PopulcateCalendarSpinner(DeviceCalendarInteraction.CalendarSelectionMode calMode) {
		// Any exception while loading or building the adapter is logged and swallowed, so the
		// spinner may keep its previous adapter.
		try {
			//check if there is any calendar
			List<CalendarObject> previousCalendars = _calendars;
			_calendars = DeviceCalendarInteraction.GetActiveCalendars(calMode);

			if (_calendars == null || _calendars.size() <= 0) {
				MyLogger.Log(MessageType.Warn,
						"Did not find any active calendar!");
				// The Handler binds to the calling thread's looper, so this must run on a looper
				// thread such as the UI thread; the warning dialog appears about 1024 ms later.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DisplayHints disp = new DisplayHints();
						disp.DisplayOKDialog(R.string.WarningNoCalendarHasBeenFound);
					}
				}, 1024);
				
				// An empty adapter replaces any earlier one so that stale calendars disappear; no
				// item listener is attached here.
				CalendarSpinnerData[] spinnerArray = new CalendarSpinnerData[0];
				
				
				Spinner Existingcalendars = (Spinner) findViewById(R.id.SExistingCalendars);
				ArrayAdapter<CalendarSpinnerData> adapter = new ArrayAdapter<CalendarSpinnerData>(this,
						android.R.layout.simple_spinner_item, spinnerArray);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				Existingcalendars.setAdapter(adapter);
			}
			else
			{
				
				// Rebuilds only when the count changed or List.equals finds a different element;
				// reloading the same three equal calendars skips the rebuild and keeps the
				// adapter, listener and selection.
				if (this.lastRefreshCalendarListCount != _calendars.size() || !_calendars.equals(previousCalendars)){
					//the amount of calendars or the calendars have changed
					this.lastRefreshCalendarListCount=_calendars.size();
					int counter=0;
					for (int i = 0; i < _calendars.size(); i++) {
						if (_calendars.get(i).isValidForDisplay())
							counter++;
					}
					CalendarSpinnerData spinnerArray[] = new CalendarSpinnerData[counter];
					
					for (int i = 0; i < _calendars.size(); i++) {
						CalendarObject cal = _calendars.get(i);
						spinnerArray[i] = new CalendarSpinnerData(
								cal.getName(), cal.getCalendarOwnerMailAddress(), Long.toString(cal
										.getAndroidDBId()));
						// On the first build, the first calendar becomes the selection, because
						// SelectCalendar sets _selectedCalendar and later iterations then skip
						// this call.
						if (_selectedCalendar == null)
						{
							SelectCalendar(cal);
						}
					}
					
					Spinner Existingcalendars = (Spinner) findViewById(R.id.SExistingCalendars);
					ArrayAdapter<CalendarSpinnerData> adapter = new ArrayAdapter<CalendarSpinnerData>(this,
							android.R.layout.simple_spinner_item, spinnerArray);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					Existingcalendars.setAdapter(adapter);
					// The item listener is attached only on this rebuild path.
					Existingcalendars.setOnItemSelectedListener(new OnCalendarSpinnerItemSelectedListener());
				}
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error filling calendar list!");
		}

	}
	

	
	/**
	 * The spinner position is mapped straight to the same index in _calendars; a position past the
	 * end leaves the selection unchanged, but the listener is still notified.
	 */
	public class OnCalendarSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

	    @Override
	    public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
	    	if (_calendars != null && _calendars.size()>0 && position < _calendars.size()  )
	    	{
	    		_selectedCalendar=_calendars.get(position);
	    	}
	    	informListenerAboutCalendarSelected();
	    }

	    /**
	     * Falls back to the first loaded calendar when the spinner reports no selection.
	     */
	    @Override
	    public void onNothingSelected(AdapterView<?> spinner) {
	    	if (_calendars != null && _calendars.size()>0)
	    	{
	    		_selectedCalendar=_calendars.get(0);
	    	}
	    	informListenerAboutCalendarSelected();
	    }
	}


	public void registerForCalendarSelection(ICalendarSelectNotifyer notifyer) {
		this.selectedNotifier = notifyer;
		
	}

	/**
	 * Selects a specific calendar in the calendar spinner
	 * @param toselect the calendar to select
	 */
	public void SelectCalendar(CalendarObject toselect) {
		Spinner calendars = (Spinner) findViewById(R.id.SExistingCalendars);
		// With no list loaded or a null argument, nothing changes. Otherwise _selectedCalendar is
		// set even if the calendar is not in the list, and the spinner position is then left
		// alone; if several entries are equal, the last match wins.
		if (_calendars == null || toselect==null) return;
		_selectedCalendar=toselect;
		for (int i = 0; i < _calendars.size() ; i++) {
			CalendarObject cal = _calendars.get(i);
			if (cal.equals(toselect))
			{
			    calendars.setSelection(i);
			}
		}
	}

	 /**
	  * Picks the calendar with the largest getAndroidDBId, keeping the first on ties; for IDs 3, 7
	  * and 5 it selects the one with 7. It runs only when ListHelper.HasValues accepts _calendars.
	  */
	 public void selectCalendarWithHighestID(){
			if (ListHelper.HasValues(_calendars))
			{
				long highestID=Integer.MIN_VALUE;
					CalendarObject theCal=null;
					for (int i = 0; i < _calendars.size() ; i++) {
						CalendarObject cal = _calendars.get(i);
						if (highestID < cal.getAndroidDBId()){
							theCal=_calendars.get(i);
							highestID=cal.getAndroidDBId();
						}
					}
					SelectCalendar(theCal);
				
			}
	}
}
