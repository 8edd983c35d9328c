/*
 * Response wrapper holding a category list that stays null until filled.
 */
package com.braronia.model;

import java.util.ArrayList;

public final class CategoryResponse extends BaseResponse {
    public ArrayList<Category> categories = null;
}
