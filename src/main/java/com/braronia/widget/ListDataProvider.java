/*
 * Supplies a whole list of items and takes no page argument.
 */
package com.braronia.widget;

import java.util.List;

public interface ListDataProvider {
    List<Object> loadList();
}
