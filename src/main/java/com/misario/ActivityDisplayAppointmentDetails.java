/*
 * Shows the appointment stored as the current selection in AppState, filling text views for start,
 * end, summary, description and attendees and a check box for recurrence. onCreate sets the layout
 * and then calls startBackgroundLoad, which starts a WorkerRunnable thread and fills the views.
 * onResume does both again, so the first display starts two threads and fills the views twice. A
 * field the appointment lacks keeps whatever text the layout gives it.
 */
package com.misario;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ical.Appointment;
import com.ical.Attendee;
import com.misario.appstate.AppState;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;

/**
 * Shows the appointment that an earlier screen stored as the current selection in AppState.
 */
public class ActivityDisplayAppointmentDetails extends Activity {

    Handler handler = null;
    ActivityDisplayAppointmentDetails activityInstance = null;

    /**
     * The thread is started, and then the views are filled on the calling thread.
     */
    private void startBackgroundLoad() {
        // Start the background task in its own thread
        new Thread(new WorkerRunnable(this))
                .start();
        this.showAppointmentDetails();
    }

    private void showAppointmentDetails() {
        // With no selected appointment the method returns without touching any view.
        Appointment selectedEntry = AppState.getInstance().getSelection().getSelectedAppointment();

        if (selectedEntry != null) {
            TextView tbStart = (TextView) this.findViewById(R.id.TBStart);
            TextView tbEnd = (TextView) this.findViewById(R.id.TBEnd);
            TextView tbSubject = (TextView) this.findViewById(R.id.TBSubject);
            TextView tbDescription = (TextView) this
                    .findViewById(R.id.TBDescription);
            TextView tbAttendees = (TextView) this
                    .findViewById(R.id.TBAttendees);

            CheckBox cbRecurring = (CheckBox) this
                    .findViewById(R.id.cbDisplayRecurrence);

            cbRecurring.setChecked(selectedEntry.isRecurring());

            // Each has-check guards its getter, so a missing part leaves its view unchanged.
            if (selectedEntry.hasStart()) {
                // The date is formatted with toLocaleString, so the text follows the device
                // locale.
                tbStart.setText(selectedEntry.getStart().getDate().toLocaleString());
            }

            if (selectedEntry.hasEnd()) {
                tbEnd.setText(selectedEntry.getEnd().getDate().toLocaleString());
            }

            if (selectedEntry.hasSummary()) {
                tbSubject.setText(selectedEntry.getSummary().getValue());
            }

            if (selectedEntry.hasDescription()) {
                tbDescription.setText(selectedEntry.getDescription().getValue());
            }

            // Each attendee gives one line: name and email joined by "-", then the system line
            // separator. Name N and email E give "N-E", name only gives "N-", email only gives
            // "E", and an attendee with neither gives an empty line.
            if (selectedEntry.hasAttendees()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < selectedEntry.getAttendees().size(); i++) {
                    Attendee attendee = selectedEntry.getAttendees().get(i);

                    if (attendee.hasName())
                        sb.append(attendee.getName() + "-");

                    if (attendee.hasEmail())
                        sb.append(attendee.getEmail());
                    sb.append(System.getProperty("line.separator"));
                }
                tbAttendees.setText(sb.toString());
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.handler = new Handler();
        this.activityInstance = this;

        AppState.getInstance().setIsThereAActivityDisplayed(true);
        AppInitializer.initialize();
        // Must come before startBackgroundLoad, which looks up views in this layout.
        setContentView(R.layout.parsedappointmentdetails);
        AppState.getInstance().setApplicationContext(this.getApplicationContext());
        AppState.getInstance().setLastActiveActivity(this);
        this.startBackgroundLoad();

        MyLogger.Log(MessageType.Debug,
                "Started display appointments details activity!");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /* Event Handlers */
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
