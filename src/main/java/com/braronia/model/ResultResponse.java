package com.braronia.model;

public final class ResultResponse extends BaseResponse {
    /**
     * code defaults to 1 while the strings default to empty.
     */
    public int code = 1;
    public String status = "";
    public String message = "";
    public String time = "";
}
