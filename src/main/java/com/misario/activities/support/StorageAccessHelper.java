package com.misario.activities.support;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;
import com.webaccess.connectiontesting.GeneralTestResult;
import com.webaccess.connectiontesting.IDownloadContentCompare;
import com.webaccess.connectiontesting.SingleTestInformation;
import com.webaccess.connectiontesting.TestStep;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes Storage Access Framework uris through the application's content resolver.
 * Errors are logged and recorded in the error flag and the test result instead of being thrown.
 */
public class StorageAccessHelper {

	public enum StorageReadMode{
		/**
		 * Only single read access is required.
		 */
		OneTimeRead,
		/**
		 * Access is needed for repeated reading.
		 */
		MultipleRead
	}
	
	/**
	 * Steps accumulate across calls. Only TestConnection clears them.
	 */
	private GeneralTestResult testResultStore = new GeneralTestResult();

	/**
	 * Once set, this flag is never reset for the lifetime of the helper.
	 */
	private boolean _haveErrorsOccured = false;
	public boolean getHaveErrorsOccured(){
		return _haveErrorsOccured;
	}
	
	/**
	 * All storage access framework options originate in version kit-kat.
	 * @return True, if storage Access can be used. False otherwise.
	 */
	public static boolean canUseStoreageAccess(){
		// KITKAT is API level 19.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
	
	
	@TargetApi(Build.VERSION_CODES.KITKAT) 
	public static Intent getIntentForStorageAcess(StorageReadMode readMode) {
		
		// Both read modes use the same ACTION_OPEN_DOCUMENT intent.
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The broad type is required by the picker. The actual narrowing to text documents comes
        // from EXTRA_MIME_TYPES.
        intent.setType("*/*");
        
        String[] mimetypes = {"text/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        return intent;
		
	}
	
	/**
	 * Writes to an uri in the Storage Access Framework.
	 * @param uri The uri string to parse.
	 * @param dataToWrite The data to write.
	 */
	public void WriteToUri(String uri, String dataToWrite){
		try{
			// Only parse failures add a failed test step here. Write failures in the overload set
			// the flag without one.
			WriteToUri(Uri.parse(uri), dataToWrite);
		}catch(Exception exp){
			MyLogger.Log(exp, "There was when trying to parse the uri for Storage Access:" + uri);
    		testResultStore.addNewTestStep(
    		new SingleTestInformation(TestStep.DownlodInitalTestData,false,exp));
    		this._haveErrorsOccured = true;
		}
	}

	/**
	 * Writes to an uri in the Storage Access Framework.
	 * @param uri The target uri.
	 * @param dataToWrite The data to write.
	 */
	public void WriteToUri(Uri uri, String dataToWrite){
		try{
			ParcelFileDescriptor pFileDescriptor = 
					AppState.getInstance().getApplicationContext().getContentResolver().openFileDescriptor(uri, "wt");
			FileOutputStream fileOutputStream =
					  new FileOutputStream(pFileDescriptor.getFileDescriptor());
			
			try{
				// getBytes() uses the platform default charset. "wt" truncates, so no old bytes remain.
				fileOutputStream.write(dataToWrite.getBytes());
			}finally{
				fileOutputStream.close();
				pFileDescriptor.close();
			}
			
		}catch(Exception ex){
			MyLogger.Log(ex, "There was an error when writing to the Storage Acess uri:" + uri);
			this._haveErrorsOccured = true;
		}
	}
	
	/**
	 * Reads an uri in the Storage Access Framework.
	 * @param uri The uri string to parse.
	 * @return List of string entries in the file.
	 */
	public List<String> ReadUri(String uri){
		List<String> result = new ArrayList<String>();
		
		try{
			// On a parse failure an empty list is returned, never null.
			result = ReadUri(Uri.parse(uri));
		}catch(Exception ex){
    		MyLogger.Log(ex, "There was when trying to parse the uri for Storage Access:" + uri);
    		testResultStore.addNewTestStep(
    		new SingleTestInformation(TestStep.DownlodInitalTestData,false,ex));
    		this._haveErrorsOccured = true;
    	}
		
		return result;
	}
	
	
	/**
	 * Reads an uri in the Storage Access Framework.
	 * @param uri The uri to read.
	 * @return List of string entries in the file.
	 */
	public List<String> ReadUri(Uri uri){
		// Lines are stored without terminators. On a read error the lines read so far are still
		// returned. Each call adds exactly one DownlodInitalTestData step.
		List<String> result = new ArrayList<String>();
		try{
			ParcelFileDescriptor pFileDescriptor = 
					AppState.getInstance().getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
			FileDescriptor fileDescriptor = pFileDescriptor.getFileDescriptor();
			
			
			BufferedReader breader = new BufferedReader(new FileReader(fileDescriptor));
			
			try{
				String line;
				while ((line=breader.readLine()) != null){
					result.add(line);
				}
			}finally{
				breader.close();
				pFileDescriptor.close();
			}
			
			testResultStore.addNewTestStep(
					new SingleTestInformation(TestStep.DownlodInitalTestData,true));
		}catch(Exception ex){
			MyLogger.Log(ex, "There was an error when reading from storage access framework uri.");
			testResultStore.addNewTestStep(
					new SingleTestInformation(TestStep.DownlodInitalTestData,false,ex));
			this._haveErrorsOccured = true;
		}
		return result;
	}
	
	
	
	/**
	 * Gain persistent read and write access to a file in the Storage Framework
	 * @param uri The target Storage Framework uri we want to gain permanent
	 * access to.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void GainPersistanceAccess(Uri uri){
		try{
			// Failures are logged and swallowed, so callers cannot tell whether the permission was
			// persisted.
			AppState.getInstance().getApplicationContext().getContentResolver().takePersistableUriPermission(uri,Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}catch(Exception ex){
			MyLogger.Log(ex,"There was an error when asking for persistend access.");
		}
	}

	public GeneralTestResult TestConnection(
    		String fullPath,
    		IDownloadContentCompare contentCompare) {
    	
		// Cleared first so the returned result reflects only this run. The same instance is
		// returned, so later calls change it.
		testResultStore.ClearOldSteps();
		
    	
    	Uri uriOfResource = null;
    	try{
    		uriOfResource = Uri.parse(fullPath);
    	}catch(Exception ex){
    		// Unlike the read paths, a parse failure here does not set the error flag.
    		MyLogger.Log(ex, "There was when trying to parse the uri for Storage Access:" + fullPath);
    		testResultStore.addNewTestStep(
    		new SingleTestInformation(TestStep.DownlodInitalTestData,false,ex));
    	}
    	
    	if(uriOfResource != null){
    		List<String> result = ReadUri(uriOfResource);

    		// Validation also runs after a failed read, on an empty or partial list.
    		if(contentCompare != null){
    			if(result != null){
        			this.testResultStore.addNewTestStep(
        		    		new SingleTestInformation(
        		    				TestStep.ValidateDownloadedData,
        		    				contentCompare.checkIfContainsRequiredInfo(result)));
    			}
    		}
    	}
    	
    	
		return testResultStore;
	}
}
