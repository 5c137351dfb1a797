package com.valvolia.permissions;

import android.Manifest;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the runtime permissions the app asks for by the feature that needs them.
 */
public enum EPermissionCategory {
  /**
   * Posting notifications (a runtime permission from Android 13 on).
   */
  Notifications(new String[] { Manifest.permission.POST_NOTIFICATIONS }, Build.VERSION_CODES.TIRAMISU),
  /**
   * Reading the visible and the connected WIFI networks (needs the location permissions).
   */
  Wifi(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, Build.VERSION_CODES.M),
  /**
   * Reading the device ID that a manual license is bound to.
   */
  License(new String[] { Manifest.permission.READ_PHONE_STATE }, Build.VERSION_CODES.M);

  private final String[] permissions;
  private final int firstApiLevel;

  EPermissionCategory(String[] permissions, int firstApiLevel) {
    this.permissions = permissions;
    this.firstApiLevel = firstApiLevel;
  }

  /**
   * Gets the runtime permissions of this category that the running Android version asks the user for.
   *
   * @return the permissions, empty when this Android version grants them without asking
   */
  public List<String> getRuntimePermissions() {
    List<String> toReturn = new ArrayList<String>();
    if (Build.VERSION.SDK_INT >= firstApiLevel) {
      for (String eachPermission : permissions)
        toReturn.add(eachPermission);
    }
    return toReturn;
  }
}
