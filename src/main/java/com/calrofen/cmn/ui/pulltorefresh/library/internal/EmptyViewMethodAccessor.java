/*
 * Declares two setters that each take the View to use as an empty view.
 */
package com.calrofen.cmn.ui.pulltorefresh.library.internal;

import android.view.View;

public interface  EmptyViewMethodAccessor
{
  public abstract void setEmptyView(View emptyView);

  public abstract void setEmptyViewInternal(View emptyView);
}
