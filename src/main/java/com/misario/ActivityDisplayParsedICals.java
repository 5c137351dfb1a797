/*
 * Shows every parsed appointment in one list: the parse manager's local appointments first,
 * followed by the appointments inside its web calendar results. Choosing details from the context
 * menu stores the picked Appointment in the AppState selection and opens
 * ActivityDisplayAppointmentDetails, which reads that selection. If the parse manager reports
 * nothing parsed, a user information event is fired. startBackgroundLoad runs in onCreate and
 * again in onResume, and each run starts a worker thread and registers the context menu.
 */
package com.misario;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.ical.Appointment;
import com.misario.appstate.AppState;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class ActivityDisplayParsedICals extends ListActivity {

    Handler handler = null;
    ActivityDisplayParsedICals activityInstance = null;

    /**
     * Registering the list again on every call just keeps the same menu active; it adds no second
     * menu.
     */
    private void startBackgroundLoad() {
        // Start the background task in its own thread
        new Thread(new WorkerRunnable(this)).start();

        this.registerForContextMenu(getListView());

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        // The menu info position indexes the combined list built in onCreate.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = info.position;

        switch (item.getItemId()) {
            case 0:
                ListAdapter myAdapter = getListView().getAdapter();
                // The cast holds because both sources are added to the list as Appointment
                // objects.
                Appointment selectedValue = (Appointment) myAdapter.getItem(position);
                // The details screen reads this selection, so it must be set before startActivity.
                AppState.getInstance().getSelection().setSelectedAppointment(selectedValue);
                Intent intent = new Intent(getApplicationContext(),
                        ActivityDisplayAppointmentDetails.class);
                ActivityDisplayParsedICals.this.startActivity(intent);
                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.handler = new Handler();
        this.activityInstance = this;

        startBackgroundLoad();

        AppState.getInstance().setIsThereAActivityDisplayed(true);
        AppInitializer.initialize();
        MyLogger.Log(MessageType.Debug,
                "Started display parsed icals activity!");

        // Local appointments come first, then those from web calendars, in the order each list
        // holds them.
        List<Appointment> allParsedAppointments = new ArrayList<Appointment>();

        // clone() is called on both lists before they are read.
        List<Appointment> parsedAppointments = (List<Appointment>) AppState.getInstance().getParseManager()
                .getParsedAppointments().clone();
        List<WebIcalAppointment> parsedWebIcalAppointments = (List<WebIcalAppointment>) AppState
                .getInstance().getParseManager().getParsedWebIcalAppointments().clone();
        allParsedAppointments.addAll(parsedAppointments);

        // Each WebIcalAppointment is unwrapped with getAppointment, so the list holds only plain
        // appointments.
        for (int i = 0; i < parsedWebIcalAppointments.size(); i++) {
            allParsedAppointments.add(parsedWebIcalAppointments.get(i).getAppointment());
        }

        AppointmentListAdapter adapter = new AppointmentListAdapter(
                allParsedAppointments, this);
        this.getListView().setAdapter(adapter);
        AppState.getInstance().setApplicationContext(this.getApplicationContext());
        AppState.getInstance().setLastActiveActivity(this);

        // The empty check asks the parse manager rather than counting the combined list.
        if (!AppState.getInstance().getParseManager().hasParsedAppointments()) {
            ApplicationUserInformationEvent dialog = new ApplicationUserInformationEvent(
                    this,
                    AppState.getInstance().getApplicationContext()
                            .getString(R.string.displayParsedIcalsNorhingParsed));
            AppState.getInstance().getAppEvents().fireUserInformation(dialog);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == getListView().getId()) {
            menu.setHeaderTitle(R.string.ContextMenuTitle);

            // Item id 0 must match case 0 in onContextItemSelected.
            menu.add(0, 0, 0, R.string.ContextMenuOptionDetails);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here and set again in onCreate and onResume.
        AppState.getInstance().setIsThereAActivityDisplayed(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startBackgroundLoad();
        AppState.getInstance().setIsThereAActivityDisplayed(true);
    }
}
