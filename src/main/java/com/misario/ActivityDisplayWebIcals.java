/*
 * Lists the web calendars defined in the settings and offers four context menu actions on an
 * entry: delete, parse, edit and clean. Delete, parse and clean store the chosen entry with the
 * parse manager's setSelectedWebIcal. Delete then asks for confirmation through a yes/no dialog,
 * while parse and clean post a task 500 ms later and finish this screen. Edit stores the entry as
 * the selection's WebIcalToEdit and opens ActivityEditWebIcal. startBackgroundLoad rebuilds the
 * list and runs in both onCreate and onResume, so the first display builds it twice.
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

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayDialogStyle;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;

import java.util.List;

public class ActivityDisplayWebIcals extends ListActivity {

    Handler handler = null;
    ActivityDisplayWebIcals activityInstance = null;

    /**
     * Sets up the app state before the list is read from the settings, then starts a worker thread
     * and rebuilds the list. It runs on create and on every resume.
     */
    private void startBackgroundLoad() {
        AppInitializer.initialize();
        AppState.getInstance().setApplicationContext(this.getApplicationContext());
        AppState.getInstance().setLastActiveActivity(this);

        new Thread(new WorkerRunnable(this))
                .start();
        this.refreshWebIcalList();
    }

    /**
     * Each call replaces the adapter with a fresh one built from the settings. When no web
     * calendars are defined, every call fires another information event.
     */
    public void refreshWebIcalList() {
        List<DBWebiCalEntry> content = AppState.getInstance().getSettings()
                .GetDefinedWebIcals();

        WebIcalListAdapter adapter = new WebIcalListAdapter(content, this);
        this.getListView().setAdapter(adapter);
        // Registering again each time keeps the long-press menu active on the list.
        this.registerForContextMenu(getListView());
        // Check if we need to display a dialog
        if (content.size() == 0) {
            ApplicationUserInformationEvent d = new ApplicationUserInformationEvent(
                    this, AppState
                    .getInstance()
                    .getApplicationContext()
                    .getString(
                            R.string.displayWebIcalsNoWebiCalsDefined));
            AppState.getInstance().getAppEvents().fireUserInformation(d);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = info.position;

        // The case ids follow the ids given in onCreateContextMenu: 0 delete, 1 parse, 2 edit, 3
        // clean.
        switch (item.getItemId()) {
            case 0:
                // Delete

                final ListAdapter adapterDel = this
                        .getListView().getAdapter();
                final DBWebiCalEntry selectedWebIcal = (DBWebiCalEntry) adapterDel
                        .getItem(position);
                // The entry is not handed to the dialog or its listener here; only the parse
                // manager's selection records which one was picked.
                AppState.getInstance().getParseManager()
                        .setSelectedWebIcal(selectedWebIcal);

                // Ask the user, if he really wants to delete this one
                ApplicationUserInformationEvent dialog = new ApplicationUserInformationEvent(
                        this,
                        true,
                        AppState
                                .getInstance()
                                .getApplicationContext()
                                .getString(
                                        R.string.DeleteWebicalDialogWarning));
                // Only a yes listener is set, so the no button has no handler from this code.
                dialog.set_displayDialogStyle(DisplayDialogStyle.YesNoButtons);

                DeleteWebIcalListener yesListener = new DeleteWebIcalListener(this);

                dialog.set_onClickListenerYes(yesListener);

                AppState.getInstance().getAppEvents().fireUserInformation(dialog);

                result = true;
                break;
            case 1:
                // Parse
                ListAdapter adapter = this
                        .getListView().getAdapter();
                DBWebiCalEntry selected = (DBWebiCalEntry) adapter
                        .getItem(position);
                AppState.getInstance().getParseManager()
                        .setSelectedWebIcal(selected);
                // The handler runs on the UI thread, so the task still runs 500 ms later even
                // though finish is called right after.
                this.handler.postDelayed(new ParseSelectedWebIcalTask(this), 500);
                this.finish();
                result = true;
                break;
            case 2:

                // EDIT
                ListAdapter adapterEdit = this
                        .getListView().getAdapter();
                DBWebiCalEntry selectedWebical = (DBWebiCalEntry) adapterEdit
                        .getItem(position);
                AppState.getInstance().getSelection()
                        .setWebIcalToEdit(selectedWebical);

                // This screen is not finished, so on return onResume rebuilds the list with any
                // changes.
                Intent intentGoToEdit = new Intent(this.getApplicationContext(),
                        ActivityEditWebIcal.class);
                this.startActivity(intentGoToEdit);

                result = true;
                break;
            case 3:
                // ClEAN WEBICAL
                final ListAdapter adapterCl = this
                        .getListView().getAdapter();
                final DBWebiCalEntry selectedWebIcalCl = (DBWebiCalEntry) adapterCl
                        .getItem(position);
                AppState.getInstance().getParseManager()
                        .setSelectedWebIcal(selectedWebIcalCl);
                // Same sequence as parse: store the selection, post the task with a 500 ms delay,
                // then finish.
                this.handler.postDelayed(new CleanSelectedWebIcalTask(this), 500);
                this.finish();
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

        // Runs before the flag is set; onResume runs it again right after, on the first display.
        this.startBackgroundLoad();

        AppState.getInstance().setIsThereAActivityDisplayed(true);
        MyLogger.Log(MessageType.Debug, "Started display webicals activity!");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == getListView().getId()) {
            menu.setHeaderTitle(R.string.ContextMenuTitle);

            // The second argument is the item id that onContextItemSelected switches on.
            menu.add(0, 0, 0, R.string.ContextMenuOptionDelete);
            menu.add(0, 1, 0, R.string.ContextMenuOptionParse);
            menu.add(0, 2, 0, R.string.ContextMenuOptionEdit);
            menu.add(0, 3, 0, R.string.ContextMenuOptionCleanWebiCal);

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
        AppState.getInstance().setIsThereAActivityDisplayed(true);
        this.startBackgroundLoad();
    }
}
