/*
 * Lists the calendar files found under the configured search path that have the configured file
 * type, and lets the user pick one to parse from a context menu. Choosing parse stores the file in
 * the parse manager, posts ParseSelectedFileTask 500 ms later on the handler, and finishes this
 * screen. If no files are found, a dialog shows the path that was searched. Worker threads are
 * started from both onCreate and onResume, so the first display starts two.
 */
package com.misario;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.localfilesystem.ExternalStorageManager;
import com.misario.localfilesystem.FileComplex;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;

import java.util.List;

public class ActivityDisplayFilesICS extends ListActivity {

    Handler handler = null;
    ActivityDisplayFilesICS activityInstance = null;

    /**
     * Starts a new WorkerRunnable thread on every call.
     */
    private void startBackgroundLoad() {
        // Start the background task in its own thread
        new Thread(new WorkerRunnable(this)).start();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info position indexes the list adapter, so the item at that position is the
        // file that was long-pressed.
        boolean result = false;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = info.position;

        switch (item.getItemId()) {
            // Id 0 is the only item added in onCreateContextMenu; other ids go to the base class.
            case 0:
                ListAdapter adapter = this.getListView()
                        .getAdapter();
                FileComplex selectedValue = (FileComplex) adapter
                        .getItem(position);
                AppState.getInstance().getParseManager().setSelectedFile(selectedValue);
                // The Handler was created on the UI thread, so the task runs there 500 ms later
                // even though finish is called on the next line.
                this.handler.postDelayed(new ParseSelectedFileTask(this), 500);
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

        startBackgroundLoad();

        AppState.getInstance().setIsThereAActivityDisplayed(true);
        AppInitializer.initialize();
        MyLogger.Log(MessageType.Debug, "Started display files activity!");

        // Builds the file list on the UI thread inside onCreate, so a large directory delays the
        // first draw.
        ExternalStorageManager helper = new ExternalStorageManager(this);
        List<FileComplex> myParseableFiles = helper
                .getDirectoryFileNamesAsFileComplex(AppState.getInstance().getSettings()
                        .getFileSearchPath(), AppState.getInstance().getSettings()
                        .GetCalendarFiletype());

        FilesICSListAdapter adapter = new FilesICSListAdapter(
                myParseableFiles, this);
        this.getListView().setAdapter(adapter);
        // Without this registration a long press shows no menu.
        this.registerForContextMenu(getListView());

        AppState.getInstance().setApplicationContext(this.getApplicationContext());
        AppState.getInstance().setLastActiveActivity(this);

        // With no files found, the message shows the search path with each "//" collapsed to "/",
        // so "a//b" is shown as "a/b". getString formats the text once; a "%" in the path stays.
        if (myParseableFiles.size() == 0) {
            String message = ActivityDisplayFilesICS.this
                            .getString(R.string.noFilesFoundDialogText,
                                    AppState.getInstance().getSettings()
                                            .getFileSearchPath()
                                            .replace("//", "/"));
            DisplayHints dialog = new DisplayHints();
            dialog.DisplayOKDialog(message);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list view gets the menu.
        if (v.getId() == getListView().getId()) {
            menu.setHeaderTitle(R.string.ContextMenuTitle);

            // Item id 0 must match case 0 in onContextItemSelected.
            menu.add(0, 0, 0, R.string.ContextMenuOptionParse);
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
