/*
 * Response wrapper whose BbsItem list stays null until assigned.
 */
package com.braronia.model;

import java.util.ArrayList;

public final class ListResponse extends BaseResponse {
    public ArrayList<BbsItem> items = null;
}
