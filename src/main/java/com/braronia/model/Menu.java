/*
 * Menu entry with title, icon, URL, integer type and a GameInfo sub-list that starts null.
 */
package com.braronia.model;

import java.util.ArrayList;

public final class Menu extends BaseResponse {
    public String title = "";
    public String iconUrl = "";
    public int type = 0;
    public String url = "";
    public ArrayList<GameInfo> subItems = null;
}
