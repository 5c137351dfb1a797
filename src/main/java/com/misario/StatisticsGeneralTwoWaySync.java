/*
 * Holds the counters of one two-way appointment sync run and renders them as a multi-line,
 * localized report. Callers fill the seven counts through the setters. Each setter overwrites the
 * stored value rather than adding to it, and every count starts at zero until it is set. toString
 * then fetches one format string resource per line from the application context held by AppState
 * and fills in the name, the details or one counter. The base class text comes last. The same
 * AppState context is handed to the base class through getContext.
 */
package com.misario;

import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.library.R;
import com.valvolia.statistics.BaseStatisticsBase;

public class StatisticsGeneralTwoWaySync extends BaseStatisticsBase {

    /**
     * Plain int counters with no range check, so any value passed to a setter, negatives included,
     * is stored and later printed as given.
     */
    private int _deletedAppointmentsOnServer;
    private int _foundAppointmentsOnServer;
    private int _newAppointmentsOnServer;
    private int _newAppointmentsOnClient;
    private int _updatedAppointmentsOnClient;
    private int _updatedAppointmentsOnServer;
    private int _foundAppointmentsOnClient;

    /**
     * Name and details go straight to the base class, which hands them back through get_name and
     * get_details for the first two report lines.
     */
    public StatisticsGeneralTwoWaySync(String name, String details) {
        super(name,details);
    }

    public int get_deletedAppointmentsOnServer() {
        return _deletedAppointmentsOnServer;
    }

    public int get_foundAppointmentsOnClient() {
        return _foundAppointmentsOnClient;
    }

    public int get_foundAppointmentsOnServer() {
        return _foundAppointmentsOnServer;
    }

    public int get_newAppointmentsOnClient() {
        return _newAppointmentsOnClient;
    }

    public int get_newAppointmentsOnServer() {
        return _newAppointmentsOnServer;
    }

    public int get_updatedAppointmentsOnClient() {
        return _updatedAppointmentsOnClient;
    }

    public int get_updatedAppointmentsOnServer() {
        return _updatedAppointmentsOnServer;
    }

    @Override
    protected Context getContext() {
        // Resolves the context from the AppState singleton on every call, so the base class gets
        // the application-wide context rather than one owned by a caller.
        return AppState.getInstance().getApplicationContext();
    }

    public void set_deletedAppointmentsOnServer(int _deletedAppointmentsOnServer) {
        this._deletedAppointmentsOnServer = _deletedAppointmentsOnServer;
    }

    public void set_foundAppointmentsOnClient(int _foundAppointmentsOnClient) {
        this._foundAppointmentsOnClient = _foundAppointmentsOnClient;
    }

    public void set_foundAppointmentsOnServer(int _foundAppointmentsOnServer) {
        this._foundAppointmentsOnServer = _foundAppointmentsOnServer;
    }

    public void set_newAppointmentsOnClient(int _newAppointmentsOnClient) {
        this._newAppointmentsOnClient = _newAppointmentsOnClient;
    }

    public void set_newAppointmentsOnServer(int _newAppointmentsOnServer) {
        this._newAppointmentsOnServer = _newAppointmentsOnServer;
    }

    public void set_updatedAppointmentsOnClient(int _updatedAppointmentsOnClient) {
        this._updatedAppointmentsOnClient = _updatedAppointmentsOnClient;
    }

    public void set_updatedAppointmentsOnServer(int _updatedAppointmentsOnServer) {
        this._updatedAppointmentsOnServer = _updatedAppointmentsOnServer;
    }

    @Override
    public String toString() {
        // The title line receives the base class name and the details line the base class details,
        // each as the single argument of its format string.
        String firstLine = String.format(AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTitleTwoWaySyncFTP),this.get_name());
        String secondLine = String.format(AppState.getInstance().getApplicationContext().getString(R.string.StatisticsDetails),this.get_details());
        // Each counter line formats one int into its own resource string. For example, with
        // found-on-server set to 5, this line's format receives 5 as its only argument.
        String rest5 = String.format(AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPAppointmentOnServer),this.get_foundAppointmentsOnServer());
        String rest6 = String.format(AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPAppointmentOnClient),this.get_foundAppointmentsOnClient());
        String rest7 = String.format(AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPNewAppointmentOnServer),this.get_newAppointmentsOnServer());
        String rest8 = String.format(AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPNewAppointmentOnClient),this.get_newAppointmentsOnClient());
        String rest9 = String.format(AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPUpdatedAppointmentOnServer),this.get_updatedAppointmentsOnServer());
        String rest10 = String.format(AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPUpdatedAppointmentOnClient),this.get_updatedAppointmentsOnClient());
        String rest11 = String.format(AppState.getInstance().getApplicationContext().getString(R.string.StatisticsTwoWaySyncFTPDeletedAppointmentOnServer),this.get_deletedAppointmentsOnServer());
        // Joins the nine lines with the platform line separator and places the base class text
        // after them. One more separator follows, so the report always ends with a line break.
        return firstLine+System.getProperty("line.separator")+secondLine+System.getProperty("line.separator")+rest5+System.getProperty("line.separator")+rest6+System.getProperty("line.separator")
                +rest7+System.getProperty("line.separator")+rest8+System.getProperty("line.separator")+rest9+System.getProperty("line.separator")+rest10+System.getProperty("line.separator")
                +rest11+System.getProperty("line.separator")+super.toString()+ System.getProperty("line.separator");
    }
}
