package com.misario.appdatabase.webical;

import com.caldav.providers.CaldavProvider;
import com.misario.calendarmanagement.CalendarObject;
import com.stringutils.StringUtilsNew;

import java.util.Date;

/**
 * The settings of one web iCal source as entered on the create and edit screens, plus the outcome
 * of its last sync. Stored by WebIcalDatabase.
 */
public class WebiCal {
	private final String _url;
	private final String _username;
	private final String _password;
	private final SourceType _connectionType;
	private final ActiveState _activeState;
	private final PrimaryState _primaryState;
	private final String _configName;
	private final CaldavProvider _caldavProvider;
	private final CalendarObject _specialCalendar;
	private final boolean _useTwoWaySync;
	private final WebdavProvider _webdavProvider;
	private final boolean _useWebicalTimeRange;
	private final String _webicalTimeRange;
	private Date _lastSyncDateTime = null;
	private Boolean _lastSyncSucessFull = Boolean.FALSE;

	/**
	 * @param url                 address of the source (or path of a local file)
	 * @param username            user name, may be empty
	 * @param password            password or access token, may be empty
	 * @param connectionType      how the source is reached
	 * @param activeState         whether the source is synced
	 * @param primaryState        whether it is the primary source of its calendar
	 * @param configName          name shown for the source
	 * @param caldavProvider      CalDAV server flavour
	 * @param specialCalendar     calendar of its own, null to import into the default calendar
	 * @param useTwoWaySync       whether changes are written back
	 * @param webdavProvider      WebDAV server flavour
	 * @param useWebicalTimeRange whether only appointments within webicalTimeRange are taken
	 * @param webicalTimeRange    time range as in R.array.webicalTimeFilterValues, e.g. "1;1"
	 */
	public WebiCal(String url, String username, String password, SourceType connectionType,
			ActiveState activeState, PrimaryState primaryState, String configName,
			CaldavProvider caldavProvider, CalendarObject specialCalendar, boolean useTwoWaySync,
			WebdavProvider webdavProvider, boolean useWebicalTimeRange, String webicalTimeRange) {
		this._url = url;
		this._username = username;
		this._password = password;
		this._connectionType = connectionType;
		this._activeState = activeState;
		this._primaryState = primaryState;
		this._configName = configName;
		this._caldavProvider = caldavProvider;
		this._specialCalendar = specialCalendar;
		this._useTwoWaySync = useTwoWaySync;
		this._webdavProvider = webdavProvider;
		this._useWebicalTimeRange = useWebicalTimeRange;
		this._webicalTimeRange = webicalTimeRange;
	}

	/**
	 * @return address of the source
	 */
	public String getURL() {
		return _url;
	}

	/**
	 * @return user name, may be empty
	 */
	public String getUsername() {
		return _username;
	}

	/**
	 * @return true when a user name is set
	 */
	public boolean hasUser() {
		return !StringUtilsNew.IsNullOrEmpty(_username);
	}

	/**
	 * @return password or access token, may be empty
	 */
	public String getPassword() {
		return _password;
	}

	/**
	 * @return true when a password is set
	 */
	public boolean hasPassword() {
		return !StringUtilsNew.IsNullOrEmpty(_password);
	}

	/**
	 * @return name shown for the source
	 */
	public String getConfigName() {
		return _configName;
	}

	/**
	 * @return how the source is reached
	 */
	public SourceType getConnectionType() {
		return _connectionType;
	}

	/**
	 * @return whether the source is synced
	 */
	public ActiveState getActiveState() {
		return _activeState;
	}

	/**
	 * @return whether it is the primary source of its calendar
	 */
	public PrimaryState getPrimaryState() {
		return _primaryState;
	}

	/**
	 * @return CalDAV server flavour
	 */
	public CaldavProvider getCaldavProvider() {
		return _caldavProvider;
	}

	/**
	 * @return WebDAV server flavour
	 */
	public WebdavProvider getWebdavProvider() {
		return _webdavProvider;
	}

	/**
	 * @return the source's own calendar, null when it imports into the default calendar
	 */
	public CalendarObject getSpecialCalendar() {
		return _specialCalendar;
	}

	/**
	 * @return true when the source has a calendar of its own
	 */
	public boolean usesSpecialCalendar() {
		return _specialCalendar != null;
	}

	/**
	 * @return whether changes are written back to the source
	 */
	public boolean usesTwoWaySync() {
		return _useTwoWaySync;
	}

	/**
	 * @return whether only appointments within getWebicalTimeRange() are taken
	 */
	public boolean usesWebicalTimeRange() {
		return _useWebicalTimeRange;
	}

	/**
	 * @return time range as in R.array.webicalTimeFilterValues: months back;months ahead, e.g. "1;1"
	 */
	public String getWebicalTimeRange() {
		return _webicalTimeRange;
	}

	/**
	 * @return time of the last sync, null when never synced
	 */
	public Date getLastSyncDateTime() {
		return _lastSyncDateTime;
	}

	/**
	 * @param lastSyncDateTime time of the last sync
	 */
	public void setLastSyncDateTime(Date lastSyncDateTime) {
		this._lastSyncDateTime = lastSyncDateTime;
	}

	/**
	 * @return whether the last sync succeeded (false when never synced)
	 */
	public Boolean getLastSyncSucessFull() {
		return _lastSyncSucessFull;
	}

	/**
	 * @param lastSyncSucessFull whether the last sync succeeded
	 */
	public void setLastSyncSucessFull(Boolean lastSyncSucessFull) {
		this._lastSyncSucessFull = lastSyncSucessFull;
	}
}
