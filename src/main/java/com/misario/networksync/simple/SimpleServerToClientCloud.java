/*
 * Downloads calendar data for a server-to-client sync by reading lines from a storage URI through
 * StorageAccessHelper, ignoring the username and password, and reports whether that read hit
 * errors.
 */
package com.misario.networksync.simple;

import com.misario.activities.support.StorageAccessHelper;
import com.misario.networksync.supportobjects.SimpleDownloadResult;

import java.util.List;

public class SimpleServerToClientCloud extends BaseSimpleSyncServerToClient {
    public SimpleServerToClientCloud(boolean usedInTwoWaySync) {
        super(usedInTwoWaySync);
    }

    @Override
    public SimpleDownloadResult DownloadCalendarData(String url, String username, String password) {
        StorageAccessHelper storageAccessHelper = new StorageAccessHelper();
        List<String> remoteCalendar =  storageAccessHelper.ReadUri(url);
        // The error flag is read from the same helper after ReadUri, so it reflects this read.
        return new SimpleDownloadResult(remoteCalendar, storageAccessHelper.getHaveErrorsOccured());
    }
}
