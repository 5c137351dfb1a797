package com.misario.appdatabase.webical;

import com.misario.R;

/**
 * How a web iCal source is reached, in the order of R.array.webSource.
 */
public enum SourceType {
	Http(R.string.SourceTypeHttp),
	Caldav(R.string.SourceTypeCaldav),
	Ftp(R.string.SourceTypeFtp),
	LocalFile(R.string.SourceTypeLocalFile);

	private final int _displayStringRID;

	private SourceType(int displayStringRID) {
		this._displayStringRID = displayStringRID;
	}

	/**
	 * @return the string resource id of the name shown for this type
	 */
	public int getDisplayStringRID() {
		return _displayStringRID;
	}
}
