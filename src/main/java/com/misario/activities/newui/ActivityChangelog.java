/*
 * Supplies the in-app changelog for this application by filling the hooks of a shared changelog
 * base activity. The base class asks for an activity strategy, the oldest build the changelog
 * covers and the list of change handlers, and this class answers each with a fixed value. The list
 * is rebuilt on every call, with one ChangelogEntry per build collecting fixed, changed and new
 * notes in the order they are chained. Entries run from the newest at the top down to build 412 at
 * the bottom, which matches the first build id returned.
 */
package com.misario.activities.newui;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityChangelog;
import com.valvolia.activities.support.ChangelogEntry;
import com.valvolia.activities.support.IChangeHandler;

import java.util.ArrayList;
import java.util.List;

public class ActivityChangelog extends BaseActivityChangelog {
    @Override
    public IActivityStrategy getActivityStrategy() {
        // A new strategy object is created on each call rather than cached.
        return new CalSyncActivityStrategy();
    }

    @Override
    public int getFirstChangeLogBuildID() {
        // Equals the build number of the last entry added in getChangeLog, the oldest one listed.
        return 412;
    }

    @Override
    public List<IChangeHandler> getChangeLog() {
        // A fresh ArrayList is built on each call, so a caller changing the returned list does not
        // affect later calls.
        List<IChangeHandler> toReturn = new ArrayList<>();

        // The newest entry is keyed by the activity itself rather than by a literal build number
        // like every entry below it.
        toReturn.add(ChangelogEntry.forBuild(this)
                .addFixed("Creating calendars manually is possible again.")
                .addFixed("Added support for new notification permission on Android 13 and later.")
                .addChanged("Changed default sync range from 6/6 to 12/6 (future/present in months)"));

        // Below the first entry, builds are added in strictly falling order: 431, 430, 427, 425,
        // 419, 417, 414, 412. Nothing here sorts them, so an inserted build must go in its place
        // in that sequence.
        toReturn.add(ChangelogEntry.forBuild(431)
                .addNew("Added warning if no calendar was available on the device during the calendar management workflow.")
                .addNew("Added 1-grid to the known and guided calendar data providers.")
                .addFixed("Adding default alarms during import is now possible again.")
                .addChanged("Updated and improved detailed sync statistics display."));

        // Note kinds may be mixed in any order within one entry. Here fixed, changed and new notes
        // are chained in turn on the builder returned by forBuild.
        toReturn.add(ChangelogEntry.forBuild(430)
                .addFixed("Re-enabled the configuration overview start screen.")
                .addChanged("Updated default Memotoo configuration settings.")
                .addChanged("Improved scoped storage handling for calendar file exports.")
                .addChanged("Adaptions for Google's latest changes to Android (background autosync operations etc.)")
                .addNew("Improved handling of partially incorrect calendar definitions which are now skipped automatically - if possible.")
                .addNew("Additional confirmation dialog for critical calendar operations (e.g., clean or delete).")
                .addNew("Location and name of online configuration backup can now be freely chosen.")
                .addNew("Adaptions for Advolux CALDAV servers to support their non-standard-compliant behaviour.")
                .addNew("Added Ziggo to the known, tested, and guided configurations.")
        );

        // The escaped quotes around enough appear as literal quote characters in the displayed
        // text.
        toReturn.add(ChangelogEntry.forBuild(427)
                .addFixed("File access permissions for direct file syncs were not stored permanently \"enough\" on Android 11 and later.")
                .addNew("Extended config. tips for multiple services (two factor auth, app specific passwords).")
                .addFixed("Improved translation for the configuration screen"));

        toReturn.add(ChangelogEntry.forBuild(425)
                .addChanged("Removed the GET ACCOUNTS permission for modern Android versions that no longer require it.")
                .addNew("Attendee exports can now be configured individually for each configuration as well as globally.")
                .addChanged("Line breaks are now automatically removed from urls and paths to auto-correct typos.")
                .addNew("Export appointments can be saved in individual files, divided by first occurrence year.")
                .addNew("New UI and handling of permission requests.")
                .addNew("Extended integration of Google's Storage Access Framework.")
                .addNew("Added some new known and tested services to then guided configuration.")
                .addChanged("Necessary changes and behaviour adaptions for Android 11 and newer.")
                .addFixed("Improved handling of the back button for guided file, cloud and OAUTH sync configuration modes."));

        toReturn.add(ChangelogEntry.forBuild(419)
                .addNew("Added the app icon to the widget.")
                .addNew("Support for the guided configuration of DingTalk calendars.")
                .addNew("Configurations which lost their local calendar can now be removed at once.")
                .addChanged("Improved navigation through FTP servers for the guided configuration.")
                .addFixed("If the table of recorded sync states overflows the oldes one will now be removed to create space for new entries.")
                .addChanged("Adapted guided configuration data for Fastmail calendars to reflect service changes."));

        // Long notes are split into concatenated string literals. The pieces join with no
        // separator added, so each piece except the last ends with a space.
        toReturn.add(ChangelogEntry.forBuild(417)
                .addNew("Adaptations for new Android requirements, relevant for the option to (auto) sync only when your " +
                        "device is connected to a specific WIFI network is used. Getting information on which WIFI your " +
                        "device uses requires now the the \"fine location\" permission in Android.")
                .addChanged("Recorded sync states for each data source show now additional information.")
                .addFixed("Widgets load correctly on new Android versions.")
                .addNew("Handling servers correctly that unnecessarily html encode non ASCII chars.")
                .addChanged("Added additional information on Yandex app specific password generation.")
                .addNew("Added workaround for the detection and automatic handling of artifical and faulty alarms added " +
                        "by KERIO to each appointment.")
                .addNew("Extended the list of known services with, e.g., hostpoint.")
                .addNew("Added support for IPv6 based connections with custom ports.")
                .addNew("Sync statistics are now also stored in the sync state archive.")
                .addNew("You can now configure the permitted sync timespan individuall for each configuration as well as globally for all configurations.")
        );

        toReturn.add(ChangelogEntry.forBuild(414)
                .addFixed("Automatically restoring calendars getting removed by Android after trial to pro transition.")
                .addNew("Added the first iteration of the dark mode.")
                .addChanged("Minor UI changes, e.g., the calendar color visualization uses now rounded corners.")
                .addNew("Improved Google calendar configuration for old Android versions."));

        // This is the oldest entry, for the build getFirstChangeLogBuildID returns. Removing or
        // renumbering it would put the two out of step.
        toReturn.add(ChangelogEntry.forBuild(412)
                .addChanged("Updated and adapted some descriptions to increase the awareness for some features, e.g, the " +
                        "the device can be copied to the clipboard if necessary.")
                .addNew("You can now look up a historic overview on the last 100 sync attempts, their states and " +
                        "any recognized issues.")
                .addNew("Integrated the changelog directly in the application.")
                .addChanged("Error notifications forward to the novel historic sync overview instead of the " +
                        "configuration overview.")
                .addFixed("Re-enabled the built in support for k5n-webcalendars.")
                .addNew("Tested and added new services, such as, CarrierZone to the guided configuration setup."));

        // The list comes back in insertion order, newest first; any further ordering or filtering
        // is left to the base class.
        return toReturn;
    }
}
