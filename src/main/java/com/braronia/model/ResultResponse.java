package com.braronia.model;

public final class ResultResponse extends BaseResponse {
    /**
     * state defaults to 1 while the strings default to empty.
     */
    public int state = 1;
    public String key = "";
    public String message = "";
    public String value = "";
}
