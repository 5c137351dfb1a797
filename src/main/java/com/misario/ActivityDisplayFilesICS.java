package com.misario;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.misario.controller.AppController;
import com.misario.dialogs.GoogleOAuthDialog;
import com.misario.files.ParseableFile;
import com.misario.files.ParseableFileFinder;
import com.logging.LogLevel;
import com.logging.Logger;

import java.util.List;

/**
 * Lists the parseable files found under the configured search path and filter. Its context menu
 * hands the chosen file to the parser.
 */
public class ActivityDisplayFilesICS extends ListActivity {

    Handler handler = null;
    ActivityDisplayFilesICS activityInstance = null;

    private void startBackgroundLoad() {
        // Start the background task in its own thread
        new Thread(new DisplayFilesBackgroundTask(this)).start();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        int position = info.position;

        switch (item.getItemId()) {
            // Item id 0 is the parse entry added in onCreateContextMenu.
            case 0:
                ListAdapter adapter = this.getListView()
                        .getAdapter();
                ParseableFile selectedValue = (ParseableFile) adapter
                        .getItem(position);
                AppController.getInstance().getParseManager().setSelectedFile(selectedValue);
                // The parse is posted with a 500 ms delay on this activity's handler, and the
                // activity then finishes. The posted task still runs after finish.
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

        // The background task starts before AppInitializer.initialize runs, and onResume starts
        // another one.
        startBackgroundLoad();

        AppController.getInstance().setActive(true);
        AppInitializer.initialize();
        Logger.log(LogLevel.Debug, "Started display files activity!");

        // The file search runs synchronously on the UI thread during onCreate.
        ParseableFileFinder helper = new ParseableFileFinder();
        List<ParseableFile> myParseableFiles = helper
                .findFiles(AppController.getInstance().getSettings()
                        .getFileSearchPath(), AppController.getInstance().getSettings()
                        .getFileSearchFilter());

        FileListAdapter adapter = new FileListAdapter(
                myParseableFiles, this);
        this.getListView().setAdapter(adapter);
        this.registerForContextMenu(getListView());

        AppController.getInstance().setContext(this.getApplicationContext());
        AppController.getInstance().setActivity(this);

        // With no files found, the message shows the search path with each "//" collapsed to "/",
        // so "a//b" is shown as "a/b".
        if (myParseableFiles.size() == 0) {
            String message = String
                    .format(ActivityDisplayFilesICS.this
                            .getString(R.string.noFilesFoundDialogText,
                                    AppController.getInstance().getSettings()
                                            .getFileSearchPath()
                                            .replace("//", "/")));
            GoogleOAuthDialog dialog = new GoogleOAuthDialog();
            dialog.showMessage(message);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == getListView().getId()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            menu.setHeaderTitle(R.string.ContextMenuTitle);

            // Id 0 must match case 0 in onContextItemSelected.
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
        AppController.getInstance().setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startBackgroundLoad();
        AppController.getInstance().setActive(true);

    }
}
