/*
 * Volley request that posts its parameters as a UTF-8 JSON body and delivers the raw reply text.
 * toJsonBody and CONTENT_TYPE are package-visible so GsonRequest encodes its body the same way.
 * Reply bytes are decoded with the charset named in the response headers, with UTF-8 as the
 * fallback.
 */
package com.privadex.gy1872.http;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 以JSON提交参数、按返回的字符集取回文本的请求
 */
public class CustomStringRequest extends Request<String> {

	static final String CONTENT_TYPE = "application/json; charset=utf-8";

	private final Map<String, Object> params;
	private final Response.Listener<String> listener;

	public CustomStringRequest(int method, String url, Map<String, Object> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		this.listener = listener;
	}

	static byte[] toJsonBody(int method, Map<String, Object> params) {
		// GET requests and null or empty maps send no body; e.g. an empty map on a POST gives null
		// rather than "{}".
		if (method == Method.GET || params == null || params.isEmpty()) {
			return null;
		}
		return JSON.toJSONString(params).getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public String getBodyContentType() {
		return CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		return toJsonBody(getMethod(), params);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// parseCharset takes the charset from Content-Type. An unknown name throws
			// UnsupportedEncodingException, which becomes a ParseError for the error listener.
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		// Volley calls this on the main thread; the listener must not be null.
		listener.onResponse(response);
	}
}
