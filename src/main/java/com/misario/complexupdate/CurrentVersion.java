package com.misario.complexupdate;

/**
 * A build of the app, as recorded for update handling.
 */
public class CurrentVersion {

	private final int _versionCode;

	/**
	 * @param versionCode The build number (BuildConfig.VERSION_CODE of that build).
	 */
	public CurrentVersion(int versionCode) {
		this._versionCode = versionCode;
	}

	/**
	 * @return The build number.
	 */
	public int getVersionCode() {
		return _versionCode;
	}
}
