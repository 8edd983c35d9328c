package com.braronia.model;

import java.util.ArrayList;

public final class SectionResponse extends BaseResponse {
    public String title = "";
    public String moreUrl = "";
    /**
     * Starts null while title and moreUrl start empty; null-check first.
     */
    public ArrayList<Article> games = null;
}
