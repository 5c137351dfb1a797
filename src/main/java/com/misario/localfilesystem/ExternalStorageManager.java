package com.misario.localfilesystem;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.GalsaRo.MyLogger;
import com.listutils.ArrayHelper;
import com.stringutils.StringUtilsNew;
import com.webaccess.connectiontesting.GeneralTestResult;
import com.webaccess.connectiontesting.IDownloadContentCompare;
import com.webaccess.connectiontesting.SingleTestInformation;
import com.webaccess.connectiontesting.TestStep;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps the external storage root that all relative paths resolve against. Failures are not
 * thrown. They set _haveErrorsOccured, which is only ever set to true, so once set it stays set
 * for the life of the instance.
 */
public class ExternalStorageManager implements IExternalStorageManager {
    //Always need to get external storage to write something on it
    private GeneralTestResult testResultStore = new GeneralTestResult();
    private File _externalStorage = null;
    private Context context = null;

    public ExternalStorageManager(Context applicationContext) {
        // The storage root and its state are read once here. Mounting or unmounting later does not
        // update the availability flags.
        _externalStorage = Environment.getExternalStorageDirectory();
        //Now check if storage available
        checkExternalStorageAvailability();
        context = applicationContext;
    }

    /**
     * If an exception is thrown here, both flags keep their default of false. makeDir then never
     * creates anything and exist always returns false.
     */
    private void checkExternalStorageAvailability() {
        String state;
        try {
            state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                set_isExternalStorageAvailable(set_isExternalStorageWriteable(true));
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                // We can only read the media
                set_isExternalStorageAvailable(true);
                // When the storage is mounted read-only, reads still work, but makeDir skips
                // creating directories.
                set_isExternalStorageWriteable(false);
            } else {
                // Something else is wrong. It may be one of many other states, but all we need
                //  to know is we can neither read nor write
                set_isExternalStorageAvailable(set_isExternalStorageWriteable(false));
            }
        } catch (Exception ex) {
            this._haveErrorsOccured = true;
            MyLogger.Log(ex, "Error checking storage availability!");
        }
    }

    /**
     * The path is relative to the storage root. The result is false whenever storage was not
     * available at construction, even if the file exists.
     */
    public boolean exist(String path) {
        String finalPath = StringUtilsNew.CombineFilePathParts(this.getExternalStorage().getAbsolutePath(), path, true);
        return this.get_isExternalStorageAvailable() && new File(finalPath).exists();
    }

    private boolean get_isExternalStorageAvailable() {
        return _isExternalStorageAvailable;
    }

    private boolean _isExternalStorageAvailable = false;

    private boolean get_isExternalStorageWriteable() {
        return _isExternalStorageWriteable;
    }

    private boolean _isExternalStorageWriteable = false;

    /**
     * Depth 1 lists the matching files in path and in its direct subdirectories, as complete
     * paths.
     */
    public ArrayList<String> getDirectoryFileNames(String path, final String[] filetype) {
        ArrayList<String> filelist = new ArrayList<String>();
        ArrayList<FileComplex> complexFileList = getDirectoryFileNamesRecursively(path, filetype, 1);
        for (FileComplex eachComplexFile : complexFileList) {
            filelist.add(eachComplexFile.getCompletePathWithFilename());
        }
        return filelist;
    }

    public List<FileComplex> getDirectoryFileNamesAsFileComplex(String path, final String[] filetype) {
        return getDirectoryFileNamesRecursively(path, filetype, 1);
    }

    public List<FileComplex> getDirectoryFileNamesAsFileComplex(String path, final String[] filetype, boolean runAsync) {
        return null;
    }

    /**
     * maxDepth 0 scans only path. Each level below passes maxDepth - 1, so maxDepth 2 reaches
     * grandchildren. On any exception this returns the files collected so far and sets the error
     * flag.
     */
    public ArrayList<FileComplex> getDirectoryFileNamesRecursively(String path, final String[] filetype, int maxDepth) {
        ArrayList<FileComplex> filelist = new ArrayList<FileComplex>();
        File[] myFilterList;
        File myPath;

        FilenameFilter fileNameFilter;

        try {
            // A listing creates the folder if it is missing and storage is writeable, so querying
            // can create directories.
            makeDirIfNotExist(path);
            myPath = new File(this.getExternalStorage(), path);
            //Set to add so duplicates are removed
            final Set<File> directoriesFound = new HashSet<File>();
            // listFiles calls the filter once per entry. The filter rejects directories but
            // records them, so directoriesFound is only complete after listFiles returns.
            fileNameFilter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    File currentFile = new File(dir, name);
                    boolean accepted = false;
                    if (currentFile.exists() && !currentFile.isHidden()) {
                        if (!currentFile.isDirectory()) {
                            //Accept files ending with one of the given extensions
                            for (String eachFileExtension : filetype) {
                                if (StringUtilsNew.EndWithIgnoreCase(name, eachFileExtension)) {
                                    accepted = true;
                                    break;
                                }
                            }
                        } else {
                            //Remember directories for the recursive scan
                            if (!directoriesFound.contains(currentFile))
                                directoriesFound.add(currentFile);
                        }
                    }
                    return accepted;
                }
            };

            // listFiles returns null when myPath is not a readable directory. Reading length then
            // throws, so the result is an empty list with the error flag set.
            myFilterList = myPath.listFiles(fileNameFilter);
            // Own loop to construct full path
            for (int i = 0; i < myFilterList.length; i++) {
                File currentFile = myFilterList[i];
                //Dont care about directories just give me the files
                if (currentFile.isFile()) {
                    filelist.add(new FileComplex(currentFile.getPath(), currentFile.getName()));
                }
            }
            // A negative maxDepth also stops the recursion.
            if (maxDepth <= 0 || directoriesFound.isEmpty())
                return filelist;
            //Also scan the subdirectories, each level decreases maxDepth until it reaches 0
            for (File directory : directoriesFound) {
                // The recursive call expects a path relative to the root, so the root prefix is
                // stripped. For example, "/storage/emulated/0/cal/sub" becomes "/cal/sub".
                // replaceFirst treats the root path as a regular expression.
                filelist.addAll(getDirectoryFileNamesRecursively(directory.getAbsolutePath().replaceFirst(this.getExternalStorage().getAbsolutePath(), ""), filetype, maxDepth - 1));
            }
        } catch (Exception ex) {
            this._haveErrorsOccured = true;
        }
        return filelist;
    }

    public File getExternalStorage() {
        return _externalStorage;
    }

    public boolean getHaveErrorsOccured() {
        return _haveErrorsOccured;
    }

    private boolean _haveErrorsOccured = false;

    /**
     * Returns true whenever storage is writeable, whether or not mkdirs created anything. Callers
     * ignore the result.
     */
    private boolean makeDir(String path) {
        boolean madeDir = false;
        try {
            if (get_isExternalStorageWriteable()) {
                File make = new File(_externalStorage, path);
                //Creates missing parent directories as well
                make.mkdirs();
                madeDir = true;
            }

        } catch (Exception e) {
            this._haveErrorsOccured = true;
        }
        return madeDir;
    }

    /**
     * exist is false on unavailable storage too, so makeDir is still called. It does nothing
     * unless storage is writeable.
     */
    private void makeDirIfNotExist(String path) {
        try {
            if (!this.exist(path)) {
                this.makeDir(path);
            }
        } catch (Exception ex) {
            this._haveErrorsOccured = true;
        }
    }

    /**
     * Turns a proposed path into a path usable relative to the external storage
     */
    public String prepareFullPathForStorageManager(String proposedPath) {
        // Leading parts of proposedPath are dropped while they match the root's parts, compared by
        // EndWithIgnoreCase. The first mismatch switches result to "/../" followed by the
        // remaining parts. Example: root "/storage/emulated/0" and "/sdcard/cal/x.ics". The empty
        // first parts match and are dropped. "sdcard" does not match "storage", so result is built
        // from "/../" and "sdcard/cal/x.ics".
        String pathPartsPorposedPath[] = null;
        String pathPartsStoragePath[] = null;
        String result = proposedPath;
        String replacementForRootPath = String.format("%s..%s", File.separator, File.separator);
        //We have here no error flag as we do just use the original string as source when not changed
        try {
            // A path that already starts with the root, ignoring case, is returned unchanged.
            if (!StringUtilsNew.StartWithIgnoreCase(proposedPath, this.getExternalStorage().getAbsolutePath())) {
                //Now we know there is a difference in paths so we must analyse them
                pathPartsPorposedPath = proposedPath.split(File.separator);
                pathPartsStoragePath = this.getExternalStorage().getAbsolutePath().split(File.separator);
                for (int i = 0; i < pathPartsStoragePath.length; i++) {
                    //If at loop index 0 we have an outof bounds here as some return none children
                    if (pathPartsPorposedPath.length > 0) {
                        //Directory parts equal
                        if (StringUtilsNew.EndWithIgnoreCase(pathPartsPorposedPath[0], pathPartsStoragePath[i])) {
                            //Now we do something nifty here and erase the first element, we want the directory after that
                            pathPartsPorposedPath = ArrayHelper.copyOfRange(pathPartsPorposedPath, 1, pathPartsPorposedPath.length);
                        } else {
                            // The remainder is not shortened on a mismatch, so each later mismatch
                            // rebuilds the same result.
                            result = StringUtilsNew.CombineFilePathParts(replacementForRootPath, ArrayHelper.combineArray(pathPartsPorposedPath, File.separator));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            //We have here no error flag as we do just use the original string as source when not changed
            MyLogger.Log(ex, "Error preparing path for storage manager!");
        }
        // On an exception, this returns whatever result held at that moment.
        return result;
    }

    /**
     * Always returns a list, which is empty for a null path or on failure. Line terminators are
     * dropped. Success or failure is added as a step to testResultStore, which TestConnection
     * returns.
     */
    public ArrayList<String> readTextFile(String fullPath) {
        ArrayList<String> result = new ArrayList<String>();
        File file = null;
        FileInputStream fileIS = null;
        BufferedReader buf = null;
        String currentLine = null;
        CharsetDecoder decoder = null;
        //Need to prepare for path %20
        if (fullPath != null) {
            // Only "%20" is decoded. Other percent escapes stay as they are.
            fullPath = fullPath.replace("%20", " ");
            try {
                file = new File(fullPath);
                // A path that does not exist as given is retried relative to the storage root.
                if (!file.exists()) {
                    file = new File(this.getExternalStorage(), fullPath);
                }
                fileIS = new FileInputStream(file);
                decoder = Charset.forName("UTF-8").newDecoder();

                //Malformed input is skipped instead of failing the read
                decoder.onMalformedInput(CodingErrorAction.IGNORE);
                buf = new BufferedReader(new InputStreamReader(fileIS, decoder));
                try {
                    while ((currentLine = buf.readLine()) != null) {
                        result.add(currentLine);
                    }
                } finally {
                    buf.close();
                }
                //As all has worked
                this.testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, true));
            } catch (Exception ex) {
                this.testResultStore.addNewTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, false, ex));
                this._haveErrorsOccured = true;
            }
        }
        return result;
    }

    /**
     * The parts are joined without a separator. "cal/" and "a.ics" give "cal/a.ics", but "cal" and
     * "a.ics" give "cala.ics".
     */
    public ArrayList<String> readTextFile(String path, String filename) {
        String fullPath = path + filename;
        return readTextFile(fullPath);
    }

    /**
     * A null uri gives an empty list without setting the error flag. No test step is recorded for
     * Uri reads.
     */
    public ArrayList<String> readTextFile(Uri uri) {
        ArrayList<String> result = new ArrayList<String>();
        InputStream fileIS = null;
        BufferedReader buf = null;
        String currentLine = null;
        CharsetDecoder decoder = null;

        try {
            if (uri != null) {
                fileIS = context.getContentResolver().openInputStream(uri);
                decoder = Charset.forName("UTF-8").newDecoder();

                //Malformed input is skipped instead of failing the read
                decoder.onMalformedInput(CodingErrorAction.IGNORE);
                buf = new BufferedReader(new InputStreamReader(fileIS, decoder));
                try {
                    while ((currentLine = buf.readLine()) != null) {
                        result.add(currentLine);
                    }
                } finally {
                    buf.close();
                }
            }
        } catch (Exception ex) {
            this._haveErrorsOccured = true;
        }
        return result;
    }

    private void set_isExternalStorageAvailable(boolean _isExternalStorageAvailable) {
        this._isExternalStorageAvailable = _isExternalStorageAvailable;
    }

    /**
     * Returns the value it set, so a single nested call sets both flags in
     * checkExternalStorageAvailability.
     */
    private boolean set_isExternalStorageWriteable(boolean _isExternalStorageWriteable) {
        this._isExternalStorageWriteable = _isExternalStorageWriteable;
        return this._isExternalStorageWriteable;
    }

    /**
     * Old steps are cleared before readTextFile adds its step. result is never null, so the
     * content check runs even on an empty list after a failed read. The returned object is shared
     * and is cleared by the next call.
     */
    public GeneralTestResult TestConnection(String fullPath, IDownloadContentCompare compareMethod) {
        this.testResultStore.ClearOldSteps();
        ArrayList<String> result = readTextFile(fullPath);
        if (compareMethod != null && result != null) {
            this.testResultStore.addNewTestStep(
                    new SingleTestInformation(TestStep.ValidateDownloadedData,
                            compareMethod.checkIfContainsRequiredInfo(result)));
        }
        return this.testResultStore;
    }

    /**
     * Writes some binary data to a given file defined by Path and filename
     *
     * @param path     Path to write can be null or Empty
     * @param filename Filename with extension
     * @param data     Data to write to file
     */
    @Override
    public void WriteFile(String path, String filename, byte[] data) {
        try {
            MyLogger.Info("Writing file to (binary), Path:" + path + " Filename:" + filename);
            // The directory must exist before the output stream opens, or opening fails.
            this.makeDirIfNotExist(path);
            String fullPath = StringUtilsNew.CombineFilePathParts(this.getExternalStorage().getAbsolutePath(), StringUtilsNew.CombineFilePathParts(path, filename), true);
            MyLogger.Info("Final path:" + fullPath);
            // FileOutputStream truncates an existing file.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fullPath));
            try {
                bos.write(data);
                bos.flush();
            } finally {
                bos.close();
            }
            if (data == null) {
                MyLogger.Info("Text to write was empty");
            } else {
                MyLogger.Info("Text to write was long (byte):" + data.length);
            }
        } catch (Exception ex) {
            this._haveErrorsOccured = true;
            MyLogger.Log(ex, "Error during writing file (binary).");
        }
    }

    /**
     * Writes some text to a given file defined by Path and filename
     *
     * @param path     Path to write can be null or Empty
     * @param filename Filename with extension
     * @param line     Data to write to file
     */
    @Override
    public void WriteFile(String path, String filename, String line) {
        try {
            MyLogger.Info("Writing file to (string), Path:" + path + " Filename:" + filename);
            this.makeDirIfNotExist(path);
            String fullPath = StringUtilsNew.CombineFilePathParts(this.getExternalStorage().getAbsolutePath(), StringUtilsNew.CombineFilePathParts(path, filename), true);
            MyLogger.Info("Final path:" + fullPath);
            // FileWriter truncates an existing file. It uses the platform default charset, which
            // is UTF-8 on Android and matches the decoder in readTextFile.
            FileWriter fileWriter = new FileWriter(fullPath);
            try {
                fileWriter.write(line);
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
            if (StringUtilsNew.IsNullOrEmpty(line)) {
                MyLogger.Info("Text to write was empty");
            } else {
                MyLogger.Info("Text to write was long (chars):" + line.length());
            }
        } catch (Exception ex) {
            this._haveErrorsOccured = true;
            MyLogger.Log(ex, "Error during writing file (string).");
        }
    }
}
