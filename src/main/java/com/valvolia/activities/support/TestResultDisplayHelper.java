/*
 * Builds the localized text shown for a connection test result: one line per test step with its
 * state, followed by a block of system error texts when any step reported one. Summary messages
 * and fix hints are then inserted at the front, so blocks added later end up higher in the output.
 * Two private lookups map each TestStep to its label and, for some steps, to a fix hint; unmapped
 * steps give an empty string.
 */
package com.valvolia.activities.support;

import android.content.Context;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.stringutils.StringUtilsNew;
import com.webaccess.connectiontesting.IReadableTestResult;
import com.webaccess.connectiontesting.SingleTestInformation;
import com.webaccess.connectiontesting.TestStep;

public class TestResultDisplayHelper {
  public static String ConvertToDisplayString(Context context,
      IReadableTestResult testResult) {
    StringBuilder result = new StringBuilder();
    try {
      // A null context yields an empty string; a null testResult throws below and is caught,
      // returning the text built so far.
      if (context == null)
        return "";
      boolean hasExceptionDetails = false;
      String wordSeparator = " ";
      String sentenceSeparator = System.getProperty("line.separator");
      // Kept separate and appended to the end only if at least one step has system error text.
      StringBuilder exceptiontext = new StringBuilder();
      exceptiontext.append(context
          .getString(R.string.TestResultExceptionHeader));
      exceptiontext.append(sentenceSeparator);
      SingleTestInformation[] items = testResult.getTestStepResult();
      result.append(context.getString(R.string.TestResultHeader));
      result.append(sentenceSeparator);
      for (SingleTestInformation info : items) {
        String display = GetDisplayStringForEnum(context, info.getStep());
        result.append(display);
        result.append(wordSeparator);
        if (info.isSucessfull())
          result.append(context.getString(R.string.TestResultStateOk));
        else
          result.append(context.getString(R.string.TestResultStateFailed));
        result.append(sentenceSeparator);
        if (StringUtilsNew.IsNotNullOrEmpty(info.getErrorTextFromSystem())) {
          hasExceptionDetails = true;
          exceptiontext.append(display);
          exceptiontext.append(sentenceSeparator);
          exceptiontext.append(info.getErrorTextFromSystem());
          exceptiontext.append(sentenceSeparator);
          exceptiontext.append(sentenceSeparator);
        }
      }
      // Prepended, so it sits above the test header.
      if (testResult.indicatesThatCalDAVOrCardDAVWasIncorrectlyChosen()) {
        result.insert(0, sentenceSeparator);
        result.insert(0, sentenceSeparator);
        result.insert(0, context.getString(R.string.TestResultWrongCalDAV));
      }
      // Also entered when no step failed but error text exists; the hint loop then adds nothing,
      // since only failed steps contribute hints.
      if (testResult.hasAnyTestStepFailed() || hasExceptionDetails == true) {
        result.insert(0, sentenceSeparator);
        result.insert(0, sentenceSeparator);
        result.insert(0,
            context.getString(R.string.TestDialogResultErrorHelpHint));
        boolean newLineAdded = false;
        // Each hint is inserted at the front, so hints appear in reverse step order above the help
        // hint; for example, failed LogIn then FindPlaceToStoreData gives the store-data hint
        // first, then the login hint, a blank line, then the help hint.
        for (SingleTestInformation info : items) {
          if (info.isSucessfull() == false) {
            String hintText = getTipsToFixForEnum(context, info.getStep());
            if (StringUtilsNew.IsNotNullOrEmpty(hintText)) {
              // Adds one extra separator before the first hint only, leaving a blank line between
              // the hint block and the help hint.
              if (newLineAdded == false) {
                result.insert(0, sentenceSeparator);
                newLineAdded = true;
              }
              result.insert(0, sentenceSeparator);
              result.insert(0, hintText);
            }
          }
        }
      }
      // Inserted after the failure blocks, so the exception indication becomes the very first
      // line.
      if (hasExceptionDetails == true) {
        result.insert(0, sentenceSeparator);
        result.insert(0,
            context.getString(R.string.TestResultExceptionIndication));
        result.append(sentenceSeparator);
        result.append(sentenceSeparator);
        result.append(exceptiontext.toString());
      }

      // Runs only when nothing failed and no error text exists; it can still combine with the
      // wrong-CalDAV notice.
      if (testResult.hasAnyTestStepFailed() == false
          && hasExceptionDetails == false) {
        result.insert(0, sentenceSeparator);
        result.insert(0, sentenceSeparator);
        result.insert(0,
            context.getString(R.string.TestResultEverythingWasFine));
      }

    } catch (Exception e) {
      // Any exception is logged and the partially built text is returned instead of propagating.
      MyLogger.Log(e,
          "Error creating textual representation of server connection test");
    }
    return result.toString();
  }

  /**
   * Maps a step to its display label; steps without a case get an empty label and a debug log
   * entry.
   */
  private static String GetDisplayStringForEnum(Context cont, TestStep step) {
    String result = "";
    if (cont == null)
      return result;
    switch (step) {
    case CreateData:
      result = cont.getString(R.string.TestResultCreateData);
      break;
    case DeleteData:
      result = cont.getString(R.string.TestResultDeleteData);
      break;
    case DownlodInitalTestData:
      result = cont.getString(R.string.TestResultTestDataDownload);
      break;
    case FindPlaceToStoreData:
      result = cont.getString(R.string.TestResultFoundCalendars);
      break;
    case FindServer:
      result = cont.getString(R.string.TestResultFindServer);
      break;
    case FindSourceCalendarToReadDataFrom:
      result = cont.getString(R.string.TestResultFoundSourceCalendars);
      break;
    case LogIn:
      result = cont.getString(R.string.TestResultLogin);
      break;
    case SupportsAllTheNecessaryOperations:
      result = cont.getString(R.string.TestResultSupportsAllFeatures);
      break;
    case UpdateData:
      result = cont.getString(R.string.TestResultEditData);
      break;
    case ValidateDownloadedData:
      result = cont.getString(R.string.TestResultTestDataContainsCalendar);
      break;
    default:
      MyLogger.Debug("No translation available for:" + step);
    }

    return result;
  }

  /**
   * Only five steps have a fix hint; every other step returns an empty string, which the caller
   * skips.
   */
  private static String getTipsToFixForEnum(Context cont, TestStep step) {
    String result = "";
    if (cont == null)
      return result;

    switch (step) {
    case FindServer:
      result = cont.getString(R.string.FixHintFindServer);
      break;
    case LogIn:
      result = cont.getString(R.string.FixHintLogin);
      break;
    case ValidateDownloadedData:
      result = cont.getString(R.string.FixHintValidateDownloadData);
      break;
    case FindPlaceToStoreData:
      result = cont.getString(R.string.FixHintPlaceToStoreData);
      break;
    case SupportsAllTheNecessaryOperations:
      result = cont.getString(R.string.SupportsAllTheNecessaryOperations);
      break;
    default:
      MyLogger.Debug("No hint/tip to fix available for:" + step);
    }
    return result;
  }
}
