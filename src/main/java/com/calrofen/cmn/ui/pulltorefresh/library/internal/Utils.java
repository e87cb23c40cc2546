/*
 * Logs a warning under the "PullToRefresh" tag naming a deprecated attribute and the attribute to
 * use instead.
 */
package com.calrofen.cmn.ui.pulltorefresh.library.internal;

import android.util.Log;

public class Utils
{
  static final String LOG_TAG = "PullToRefresh";

  public static void warnDeprecation(String deprecated, String replacement)
  {
    Log.w("PullToRefresh", "You're using the deprecated " + deprecated + " attr, please switch over to " + replacement);
  }
}
