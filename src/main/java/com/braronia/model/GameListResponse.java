/*
 * Response wrapper whose GameEntry list stays null until assigned.
 */
package com.braronia.model;

import java.util.ArrayList;

public final class GameListResponse extends BaseResponse {
    public ArrayList<GameEntry> games = null;
}
