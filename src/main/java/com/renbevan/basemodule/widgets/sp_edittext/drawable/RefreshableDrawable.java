/*
 * Interface for a drawable that keeps added and removed Drawable.Callback listeners and answers
 * canRefresh and getInterval queries.
 */
package com.renbevan.basemodule.widgets.sp_edittext.drawable;

import android.graphics.drawable.Drawable;

public interface RefreshableDrawable {

  void addCallback(Drawable.Callback callback);

  void removeCallback(Drawable.Callback callback);

  boolean canRefresh();

  int getInterval();
}
