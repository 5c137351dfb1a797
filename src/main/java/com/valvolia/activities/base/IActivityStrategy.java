package com.valvolia.activities.base;

import android.app.Activity;

/**
 * What an app does when one of its activities is paused or resumed.
 */
public interface IActivityStrategy {
  /**
   * @param activity the activity being paused
   */
  void executeOnPause(Activity activity);

  /**
   * @param activity the activity being resumed
   */
  void executeOnResume(Activity activity);
}
