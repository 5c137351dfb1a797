package com.valvolia.activities.impl;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misario.library.R;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.support.IChangeHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A screen listing the changes of each build, newest build first: its new features, changes and fixes.
 * Subclasses give the changes, the first build to list and what happens on pause and resume.
 */
public abstract class BaseActivityChangelog extends Activity {

  /**
   * @return what is done when this screen is paused or resumed
   */
  public abstract IActivityStrategy getActivityStrategy();

  /**
   * @return the oldest build that is listed
   */
  public abstract int getFirstChangeLogBuildID();

  /**
   * @return the changes of the builds, in any order
   */
  public abstract List<IChangeHandler> getChangeLog();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    List<IChangeHandler> changes = new ArrayList<IChangeHandler>(getChangeLog());
    Collections.sort(changes, new Comparator<IChangeHandler>() {
      @Override
      public int compare(IChangeHandler first, IChangeHandler second) {
        return Integer.compare(second.getBuild(), first.getBuild());
      }
    });

    int padding = (int) (12 * getResources().getDisplayMetrics().density);
    LinearLayout entries = new LinearLayout(this);
    entries.setOrientation(LinearLayout.VERTICAL);
    entries.setPadding(padding, padding, padding, padding);

    for (IChangeHandler eachChange : changes) {
      if (eachChange.getBuild() < getFirstChangeLogBuildID())
        continue;

      TextView header = new TextView(this);
      header.setText(getString(R.string.ChangelogBuild, eachChange.getBuild()));
      header.setTypeface(null, Typeface.BOLD);
      header.setPadding(0, padding, 0, 0);
      entries.addView(header);

      StringBuilder lines = new StringBuilder();
      appendLines(lines, R.string.ChangelogNew, eachChange.getNew());
      appendLines(lines, R.string.ChangelogChanged, eachChange.getChanged());
      appendLines(lines, R.string.ChangelogFixed, eachChange.getFixed());
      TextView body = new TextView(this);
      body.setText(lines.toString().trim());
      entries.addView(body);
    }

    ScrollView scroll = new ScrollView(this);
    scroll.addView(entries);
    setContentView(scroll);
  }

  private void appendLines(StringBuilder lines, int kindStringId, List<String> texts) {
    for (String eachText : texts)
      lines.append(getString(kindStringId, eachText)).append('\n');
  }

  @Override
  protected void onPause() {
    super.onPause();
    getActivityStrategy().executeOnPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    getActivityStrategy().executeOnResume(this);
  }
}
