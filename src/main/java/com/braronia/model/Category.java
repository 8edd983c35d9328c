/*
 * Plain category record with id, name and icon strings, all starting null.
 */
package com.braronia.model;

public final class Category {
    public String categoryId = null;
    public String categoryName = null;
    public String categoryIcon = null;
}
