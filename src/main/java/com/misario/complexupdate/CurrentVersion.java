package com.misario.complexupdate;

/**
 * A build of the app, as recorded for update handling (ISettings.getLastUsedVersionForUpdate); nothing reads
 * its number.
 */
public class CurrentVersion {
}
