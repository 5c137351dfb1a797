package com.misario;

import com.misario.appstate.AppState;

/**
 * Parses the file chosen on ActivityDisplayFilesICS (set with ParseManager.setSelectedFile);
 * posted by that screen, it runs after the screen has finished.
 */
public class ParseSelectedFileTask implements Runnable {

	/**
	 * @param activity The files screen that chose the file.
	 */
	public ParseSelectedFileTask(ActivityDisplayFilesICS activity) {
	}

	/**
	 * Parses the selected file into the parse manager's appointments.
	 */
	@Override
	public void run() {
		AppState.getInstance().getParseManager().parseSelectedFile();
	}
}
