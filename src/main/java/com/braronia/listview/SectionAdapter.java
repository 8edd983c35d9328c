/*
 * Contract the pinned-header list uses to map adapter positions to sections and get section header
 * views.
 */
package com.braronia.listview;

import android.view.View;
import android.view.ViewGroup;

public interface SectionAdapter {
  public int getSectionForPosition(int position);
  public boolean isSectionHeader(int position);
  public View getSectionHeaderView(View convertView, ViewGroup parent);
  public int getSectionViewType();
  public int getCount();
}
