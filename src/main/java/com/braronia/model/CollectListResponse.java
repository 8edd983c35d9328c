/*
 * Response wrapper whose CollectItem list stays null until assigned.
 */
package com.braronia.model;

import java.util.ArrayList;

public final class CollectListResponse extends BaseResponse {
    public ArrayList<CollectItem> items = null;
}
