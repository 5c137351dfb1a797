package com.valvolia.activities.support;

import android.content.Context;

import com.misario.appstate.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes of one build, collected with chained addNew/addChanged/addFixed calls.
 */
public class ChangelogEntry implements IChangeHandler {
  private final int build;
  private final List<String> newLines = new ArrayList<String>();
  private final List<String> changedLines = new ArrayList<String>();
  private final List<String> fixedLines = new ArrayList<String>();

  private ChangelogEntry(int build) {
    this.build = build;
  }

  /**
   * @param build the build number
   * @return an empty entry for that build
   */
  public static ChangelogEntry forBuild(int build) {
    return new ChangelogEntry(build);
  }

  /**
   * Starts the entry of the running build, whose number the settings give.
   *
   * @param context a context of the app, used when the app state has none yet
   * @return an empty entry for the running build
   */
  public static ChangelogEntry forBuild(Context context) {
    if (AppState.getInstance().getApplicationContext() == null)
      AppState.getInstance().setApplicationContext(context);
    return new ChangelogEntry(Integer.parseInt(AppState.getInstance().getSettings().GetAppVersionCode()));
  }

  /**
   * @param text a new feature
   * @return this entry
   */
  public ChangelogEntry addNew(String text) {
    newLines.add(text);
    return this;
  }

  /**
   * @param text a change of behaviour
   * @return this entry
   */
  public ChangelogEntry addChanged(String text) {
    changedLines.add(text);
    return this;
  }

  /**
   * @param text a fixed fault
   * @return this entry
   */
  public ChangelogEntry addFixed(String text) {
    fixedLines.add(text);
    return this;
  }

  @Override
  public int getBuild() {
    return build;
  }

  @Override
  public List<String> getNew() {
    return newLines;
  }

  @Override
  public List<String> getChanged() {
    return changedLines;
  }

  @Override
  public List<String> getFixed() {
    return fixedLines;
  }
}
