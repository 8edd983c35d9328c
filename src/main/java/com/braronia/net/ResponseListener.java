/*
 * Receives each finished HttpRequestTask's result on the main thread, with its id.
 */
package com.braronia.net;

public interface ResponseListener {
	public void onResponse(HttpResponseData data,int requestId);
	
}
