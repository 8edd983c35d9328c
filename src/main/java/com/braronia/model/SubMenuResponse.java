/*
 * Response wrapper whose GameInfo list stays null until assigned.
 */
package com.braronia.model;

import java.util.ArrayList;

public final class SubMenuResponse extends BaseResponse {
    public ArrayList<GameInfo> items = null;
}
