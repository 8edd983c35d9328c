package com.braronia.model;

import java.util.ArrayList;

public final class SectionResponse extends BaseResponse {
    public String time = "";
    public String state = "";
    public String moreUrl = "";
    /**
     * Starts null while time and moreUrl start empty; null-check first.
     */
    public ArrayList<Article> games = null;
}
