/*
 * Result of one HttpRequestTask; statusCode is 0 unless a failure path or ResponseParser sets it.
 */
package com.braronia.net;

import com.braronia.model.BaseResponse;
import com.braronia.model.PersonCenterResult;

public final class HttpResponseData {
	public boolean success;
	public Object data;
	public PersonCenterResult payload;
	public int statusCode = 0; 
	public int requestId = 0; //请求标识
	public BaseResponse parsedResult=null;
}
