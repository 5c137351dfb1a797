/*
 * Screen for editing the settings of one web calendar source. onCreate sets the layout and gives
 * each spinner and checkbox its adapter and listener. It then takes the entry from the AppState
 * selection, and bindWebIcalToViews copies that entry into the form and into the sourceType,
 * caldavProvider and webdavProvider fields. On save, readWebIcalFromViews combines the text fields
 * and checkboxes with those fields and with timeFilter into a new WebiCal, and WebIcalSaver stores
 * it. updateControlStates keeps the controls' enabled state in step with sourceType. The Google
 * OAuth result is written into the password field.
 */
package com.misario;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.caldav.providers.CaldavProvider;
import com.misario.activities.ActivityGatherGoogleOAuthAccessGrant;
import com.misario.appdatabase.webical.ActiveState;
import com.misario.appdatabase.webical.PrimaryState;
import com.misario.appdatabase.webical.SourceType;
import com.misario.appdatabase.webical.WebdavProvider;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.dialogs.GoogleOAuthDialog;

/**
 * Edits one web iCal source. onCreate takes the config from the AppState selection, and
 * saving builds a new config with the same id.
 */
public class ActivityEditWebIcal extends ActivityWithCalendarSpinnerTemplate{
	/**
	 * Created in onCreate; nothing else in this class reads it.
	 */
	Handler handler = null;	
	ActivityEditWebIcal activityReference = null;
	/**
	 * Read by updateControlStates and readWebIcalFromViews, so until an entry is bound the form
	 * behaves as an Http source.
	 */
	SourceType sourceType = SourceType.Http;
	CaldavProvider caldavProvider = CaldavProvider.Generic;
	WebdavProvider webdavProvider = WebdavProvider.Generic;
		
	private DBWebiCalEntry webIcal = null;
	
	@SuppressWarnings("unused")
	private final String defaultTimeFilter = "1;1";
	/**
	 * Passed unchanged into every WebiCal built by readWebIcalFromViews; bindWebIcalToViews does
	 * not change it.
	 */
	String timeFilter = "1;1";
	private final int defaultSpinnerPosition = 1;
	
	/**
	 * onCreate calls this after the spinner adapters are set, so each setSelection call picks a
	 * real item. It also writes the source and provider fields, so a save that leaves the spinners
	 * untouched keeps the stored values.
	 */
	private void bindWebIcalToViews() {
		EditText txtUrl = (EditText) findViewById(R.id.TURL);
		EditText txtUser = (EditText) findViewById(R.id.TUser);
		EditText txtPassword = (EditText) findViewById(R.id.TPassword);
		EditText txtName = (EditText) findViewById(R.id.TEditWebiCalName);
		CheckBox cbIsActive = (CheckBox) findViewById(R.id.cbActiveWebIcal);
		CheckBox cbIsPrimary = (CheckBox) findViewById(R.id.cbPrimaryWebIcal);
		final CheckBox cbUseSpecialCalendar = (CheckBox) findViewById(R.id.CBWebiCalUseSpecialCalendar);
		CheckBox cbUseTwoWaySync = (CheckBox) findViewById(R.id.CBWebiCalUseTwoWaySync);
		CheckBox cbUseWebicalTimeRange = (CheckBox) findViewById(R.id.CBWebiCalUseWebicalTimeRange);
		final Spinner sourceSelection = (Spinner) findViewById(R.id.SSourceType);
		final Spinner caldavSelection = (Spinner) findViewById(R.id.SCaldavProviderType);
		final Spinner webdavSelection = (Spinner) findViewById(R.id.SWebDavProviderType);
		final Spinner sWebiCalUseWebicalTimeRange = (Spinner) findViewById(R.id.SWebiCalUseWebicalTimeRange);
		
		
				
		if(webIcal != null && webIcal.getWebiCal() != null){
			txtUrl.setText(webIcal.getWebiCal().getURL());
			// User and password are copied only when present, otherwise the fields keep whatever
			// the layout gave them.
			if(webIcal.getWebiCal().hasUser() == true)
				txtUser.setText(webIcal.getWebiCal().getUsername());
			if(webIcal.getWebiCal().hasPassword() == true)
				txtPassword.setText(webIcal.getWebiCal().getPassword());
			txtName.setText(webIcal.getWebiCal().getConfigName());
			// A state other than Enabled or Disabled leaves the checkbox as it was; the same holds
			// for the primary box below.
			if(webIcal.getWebiCal().getActiveState() == ActiveState.Enabled){
				cbIsActive.setChecked(true);
			}else if(webIcal.getWebiCal().getActiveState() == ActiveState.Disabled){
				cbIsActive.setChecked(false);
			}
			if(webIcal.getWebiCal().getPrimaryState() == PrimaryState.Enabled){
				cbIsPrimary.setChecked(true);				
			}else if(webIcal.getWebiCal().getPrimaryState() == PrimaryState.Disabled){
				cbIsPrimary.setChecked(false);
			}
			cbUseWebicalTimeRange.setChecked(webIcal.getWebiCal().usesWebicalTimeRange());
			if(webIcal.getWebiCal().getWebicalTimeRange() != null){
				// The stored value is looked up in webicalTimeFilterValues, but the spinner's
				// items come from webicalTimeFilter, so both arrays must list the ranges in the
				// same order. If no value matches, the spinner keeps its current item.
				String[] possibleTimeRanges = getResources().getStringArray(R.array.webicalTimeFilterValues);
				for(int i=0;i<possibleTimeRanges.length;i++){
					if(possibleTimeRanges[i].equals(webIcal.getWebiCal().getWebicalTimeRange())){
						sWebiCalUseWebicalTimeRange.setSelection(i);
						break;
					}
				}
			}
			
			
			cbUseTwoWaySync.setChecked(webIcal.getWebiCal().usesTwoWaySync());
			
			
			sourceType = webIcal.getWebiCal().getConnectionType();
			// Positions follow R.array.webSource: Http 0, Caldav 1, Ftp 2, LocalFile 3. Any other
			// type leaves the spinner where it is, while sourceType still holds the stored type.
			switch(sourceType){
			case Caldav:
				sourceSelection.setSelection(1);
				break;
			case Ftp:
				sourceSelection.setSelection(2);
				break;
			case Http:
				sourceSelection.setSelection(0);
				break;
			case LocalFile:
				sourceSelection.setSelection(3);
				break;
			default:
				break;
			}		
			caldavProvider = webIcal.getWebiCal().getCaldavProvider();
			// These positions must follow R.array.caldavProvider: Generic 0, DavidFX 1, DavMail 2,
			// Daylite 3, MeetingMaker 4, GoDaddy 5 and Google 6.
			switch(caldavProvider){
			case DavidFX:
				caldavSelection.setSelection(1);
				break;
			case DavMail:
				caldavSelection.setSelection(2);
				break;
			case Daylite:
				caldavSelection.setSelection(3);
				break;
			case Generic:
				caldavSelection.setSelection(0);
				break;
			case GoDaddy:
				caldavSelection.setSelection(5);
				break;
			case Google:
				caldavSelection.setSelection(6);
				break;
			case MeetingMaker:
				caldavSelection.setSelection(4);
				break;
			default:
				break;
				
			}
			webdavProvider = webIcal.getWebiCal().getWebdavProvider();
			// Positions follow R.array.webdavProvider: Generic 0, Kronolith 1.
			switch(webdavProvider){
			case Generic:
				webdavSelection.setSelection(0);
				break;
			case Kronolith:
				webdavSelection.setSelection(1);
				break;
			default:
				break;
			}
			if(webIcal.getWebiCal().usesSpecialCalendar() == true) {
				cbUseSpecialCalendar.setChecked(true);
				// The calendar spinner is enabled before the stored calendar is selected in it.
				this.EnableCalendarSpinner();
				super.SelectCalendar(webIcal.getWebiCal().getSpecialCalendar());
			}else{
				cbUseSpecialCalendar.setChecked(false);
				this.DisableCalendarSpinner();
			}			
			// Runs last, after sourceType is loaded, so the enabled controls match the stored
			// source type.
			this.updateControlStates();
		}else{
			// With no entry the form keeps its defaults, and a save stores it as a new source.
			MyLogger.Log(MessageType.Warn, "Tried to bind to edit webical acitvity with a webical object which is null.");
		}
		
	}

	/**
	 * This builds a fresh config from the form. The special calendar is null unless its checkbox
	 * is checked. The id of this.webIcal is reused; without one it is -1.
	 */
	private DBWebiCalEntry readWebIcalFromViews() {
		EditText txtUrl = (EditText) findViewById(R.id.TURL);
		EditText txtUser = (EditText) findViewById(R.id.TUser);
		EditText txtPassword = (EditText) findViewById(R.id.TPassword);
		EditText txtName = (EditText) findViewById(R.id.TEditWebiCalName);
		CheckBox cbUseWebicalTimeRange = (CheckBox) findViewById(R.id.CBWebiCalUseWebicalTimeRange);
		CheckBox cbIsActive = (CheckBox) findViewById(R.id.cbActiveWebIcal);
		CheckBox cbIsPrimary = (CheckBox) findViewById(R.id.cbPrimaryWebIcal);
		CheckBox cbUseSpecialCalendar = (CheckBox) findViewById(R.id.CBWebiCalUseSpecialCalendar);
		CheckBox cbTwoWaySync = (CheckBox) findViewById(R.id.CBWebiCalUseTwoWaySync);
		
		
		String settingUrl = txtUrl.getText().toString();
		String settingUser = txtUser.getText().toString();
		String settingPassword = txtPassword.getText().toString();
		String settingName = txtName.getText().toString();
		boolean settingTwoWaySyncActive = cbTwoWaySync.isChecked();
		boolean settingUseWebicalTimeRange = cbUseWebicalTimeRange.isChecked();
		// Active is the default, and only an unchecked box turns it off; primary works the other
		// way round.
		ActiveState settingActiveState = ActiveState.Enabled;
		if(cbIsActive.isChecked() == false)	
			settingActiveState = ActiveState.Disabled;
		PrimaryState settingPrimaryState = PrimaryState.Disabled;
		if(cbIsPrimary.isChecked() == true)
			settingPrimaryState = PrimaryState.Enabled;
		CalendarObject settingSpecialCalenderObject = null;
		if(cbUseSpecialCalendar.isChecked()==true)
			settingSpecialCalenderObject = GetSelectedCalendar();
		
		// Source type, providers and time filter come from the fields rather than from the
		// spinners, so they hold whatever value was last stored in them. Empty user or password
		// text is passed on as an empty string.
		WebiCal web = new WebiCal(settingUrl, settingUser, settingPassword, sourceType,
				settingActiveState, settingPrimaryState, settingName, caldavProvider, 
				settingSpecialCalenderObject, settingTwoWaySyncActive, webdavProvider, settingUseWebicalTimeRange, timeFilter);
		// For example, editing the entry with id 7 gives a new entry with id 7, while a form
		// opened without an entry gives id -1.
		DBWebiCalEntry wConfig = new DBWebiCalEntry(this.webIcal == null ? -1 : this.webIcal.getId(),web);
		return wConfig;
	}

	final void showGoogleOAuthSearch(){
		GoogleOAuthDialog dialog = new GoogleOAuthDialog();
		// onActivityResult handles this listener's REQUEST_CODE_ACCESS_GRANT result.
		dialog.showConfirmation(R.string.DialogStartGoogleOAuthSearch,new GoogleOAuthSearchListener(this));
	}

	private void startWorkerThread() {
		// A new thread is started on every call. onCreate and onResume both call this, so a fresh
		// launch starts two threads.
		Thread someThread = new Thread(new WorkerRunnable(this));
		someThread.start();			
	}

	private void setupSpecialCalendarListener() {
		CheckBox cbSpecial = (CheckBox) findViewById(R.id.CBWebiCalUseSpecialCalendar);
		
		cbSpecial.setOnCheckedChangeListener(new SpecialCalendarListener(this));
	}

	/**
	 * The adapter's item order must match the positions that bindWebIcalToViews selects for each
	 * source type.
	 */
	private void setupSourceSpinner() {
		Spinner sourceSelection = (Spinner) findViewById(R.id.SSourceType);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.webSource, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sourceSelection.setAdapter(adapter);
		sourceSelection.setOnItemSelectedListener(new SourceSpinnerListener(this));
	}
	
	private void setupTimeRangeSpinner(){
		CheckBox cbUseWebicalTimeRange = (CheckBox) findViewById(R.id.CBWebiCalUseWebicalTimeRange);
		// The checkbox gets a listener here as well, because it controls whether the time range
		// spinner may be enabled.
		cbUseWebicalTimeRange.setOnCheckedChangeListener(new TimeRangeListener(this));
		
		Spinner timeRangeSpinner = (Spinner) findViewById(R.id.SWebiCalUseWebicalTimeRange);
		// Items come from webicalTimeFilter. Binding matches positions against
		// webicalTimeFilterValues, so the two arrays must stay aligned.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.webicalTimeFilter, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeRangeSpinner.setAdapter(adapter);
		timeRangeSpinner.setOnItemSelectedListener(new TimeRangeSpinnerListener(this));
	}
	
	private void setupCaldavSpinner() {
		Spinner caldavSelection = (Spinner) findViewById(R.id.SCaldavProviderType);

		// Item order must match the caldav positions in bindWebIcalToViews.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.caldavProvider,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		caldavSelection.setAdapter(adapter);

		caldavSelection.setOnItemSelectedListener(new CaldavSpinnerListener(this));		
	}
	
	private void setupWebdavSpinner(){
		Spinner webdavSelection = (Spinner) findViewById(R.id.SWebDavProviderType);

		// Item order must match the webdav positions in bindWebIcalToViews.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.webdavProvider,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		webdavSelection.setAdapter(adapter);

		webdavSelection.setOnItemSelectedListener(new WebdavSpinnerListener(this));
	}

	// Enables or disables the controls that only apply to the selected source type
	final void updateControlStates() {
		final Spinner caldavSelection = (Spinner) findViewById(R.id.SCaldavProviderType);
		final Spinner webdavSelection = (Spinner) findViewById(R.id.SWebDavProviderType);
		final CheckBox cbTwoWaySync = (CheckBox) findViewById(R.id.CBWebiCalUseTwoWaySync);
		final Spinner timeRangeSpinner = (Spinner) findViewById(R.id.SWebiCalUseWebicalTimeRange);
		final CheckBox cbUseTimeRange = (CheckBox) findViewById(R.id.CBWebiCalUseWebicalTimeRange);
		final CheckBox cbIsPrimary = (CheckBox) findViewById(R.id.cbPrimaryWebIcal);

		// The time range spinner can be enabled only for Caldav, and only while its checkbox is
		// checked. For example, Caldav with the box unchecked gives an enabled box and a disabled
		// spinner.
		if(this.sourceType == SourceType.Caldav){
			caldavSelection.setEnabled(true);
			cbUseTimeRange.setEnabled(true);
			if(cbUseTimeRange.isChecked()){
				timeRangeSpinner.setEnabled(true);
			}else{
				timeRangeSpinner.setEnabled(false);
			}
		}else{
			caldavSelection.setEnabled(false);
			timeRangeSpinner.setEnabled(false);
			cbUseTimeRange.setEnabled(false);
		}
		
		// The webdav provider applies only to Http sources.
		if(this.sourceType == SourceType.Http){
			webdavSelection.setEnabled(true);
		}else{
			webdavSelection.setEnabled(false);
		}
		
		if(this.sourceType == SourceType.Caldav
				|| this.sourceType == SourceType.Ftp
				|| this.sourceType == SourceType.Http){
			cbIsPrimary.setEnabled(true);
			cbTwoWaySync.setEnabled(true);
		}else{
			// For LocalFile, or any type outside these three, two-way sync is also unchecked, so a
			// later save stores it as off. The primary box is disabled but keeps its checked
			// state.
			cbTwoWaySync.setEnabled(false);
			cbTwoWaySync.setChecked(false);
			
			cbIsPrimary.setEnabled(false);
		}
		
		
		
	}

	/**
	 * When the edited config is primary, clearPrimaryForCalendar runs before the save. It gets the
	 * special calendar, which is null if that box is unchecked. Without a config to edit the form
	 * is saved as a new source.
	 */
	public void OnSaveButtonClickHandler(View target){
		DBWebiCalEntry cfg = readWebIcalFromViews();
		WebIcalSaver webIcalSaver = new WebIcalSaver();
		// Primary state is read from the freshly built config, so it reflects the checkbox at the
		// moment of saving.
		if(cfg.getWebiCal() != null && cfg.getWebiCal().getPrimaryState() == PrimaryState.Enabled)
			webIcalSaver.clearPrimaryForCalendar(cfg.getWebiCal().getSpecialCalendar());
		// Without an entry the bare WebiCal is saved, so id -1 is never stored. With an entry the
		// form is read again, which gives an equal config that carries the edited entry's id.
		if(this.webIcal == null)
			webIcalSaver.save(cfg.getWebiCal());
		else
			webIcalSaver.save(readWebIcalFromViews());
		// Closes the screen after saving.
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// REQUEST_CODE_ACCESS_GRANT carries the Google OAuth grant. Its access token is written into the
		// password field and is saved as the password. A result other than RESULT_OK leaves the
		// field unchanged.
		case GoogleOAuthSearchListener.REQUEST_CODE_ACCESS_GRANT:
			if (resultCode == RESULT_OK) {
				final EditText txtPassword = (EditText) findViewById(R.id.TPassword);
				txtPassword.setText(ActivityGatherGoogleOAuthAccessGrant.readAccessGrant(data).getAccessToken());
			}
			break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		handler = new Handler();	
		activityReference = this;
		// The worker thread is started before the layout is set.
		startWorkerThread();
		AppState.getInstance().setIsThereAActivityDisplayed(true);
		AppInitializer.initialize();
		// The layout must be set before the setup methods below, because they look up views with
		// findViewById.
		setContentView(R.layout.editwebical);
		setupTimeRangeSpinner();
		setupSourceSpinner();
		setupCaldavSpinner();
		setupWebdavSpinner();
		PopulcateCalendarSpinner();
		setupSpecialCalendarListener();
		// The entry must be fetched before bindWebIcalToViews reads this.webIcal. A null selection
		// leaves the form at its defaults.
		this.webIcal = AppState.getInstance().getSelection().getWebIcalToEdit();
		AppState.getInstance().setApplicationContext(this.getApplicationContext());
		AppState.getInstance().setLastActiveActivity(this);
		bindWebIcalToViews();
		MyLogger.Log(MessageType.Debug, "Started edit webical activity!");
		
		
	}
	
	public void onDestroy(){
		super.onDestroy();
	}	
	
	public void onPause() {
		super.onPause();
		// The displayed flag is cleared here and set again in onResume and onCreate.
		AppState.getInstance().setIsThereAActivityDisplayed(false);
	}

	public void onResume() {
		super.onResume();
		// Each resume starts one more worker thread.
		startWorkerThread();
		AppState.getInstance().setIsThereAActivityDisplayed(true);
	}

}
