/*
 * Response with a GameRecord list starting null and a long timestamp starting at 0.
 */
package com.braronia.model;

import java.util.ArrayList;

public final class RecordResponse extends BaseResponse {
    public ArrayList<GameRecord> records = null;
    public long timestamp = 0;
}
