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

import com.misario.controller.AppController;
import com.misario.dialogs.DialogButtons;
import com.logging.LogLevel;
import com.logging.Logger;

import java.util.List;

/**
 * Lists the configured web iCal sources. Each entry can be deleted, parsed, edited or cleaned
 * through the context menu.
 */
public class ActivityDisplayWebIcals extends ListActivity {

    Handler handler = null;
    ActivityDisplayWebIcals activityInstance = null;

    /**
     * Called from both onCreate and onResume. It rebinds the controller to this activity and
     * reloads the list, so changes made in the edit screen appear on return.
     */
    private void startBackgroundLoad() {
        AppInitializer.initialize();
        AppController.getInstance().setContext(this.getApplicationContext());
        AppController.getInstance().setActivity(this);

        new Thread(new DisplayWebIcalsBackgroundTask(this))
                .start();
        this.refreshWebIcalList();
    }

    /**
     * Rebuilds the adapter from the current settings on every call. With no entries, the message
     * dialog is shown again on each refresh.
     */
    public void refreshWebIcalList() {
        List<WebIcalConfig> content = AppController.getInstance().getSettings()
                .getWebIcals();

        WebIcalListAdapter adapter = new WebIcalListAdapter(content, this);
        this.getListView().setAdapter(adapter);
        this.registerForContextMenu(getListView());
        // Check if we need to display a dialog
        if (content.size() == 0) {
            MessageDialog d = new MessageDialog(
                    this, AppController
                    .getInstance()
                    .getContext()
                    .getString(
                            R.string.displayWebIcalsNoWebiCalsDefined));
            AppController.getInstance().getDialogManager().showDialog(d);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = info.position;

        // Ids 0 to 3 must match the menu.add calls in onCreateContextMenu.
        switch (item.getItemId()) {
            case 0:
                // Delete

                final ListAdapter adapterDel = this
                        .getListView().getAdapter();
                final WebIcalConfig selectedWebIcal = (WebIcalConfig) adapterDel
                        .getItem(position);
                // The selection is stored before the dialog opens. Nothing is deleted in this
                // method; removal is left to the Yes listener.
                AppController.getInstance().getParseManager()
                        .setSelectedWebIcal(selectedWebIcal);

                // Ask the user, if he really wants to delete this one
                MessageDialog dialog = new MessageDialog(
                        this,
                        true,
                        AppController
                                .getInstance()
                                .getContext()
                                .getString(
                                        R.string.DeleteWebicalDialogWarning));
                dialog.setButtons(DialogButtons.YesNoButtons);

                DeleteWebIcalListener yesListener = new DeleteWebIcalListener(this);

                dialog.setYesListener(yesListener);

                AppController.getInstance().getDialogManager().showDialog(dialog);

                result = true;
                break;
            case 1:
                // Parse
                ListAdapter adapter = this
                        .getListView().getAdapter();
                WebIcalConfig selected = (WebIcalConfig) adapter
                        .getItem(position);
                AppController.getInstance().getParseManager()
                        .setSelectedWebIcal(selected);
                // The parse is posted with a 500 ms delay, and the list is then closed. The posted
                // task still runs on the handler after finish.
                this.handler.postDelayed(new ParseSelectedWebIcalTask(this), 500);
                this.finish();
                result = true;
                break;
            case 2:

                // EDIT
                ListAdapter adapterEdit = this
                        .getListView().getAdapter();
                WebIcalConfig selectedWebical = (WebIcalConfig) adapterEdit
                        .getItem(position);
                // Edit passes the entry through getSelection(), unlike delete, parse and clean,
                // which use the parse manager.
                AppController.getInstance().getSelection()
                        .setWebIcalToEdit(selectedWebical);

                Intent intentGoToEdit = new Intent(this.getApplicationContext(),
                        ActivityEditWebIcal.class);
                this.startActivity(intentGoToEdit);

                result = true;
                break;
            case 3:
                // ClEAN WEBICAL
                final ListAdapter adapterCl = this
                        .getListView().getAdapter();
                final WebIcalConfig selectedWebIcalCl = (WebIcalConfig) adapterCl
                        .getItem(position);
                AppController.getInstance().getParseManager()
                        .setSelectedWebIcal(selectedWebIcalCl);
                // Cleaning follows the same delayed-post-then-finish pattern as parsing.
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

        this.startBackgroundLoad();

        AppController.getInstance().setActive(true);
        Logger.log(LogLevel.Debug, "Started display webicals activity!");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == getListView().getId()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            menu.setHeaderTitle(R.string.ContextMenuTitle);

            // The item ids set here are the ones switched on in onContextItemSelected.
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
        AppController.getInstance().setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here the activity is marked active before the reload, the reverse of the order in the
        // other activities.
        AppController.getInstance().setActive(true);
        this.startBackgroundLoad();
    }
}
