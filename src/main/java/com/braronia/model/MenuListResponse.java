/*
 * Response wrapper whose Menu list stays null until assigned.
 */
package com.braronia.model;

import java.util.ArrayList;

public final class MenuListResponse extends BaseResponse {
    public ArrayList<Menu> items = null;
}
