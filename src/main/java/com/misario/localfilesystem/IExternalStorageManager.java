/*
 * Declares file operations rooted at external storage: listing files by extension, checking
 * existence, reading text lines, writing text or bytes, and a read-and-validate test; most methods
 * carry an annotation naming the notification type for that kind of access.
 */
package com.misario.localfilesystem;

import android.net.Uri;

import com.misario.notifications.appinternal.AppNotificationTypes;
import com.webaccess.connectiontesting.GeneralTestResult;
import com.webaccess.connectiontesting.IDownloadContentCompare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface IExternalStorageManager {
    /**
     * Returns the full paths of the files matching the given file types
     */
    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    ArrayList<String> getDirectoryFileNames(String path, final String[] filetype);

    /**
     * In the shown implementation this lists the folder and its direct subfolders, like the
     * recursive variant with maxDepth 1.
     */
    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    List<FileComplex> getDirectoryFileNamesAsFileComplex(String path, final String[] filetype);

    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    List<FileComplex> getDirectoryFileNamesAsFileComplex(String path, final String[] filetype, boolean runAsync);

    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    ArrayList<FileComplex> getDirectoryFileNamesRecursively(String path, final String[] filetype, int maxDepth);

    /**
     * The implementation returns false whenever storage is unavailable, even if the file is
     * present.
     */
    boolean exist(String path);

    File getExternalStorage();

    boolean getHaveErrorsOccured();

    String prepareFullPathForStorageManager(String proposedPath);

    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.ReadingLocalFile)
    ArrayList<String> readTextFile(String fullPath);

    /**
     * The two arguments are joined with no separator added, so path must end with one, e.g.
     * "docs/" plus "a.txt".
     */
    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.ReadingLocalFile)
    ArrayList<String> readTextFile(String path, String filename);

    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.ReadingLocalFile)
    ArrayList<String> readTextFile(Uri uri);

    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.WritingLocalfile)
    void WriteFile(String path, String filename, String data);

    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.WritingLocalfile)
    void WriteFile(String path, String filename, byte[] data);

    /**
     * Clears earlier steps, records whether reading succeeded, then adds a validation step only
     * when compareMethod is not null.
     */
    @AppNotificationTypes.AppNotifications(type = AppNotificationTypes.TestLocalFileSync)
    GeneralTestResult TestConnection(String fullPath, IDownloadContentCompare compareMethod);
}
