package com.valvolia.notifications;

import android.app.NotificationManager;

import com.misario.library.R;

/**
 * The Android notification channels of the app (Android 8 and later), each with its id, name and importance.
 */
public enum ENotificationChannels {
  Security("SECURITY", R.string.NotificationChannelSecurity, NotificationManager.IMPORTANCE_HIGH),
  Issues("ISSUE", R.string.NotificationChannelIssues, NotificationManager.IMPORTANCE_DEFAULT),
  Autosync("AUTOSYNC", R.string.NotificationChannelAutosync, NotificationManager.IMPORTANCE_LOW),
  InternalOperations("SYNCOPERATIONS", R.string.NotificationChannelInternalOperations, NotificationManager.IMPORTANCE_LOW);

  private final String channelId;
  private final int nameStringId;
  private final int importance;

  ENotificationChannels(String channelId, int nameStringId, int importance) {
    this.channelId = channelId;
    this.nameStringId = nameStringId;
    this.importance = importance;
  }

  /**
   * @return the id the channel is registered with at the NotificationManager
   */
  public String getChannelId() {
    return channelId;
  }

  /**
   * @return the string id of the name the user sees for the channel
   */
  public int getNameStringId() {
    return nameStringId;
  }

  /**
   * @return the importance the channel is created with (NotificationManager.IMPORTANCE_...)
   */
  public int getImportance() {
    return importance;
  }
}
