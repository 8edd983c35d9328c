/*
 * Callback that receives whether a pinned section header should currently be shown.
 */
package com.braronia.listview;

public interface HeaderVisibilityListener {
  public void show(boolean show);

}
