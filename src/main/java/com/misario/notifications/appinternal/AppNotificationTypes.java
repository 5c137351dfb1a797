package com.misario.notifications.appinternal;

/**
 * Categories of app-internal operations, used to tag the methods that perform them.
 */
public enum AppNotificationTypes {
	QueryFilesAndFoldersLocalStorage,
	ReadingLocalFile,
	WritingLocalfile,
	TestLocalFileSync;

	/**
	 * Tags a method with the category of operation it performs.
	 */
	public @interface AppNotifications {
		/**
		 * @return the category of the tagged method
		 */
		AppNotificationTypes type();
	}
}
