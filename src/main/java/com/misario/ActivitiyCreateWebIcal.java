/*
 * Gathers the settings for a new web calendar source from a form and saves them as one WebiCal
 * entry when the create button is pressed. The fields connectionType, caldavProvider,
 * webdavProvider and timeFilter hold their start values until they change, and
 * OnCreateButtonClickHandler reads them together with the text boxes and check boxes. Listener
 * objects built with this activity receive the spinner, check box and OAuth dialog events, and
 * updateControlStates enables or clears controls to match connectionType. The Google OAuth path
 * runs from startGoogleOAuthSearch through a confirmation dialog to onActivityResult, which puts
 * the access token into the password box. onCreate must set the layout before the setup methods
 * run, because each of them looks up views by id.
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

import com.caldav.providers.CaldavProvider;
import com.misario.activities.ActivityGatherGoogleOAuthAccessGrant;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.appstate.AppState;
import com.misario.dialogs.GoogleOAuthDialog;
import com.misario.appdatabase.webical.ActiveState;
import com.misario.appdatabase.webical.PrimaryState;
import com.misario.appdatabase.webical.SourceType;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appdatabase.webical.WebdavProvider;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;

public class ActivitiyCreateWebIcal extends ActivityWithCalendarSpinnerTemplate {

    /**
     * Created in onCreate, so it is null until then.
     */
    Handler handler = null;
    /**
     * Refers to this activity once onCreate has run.
     */
    ActivitiyCreateWebIcal activityInstance = null;

    /**
     * Start values that are passed to the WebiCal built in OnCreateButtonClickHandler unless they
     * are changed before the click.
     */
    SourceType connectionType = SourceType.Http;
    CaldavProvider caldavProvider = CaldavProvider.Generic;

    WebdavProvider webdavProvider = WebdavProvider.Generic;

    /**
     * Passed unchanged to WebiCal as the time filter string; nothing in this class parses it.
     */
    private final String defaultTimeFilter = "1;1";
    String timeFilter = defaultTimeFilter;
    private final int defaultSpinnerPosition = 1;

    /**
     * Every call starts a new thread, and onResume calls this each time the screen comes back, so
     * one WorkerRunnable thread is started per resume.
     */
    private void startBackgroundLoad() {
        // Start the background task in its own thread
        new Thread(new WorkerRunnable(this))
                .start();
    }

    /**
     * Fills the source type spinner from R.array.webSource. findViewById returns null before
     * setContentView, so this must run after the layout is set.
     */
    private void setupSourceSpinner() {
        final Spinner sourceTypeSpinner = (Spinner) this.findViewById(R.id.SSourceType);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.webSource, android.R.layout.simple_spinner_item);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sourceTypeSpinner.setAdapter(adapter);
        sourceTypeSpinner.setOnItemSelectedListener(new SourceTypeSelectedListener(this));
    }

    /**
     * Wires the check box that switches the time range on and the spinner that picks the filter,
     * each to its own listener.
     */
    private void setupTimeRangeControls() {

        CheckBox myBox = (CheckBox) this
                .findViewById(R.id.CBWebiCalUseWebicalTimeRange);
        myBox.setOnCheckedChangeListener(new TimeRangeCheckedListener(this));

        final Spinner myTimeFilterSpinner = (Spinner) this.findViewById(R.id.SWebiCalUseWebicalTimeRange);
        ArrayAdapter<CharSequence> adapterTimeFilter = ArrayAdapter
                .createFromResource(this, R.array.webicalTimeFilter,
                        android.R.layout.simple_spinner_item);
        adapterTimeFilter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myTimeFilterSpinner.setAdapter(adapterTimeFilter);
        myTimeFilterSpinner
                .setOnItemSelectedListener(new TimeFilterSelectedListener(this));
    }

    /**
     * Fills the CalDAV provider spinner from R.array.caldavProvider and attaches its selection
     * listener.
     */
    private void setupProviderSpinner() {
        final Spinner providerTypeSpinner = (Spinner) this
                .findViewById(R.id.SCaldavProviderType);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.caldavProvider,
                android.R.layout.simple_spinner_item);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        providerTypeSpinner.setAdapter(adapter);
        providerTypeSpinner
                .setOnItemSelectedListener(new CaldavProviderSelectedListener(this));
    }

    /**
     * Fills the WebDAV provider spinner from R.array.webdavProvider and attaches its selection
     * listener.
     */
    private void setupWebDavSpinner() {

        final Spinner providerTypeSpinner = (Spinner) this
                .findViewById(R.id.SWebDavProviderType);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.webdavProvider,
                android.R.layout.simple_spinner_item);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        providerTypeSpinner.setAdapter(adapter);
        providerTypeSpinner.setOnItemSelectedListener(new WebdavProviderSelectedListener(this));
    }

    /**
     * Shows a confirmation dialog. The listener carries REQUEST_CODE_ACCESS_GRANT, the code
     * onActivityResult checks for.
     */
    final void startGoogleOAuthSearch() {

        GoogleOAuthDialog dialog = new GoogleOAuthDialog();
        dialog.showConfirmation(R.string.DialogStartGoogleOAuthSearch, new GoogleOAuthSearchListener(this));

    }

    /**
     * Caldav enables the provider spinner and the time range check box, and the filter spinner
     * follows that box; any other type disables and unchecks them. The WebDAV spinner is enabled
     * only for Http, and two-way sync only for Caldav, Ftp and Http. For example, Http gives a
     * disabled provider spinner, an unchecked time range, an enabled WebDAV spinner and enabled
     * two-way sync.
     */
    final void updateControlStates() {
        final Spinner providerTypeSpinner = (Spinner) this
                .findViewById(R.id.SCaldavProviderType);
        final Spinner webdavTypeSpinner = (Spinner) this.findViewById(R.id.SWebDavProviderType);
        CheckBox twoWaySync = (CheckBox) this.findViewById(R.id.CBWebiCalUseTwoWaySync);
        CheckBox webicalUseTimeRange = (CheckBox) this
                .findViewById(R.id.CBWebiCalUseWebicalTimeRange);
        final Spinner myTimeFilterSpinner = (Spinner) this.findViewById(R.id.SWebiCalUseWebicalTimeRange);

        if (this.connectionType == SourceType.Caldav) {
            providerTypeSpinner.setEnabled(true);
            webicalUseTimeRange.setEnabled(true);
            myTimeFilterSpinner.setEnabled(webicalUseTimeRange.isChecked());
        } else {
            providerTypeSpinner.setEnabled(false);
            webicalUseTimeRange.setEnabled(false);
            // Unchecking matters because the create handler reads isChecked, so a source other
            // than Caldav is always saved with the time filter off.
            webicalUseTimeRange.setChecked(false);
            myTimeFilterSpinner.setEnabled(false);
        }

        if (this.connectionType == SourceType.Http) {
            webdavTypeSpinner.setEnabled(true);
        } else {
            webdavTypeSpinner.setEnabled(false);
        }

        // Types outside these three get two-way sync disabled and unchecked, so they are saved as
        // false.
        if (this.connectionType != SourceType.Caldav
                && this.connectionType != SourceType.Ftp
                && this.connectionType != SourceType.Http) {
            twoWaySync.setEnabled(false);
            twoWaySync.setChecked(false);
        } else {
            twoWaySync.setEnabled(true);
        }

    }

    /* Click event handlers */
    public void OnCreateButtonClickHandler(View target) {
        // Text is taken exactly as typed, with no checks here, so an empty box gives an empty
        // string in the entry. The entry is always created with both ActiveState and PrimaryState
        // set to Enabled.
        final EditText myURL = (EditText) this.findViewById(R.id.TURL);
        final EditText myUser = (EditText) this.findViewById(R.id.TUser);
        final EditText myPassword = (EditText) this.findViewById(R.id.TPassword);
        final EditText myName = (EditText) this.findViewById(R.id.TCreateWebiCalName);
        CheckBox twoWaySync = (CheckBox) this.findViewById(R.id.CBWebiCalUseTwoWaySync);
        CheckBox webicalUseTimeRange = (CheckBox) this
                .findViewById(R.id.CBWebiCalUseWebicalTimeRange);

        String URL = myURL.getText().toString();
        String User = myUser.getText().toString();
        String Password = myPassword.getText().toString();
        String Name = myName.getText().toString();

        boolean useWebiCalTimeFilter = webicalUseTimeRange.isChecked();

        // The calendar chosen in the spinner filled by the template's PopulcateCalendarSpinner.
        CalendarObject spCal = this.GetSelectedCalendar();

        WebiCal calendarEntry = new WebiCal(URL, User, Password,
                this.connectionType, ActiveState.Enabled, PrimaryState.Enabled, Name,
                this.caldavProvider, spCal, twoWaySync.isChecked(), this.webdavProvider,
                useWebiCalTimeFilter, this.timeFilter);

        WebIcalSaver helper = new WebIcalSaver();
        helper.save(calendarEntry);
        // The screen closes right after the save call returns.
        this.finish();
    }

    /**
     * Opens the calendar creation screen on top of this one without finishing it, so Back returns
     * to this form.
     */
    public void OnCreateCalendarClickHandler(View target) {
        Intent myIntent = new Intent(getApplicationContext(),
                ActivityCalendarManagerCreate.class);
        this.startActivity(myIntent);

    }

    /* Activity callback */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent androidIntent) {
        // The base class handles the result first; only the OAuth request code is acted on here.
        super.onActivityResult(requestCode, resultCode, androidIntent);
        // REQUEST_CODE_ACCESS_GRANT is treated as the result of the Google OAuth grant activity.
        // Other codes are ignored.
        switch (requestCode) {
            case GoogleOAuthSearchListener.REQUEST_CODE_ACCESS_GRANT:
                // Only a successful result changes the password box. On cancel the box keeps its
                // text. The token is then saved as the Password field of the entry.
                if (resultCode == RESULT_OK) {
                    EditText tbPassword = (EditText) this.findViewById(R.id.TPassword);
                    tbPassword.setText(ActivityGatherGoogleOAuthAccessGrant.readAccessGrant(androidIntent).getAccessToken());

                }
                break;
        }
    }

    /**
     * Order matters: handler, then app state and initialization, then the layout, then the
     * spinners. Any exception is only logged, so a failure part way leaves the activity open with
     * some controls unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MyLogger.Log(MessageType.Debug, "Started create webical activity!");

        this.handler = new Handler();
        this.activityInstance = this;

        try {

            // Set here and again in onResume, and cleared in onPause.
            AppState.getInstance().setIsThereAActivityDisplayed(true);

            AppInitializer.initialize();

            AppState.getInstance().setApplicationContext(this.getApplicationContext());
            AppState.getInstance().setLastActiveActivity(this);


            // Must come before the setup calls below, which look up views in this layout.
            setContentView(R.layout.createwebical);
            this.setupSourceSpinner();

            this.setupProviderSpinner();
            this.PopulcateCalendarSpinner();
            this.setupWebDavSpinner();
            this.setupTimeRangeControls();

        } catch (Exception e) {
            MyLogger.Log(e,
                    "Error during creation of create new webical Activity!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the flag that onCreate and onResume set.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppState.getInstance().setIsThereAActivityDisplayed(false);
    }

    /* Event Handlers */
    @Override
    public void onResume() {
        // Starts a worker thread on each resume, including the first one after onCreate.
        super.onResume();
        this.startBackgroundLoad();
        AppState.getInstance().setIsThereAActivityDisplayed(true);
    }

}
