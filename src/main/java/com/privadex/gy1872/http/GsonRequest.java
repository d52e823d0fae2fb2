/*
 * Volley request that sends its parameters like CustomStringRequest and parses the reply into an
 * instance of clazz with Gson. A bad charset and malformed JSON both become a ParseError, which
 * Volley passes to the error listener instead of the success listener.
 */
package com.privadex.gy1872.http;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 以JSON提交参数、用Gson解析返回结果的请求
 */
public class GsonRequest<T> extends Request<T> {

	/**
	 * Each request holds its own Gson.
	 */
	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, Object> params;
	private final Response.Listener<T> listener;

	public GsonRequest(int method, String url, Class<T> clazz, Map<String, Object> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.params = params;
		this.listener = listener;
	}

	@Override
	public String getBodyContentType() {
		// Uses the same JSON content type as CustomStringRequest, so the server sees both request
		// kinds alike.
		return CustomStringRequest.CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		return CustomStringRequest.toJsonBody(getMethod(), params);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// Gson returns null for an empty body, so the listener may receive null.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
