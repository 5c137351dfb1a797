package com.misario.displayuserinfos;

import com.misario.appstate.AppState;

/**
 * Reads the app's texts from the resources of the application context that AppState holds.
 */
public class DisplayHelper {

	/**
	 * The shared instance; GetStringForId can be called through it or through the type.
	 */
	public static final DisplayHelper HELPER = new DisplayHelper();

	/**
	 * Gets a string resource, formatted with the given arguments when there are any. Without
	 * arguments the text is returned unformatted, so it may still hold format specifiers.
	 * Throws when no application context has been set or the id is unknown, so callers can keep a
	 * fallback text.
	 * @param id The string resource id.
	 * @param args The format arguments, none for a plain text.
	 * @return The text of the resource.
	 */
	public static String GetStringForId(int id, Object... args) {
		if(args == null || args.length == 0){
			return AppState.getInstance().getApplicationContext().getString(id);
		}
		return AppState.getInstance().getApplicationContext().getString(id, args);
	}
}
