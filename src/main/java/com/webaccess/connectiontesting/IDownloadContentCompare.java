package com.webaccess.connectiontesting;

import java.util.List;

/**
 * Checks downloaded test data for the content a connection test expects.
 */
public interface IDownloadContentCompare {
	/**
	 * @param content the downloaded lines
	 * @return true when the content holds what is required
	 */
	boolean checkIfContainsRequiredInfo(List<String> content);
}
