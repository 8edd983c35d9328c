/*
 * Response wrapper whose string list stays null until assigned.
 */
package com.braronia.model;

import java.util.ArrayList;

public final class StringListResponse extends BaseResponse {
    public ArrayList<String> items = null;
}
