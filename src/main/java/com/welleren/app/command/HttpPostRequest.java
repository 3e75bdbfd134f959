package com.welleren.app.command;

/**
 * POST 请求：url 参数由 HttpEngine 以 application/x-www-form-urlencoded 放在请求体中发送
 */
public class HttpPostRequest extends HttpDataRequest {

	public HttpPostRequest() {
		setSort("POST");
	}
}
