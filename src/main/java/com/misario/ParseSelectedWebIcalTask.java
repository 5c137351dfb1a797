package com.misario;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;

/**
 * Parses the web iCal selected in the parse manager: downloads it from its source and adds its
 * appointments (within its time range, when it has one) to the parsed web iCal appointments. A
 * failed download parses nothing.
 */
public class ParseSelectedWebIcalTask implements Runnable {

	/**
	 * @param activity the list the web iCal was chosen on (closed by the time this runs)
	 */
	public ParseSelectedWebIcalTask(ActivityDisplayWebIcals activity) {
	}

	/**
	 * Runs on the UI thread; the download and the parsing run on a thread of their own, since
	 * the network must not be used from the UI thread.
	 */
	@Override
	public void run() {
		final DBWebiCalEntry selected = AppState.getInstance().getParseManager().getSelectedWebIcal();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ParseWebIcal(selected);
			}
		}).start();
	}

	private static void ParseWebIcal(DBWebiCalEntry webIcal) {
		try {
			String icsText = new DeviceInteraction().DownloadWebIcal(webIcal);
			if (icsText == null) {
				MyLogger.Log(MessageType.Error, "Could not download the web iCal "
						+ webIcal.getWebiCal().getConfigName() + ", nothing has been parsed!");
				return;
			}
			AppState.getInstance().getParseManager().addWebIcalAppointments(webIcal, icsText);
		} catch (Exception e) {
			MyLogger.Log(e, "Error parsing the selected web iCal!");
		}
	}
}
