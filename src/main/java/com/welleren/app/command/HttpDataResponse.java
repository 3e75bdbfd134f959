/*
 * Listener for HTTP requests identified by HttpTag, with separate methods for a result with its
 * request, an error with its HttpEngine code and message, and cancellation.
 */
package com.welleren.app.command;

import com.welleren.app.http.HttpEngine;

public interface HttpDataResponse {
	public void onHttpRecvOK(HttpTagDispatch.HttpTag anHttpTag, Object aRequest, Object aResult);
	
	public void onHttpRecvError(HttpTagDispatch.HttpTag anHttpTag, HttpEngine.HttpCode aErrorCode, String aMessage);
	
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag anHttpTag);
}
