package com.valvolia.wifi;

/**
 * Situation in which the user is told about problems with the WIFI SSIDs the auto sync is bound to.
 */
public enum WifiSSIDNotification {
  /**
   * The user is configuring the WIFI networks on the preferences screen: the hint is shown on screen.
   */
  ConfigurationMode
}
