/*
 * Lays out a flat list in which a section is one header row followed by its item rows, and answers
 * position questions by walking the sections and summing their sizes. Section count is fixed at 1
 * and each section's item count comes from getSectionItemCount(), so with 3 items position 0 is
 * the header and 1 to 3 are items. Results are memoized in sparse arrays and two count fields,
 * which both notify methods clear, so subclasses must call notifyDataSetChanged when their item
 * count changes.
 */
package com.braronia.listview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * SectionedBaseAdapter is simillar to BaseAdapter with the difference that it
 * groups elements into sections. It gives basic tools to manage a adapter with
 * grouped elements.
 *
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements SectionAdapter {
  /**
   * Static, so shared by all instances; headers report sectionViewType + 1 and items itemViewType,
   * i.e. 1 and 0, within getViewTypeCount of 2.
   */
  private static int sectionViewType = 0;  // 节点ItemViewType
  private static int itemViewType = 0;     // 内容ItemViewType

  private SparseArray<Integer> sectionByPosition = new SparseArray<>();
  private SparseArray<Integer> positionInSectionCache = new SparseArray<>();
  private SparseArray<Integer> sectionItemCountCache = new SparseArray<>();

  /**
   * -1 means not yet computed; reset by the notify methods.
   */
  private int cachedCount = -1;
  private int cachedSectionCount = -1;

  private int getSectionCount() {
    if (this.cachedSectionCount >= 0) {
      return this.cachedSectionCount;
    } else {
      this.cachedSectionCount = 1;
      return this.cachedSectionCount;
    }
  }

  public abstract int getSectionItemCount();

  /**
   * Returns the index among the section's items, with the header at -1: for count 0 and 3 items,
   * position 2 gives 2 - 0 - 1 = 1, position 0 gives -1. A position past the end returns 0
   * uncached.
   */
  private int getPositionInSection(int position) {
    int positionInSection = 0;

    Integer cached = this.positionInSectionCache.get(position);
    if (cached == null) {
      for (int i = 0, count = 0; i < getSectionCount(); count += getCachedSectionItemCount(i) + 1, i++) {
        int itemCount = getCachedSectionItemCount(i);
        int amount = count + itemCount + 1;

        if (position >= count && position < amount) {
          positionInSection = (position - count) - 1;
          this.positionInSectionCache.put(position, positionInSection);
          break;
        }
      }
    } else {
      positionInSection = cached;
    }

    return positionInSection;
  }

  private int getCachedSectionItemCount(int section) {
    Integer cachedValue = this.sectionItemCountCache.get(section);
    int ret ;

    if (cachedValue != null) {
      ret = cachedValue;
    } else {
      ret = getSectionItemCount();
      this.sectionItemCountCache.put(section, ret);
    }

    return ret;
  }

  @Override
  public abstract View getSectionHeaderView(View view, ViewGroup viewGroup);

  public abstract View getItemView(int position, ViewGroup viewGroup);

  @Override
  public final boolean isSectionHeader(int position) {
    boolean result = false;
    // Compares against each section's start offset and stops once a start passes position, since
    // later starts are larger; not memoized.
    for (int i = 0, count = 0; i < getSectionCount(); count += (getCachedSectionItemCount(i) + 1), i++) {
      if (position == count) {
        result = true;
        break;
      }

      if (position < count) {
        break;
      }
    }
    return result;
  }

  @Override
  public final int getSectionViewType() {
    return sectionViewType;
  }

  /**
   * Finds the section whose range [count, count + items + 1) contains position; out-of-range
   * positions return 0 without caching.
   */
  @Override
  public final int getSectionForPosition(int position) {
    Integer cachedValue = this.sectionByPosition.get(position);
    int result = 0;
    if (cachedValue == null) {
      int count = 0;
      int amount;
      for (int i = 0; i < getSectionCount(); count += getCachedSectionItemCount(i) + 1, i++) {

        int itemCount = getCachedSectionItemCount(i);
        amount = count + itemCount + 1;

        if (position >= count && position < amount) {
          this.sectionByPosition.put(position, i);
          result = i;
          break;
        }
      }
    } else {
      result = cachedValue;
    }

    return result;
  }

  @Override
  public final int getCount() {
    int ret;

    if (this.cachedCount < 0) {
      ret = 0;
      for (int i = 0; i < getSectionCount(); i++) {
        ret += getCachedSectionItemCount(i); //一个Section重用创建一个sectionItem
        ret += 1; // For the section header
      }
      this.cachedCount = ret;
    } else {
      ret = this.cachedCount;
    }

    return ret;
  }

  @Override
  public final Object getItem(int position) {
    int section = getSectionForPosition(position);
    int positionInSection = getPositionInSection(position);
    return null;
  }

  @Override
  public final long getItemId(int position) {
    int section = getSectionForPosition(position);
    int positionInSection = getPositionInSection(position);
    return 0;
  }

  @Override
  public final int getItemViewType(int position) {
    int ret = 0;

    if (isSectionHeader(position)) {
      int section = getSectionForPosition(position);
      ret = sectionViewType + 1;
    } else {
      final int section = getSectionForPosition(position);
      final int positionInSection = getPositionInSection(position);
      ret = itemViewType;
    }

    return ret;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {

    View output = null;
    if (isSectionHeader(position)) {
      int section = getSectionForPosition(position);
      // Only header rows receive the recycled convertView; item rows are built by getItemView from
      // the index inside the section, not the flat position.
      output = getSectionHeaderView(convertView, parent);
    } else {
      int section = getSectionForPosition(position);
      int positionInSection = getPositionInSection(position);
      output = getItemView(positionInSection, parent);
    }

    return output;
  }

  @Override
  public final int getViewTypeCount() {
    return 2;
  }

  @Override
  public void notifyDataSetChanged() {
    // Caches are cleared before super so observers re-querying getCount see the new layout.
    this.sectionByPosition.clear();
    this.positionInSectionCache.clear();
    this.sectionItemCountCache.clear();
    this.cachedCount = -1;
    this.cachedSectionCount = -1;
    super.notifyDataSetChanged();
  }

  @Override
  public void notifyDataSetInvalidated() {
    this.sectionByPosition.clear();
    this.positionInSectionCache.clear();
    this.sectionItemCountCache.clear();
    this.cachedCount = -1;
    this.cachedSectionCount = -1;
    super.notifyDataSetInvalidated();
  }
}
