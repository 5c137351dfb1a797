package com.webaccess.connectiontesting;

/**
 * The steps of a connection test.
 */
public enum TestStep {
	DownlodInitalTestData,
	ValidateDownloadedData
}
