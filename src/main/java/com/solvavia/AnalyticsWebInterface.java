/*
 * Forwards event names from page JavaScript to Firebase Analytics.
 */
package com.solvavia;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsWebInterface
{
  private FirebaseAnalytics mAnalytics;

  public AnalyticsWebInterface(Activity activity)
  {
    mAnalytics = FirebaseAnalytics.getInstance(activity);
  }

  @JavascriptInterface
  public void logEvent(String name)
  {
    // The Bundle is null, so only the event name is recorded.
    mAnalytics.logEvent(name, null);
  }
}
