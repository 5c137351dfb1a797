package com.misario.localfilesystem;

/**
 * A file found on storage: its complete path and its name.
 */
public class FileComplex {
	private final String _completePathWithFilename;
	private final String _filename;

	/**
	 * @param completePathWithFilename the file's path including its name
	 * @param filename                 the file's name
	 */
	public FileComplex(String completePathWithFilename, String filename) {
		this._completePathWithFilename = completePathWithFilename;
		this._filename = filename;
	}

	/**
	 * @return the file's path including its name
	 */
	public String getCompletePathWithFilename() {
		return _completePathWithFilename;
	}

	/**
	 * @return the file's name
	 */
	public String get_filename() {
		return _filename;
	}
}
