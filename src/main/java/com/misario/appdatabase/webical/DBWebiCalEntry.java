package com.misario.appdatabase.webical;

/**
 * A web iCal source together with its row id in WebIcalDatabase.
 */
public class DBWebiCalEntry {
	private final long _id;
	private final WebiCal _webiCal;

	/**
	 * @param id      row id in WebIcalDatabase
	 * @param webiCal the source's settings
	 */
	public DBWebiCalEntry(long id, WebiCal webiCal) {
		this._id = id;
		this._webiCal = webiCal;
	}

	/**
	 * @return row id in WebIcalDatabase
	 */
	public long getId() {
		return _id;
	}

	/**
	 * @return the source's settings
	 */
	public WebiCal getWebiCal() {
		return _webiCal;
	}
}
