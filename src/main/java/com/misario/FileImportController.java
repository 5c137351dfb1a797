package com.misario;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.ical.Appointment;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.localfilesystem.ExternalStorageManager;

import java.util.ArrayList;

/**
 * Does the work of OpenFileActivity: imports the parsed appointments into the calendar chosen in
 * the preferences, saves the log, sends it by mail and lists it in the screen's drawer. Failures
 * are logged, never thrown.
 */
public class FileImportController {

	private final OpenFileActivity _activity;

	/**
	 * @param activity The screen the controller works for.
	 * @param handler The screen's handler; the work runs on the calling (UI) thread, so it is not needed.
	 */
	public FileImportController(OpenFileActivity activity, Handler handler) {
		this._activity = activity;
	}

	/**
	 * Registers the screen with the app state and creates (or refreshes) the user infos that show
	 * the app's messages on it.
	 */
	public void start() {
		AppState.getInstance().setApplicationContext(_activity.getApplicationContext());
		AppState.getInstance().setLastActiveActivity(_activity);
		new WorkerRunnable(_activity).run();
	}

	/**
	 * Tells the user how many parsed appointments wait for the import; logs it when there are none.
	 */
	public void checkForWork() {
		int parsed = AppState.getInstance().getParseManager().getParsedAppointments().size();
		if (parsed == 0) {
			MyLogger.Log(MessageType.Info, "No parsed appointments to import.");
			return;
		}
		MyLogger.Log(MessageType.Info, "Appointments ready to import: " + parsed);
		DisplayHints.DisplayToast(_activity.getString(R.string.OpenFileAppointmentsParsed, parsed));
	}

	/**
	 * Imports the parsed appointments into the calendar chosen in the preferences. Without
	 * appointments or without that calendar the user is told so and nothing is written.
	 */
	public void importFile() {
		try {
			@SuppressWarnings("unchecked")
			ArrayList<Appointment> appointments = (ArrayList<Appointment>) AppState.getInstance()
					.getParseManager().getParsedAppointments().clone();
			if (appointments.isEmpty()) {
				MyLogger.Log(MessageType.Warn, "Import: there are no parsed appointments.");
				new DisplayHints().DisplayOKDialog(_activity.getString(R.string.OpenFileNothingToImport));
				return;
			}
			CalendarObject calendar = AppState.getInstance().getSettings().getActiveDefaultCalendarImport();
			if (calendar == null) {
				MyLogger.Log(MessageType.Error, "Import: no calendar for imports has been chosen in the preferences.");
				new DisplayHints().DisplayOKDialog(_activity.getString(R.string.OpenFileNoImportCalendar));
				return;
			}
			int imported = new DeviceInteraction().ImportAppointments(appointments, calendar, null);
			DisplayHints.DisplayToast(_activity.getString(R.string.OpenFileImported, imported, calendar.getName()));
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error importing the parsed appointments.");
		}
	}

	/**
	 * Writes the whole log into the log file (name from the settings) on the external storage.
	 */
	public void saveLog() {
		try {
			String fileName = AppState.getInstance().getSettings().GetLogFileName();
			ExternalStorageManager storage = new ExternalStorageManager(_activity.getApplicationContext());
			storage.WriteFile("", fileName, MyLogger.GetFinalLogText(MessageType.Debug));
			DisplayHints.DisplayToast(storage.getHaveErrorsOccured()
					? _activity.getString(R.string.OpenFileLogNotSaved)
					: _activity.getString(R.string.OpenFileLogSaved, fileName));
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error saving the log.");
		}
	}

	/**
	 * Opens a mail to the developer address of the settings holding the whole log.
	 */
	public void sendLogAsMail() {
		try {
			Intent mail = new Intent(Intent.ACTION_SEND);
			mail.setType("message/rfc822");
			mail.putExtra(Intent.EXTRA_EMAIL, new String[] { AppState.getInstance().getSettings().GetDevMailAddress() });
			mail.putExtra(Intent.EXTRA_SUBJECT, _activity.getString(R.string.OpenFileLogMailSubject));
			mail.putExtra(Intent.EXTRA_TEXT, MyLogger.GetFinalLogText(MessageType.Debug));
			_activity.startActivity(mail);
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error sending the log by mail.");
		}
	}

	/**
	 * Lists the log messages in the screen's drawer.
	 */
	public void showLog() {
		try {
			ListView logList = (ListView) _activity.findViewById(R.id.ListViewLogOpenFileActivity);
			logList.setAdapter(new LogMessageListAdapter(MyLogger.GetRawMessages(), _activity));
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error showing the log.");
		}
	}
}
