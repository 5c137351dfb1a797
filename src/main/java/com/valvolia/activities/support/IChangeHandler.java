package com.valvolia.activities.support;

import java.util.List;

/**
 * The changes of one build of the app, as the changelog screen lists them.
 */
public interface IChangeHandler {
  /**
   * @return the build number
   */
  int getBuild();

  /**
   * @return the new features of the build
   */
  List<String> getNew();

  /**
   * @return the changed behaviour of the build
   */
  List<String> getChanged();

  /**
   * @return the fixed faults of the build
   */
  List<String> getFixed();
}
