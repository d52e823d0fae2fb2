/*
 * Blocking HTTP client, meant for background threads, that appends a method name to the configured
 * server_url. Get sends no body; any other HttpMethod is sent as a POST with the body serialized
 * to JSON by Gson. Status codes of 400 and above, and every IOException, become a MyException
 * carrying a user-facing message. The connection is closed in every case.
 */
package com.privadex.gy1872.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.google.gson.Gson;
import com.privadex.gy1872.utils.MyException;
import com.privadex.gy1872.utils.SystemConfig;

/**
 * 同步网络请求（在后台线程中调用）
 */
public class MyRequest {

	private static final MyRequest instance = new MyRequest();
	private final Gson gson = new Gson();

	private MyRequest() {
	}

	public static MyRequest getInstance() {
		return instance;
	}

	public String getRequest(HttpMethod method, String methodName, Object body) throws MyException {
		return send(method, methodName, body);
	}

	/**
	 * Same path as getRequest; the map is serialized as a JSON object.
	 */
	public String getRequestUpload(HttpMethod method, String methodName, Map<String, Object> params) throws MyException {
		return send(method, methodName, params);
	}

	private String send(HttpMethod method, String methodName, Object body) throws MyException {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(SystemConfig.instance().getValue("server_url") + methodName);
			conn = (HttpURLConnection) url.openConnection();
			// Connecting may take up to 15 s and each read up to 30 s before the timeout's
			// IOException ends the call.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (method == HttpMethod.Get) {
				conn.setRequestMethod("GET");
			} else {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(gson.toJson(body).getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// This is not an IOException, so the catch below leaves it alone and the status
			// survives; e.g. 500 gives 服务器错误(500).
			if (code >= 400) {
				throw new MyException("服务器错误(" + code + ")");
			}
			return read(conn.getInputStream());
		} catch (IOException e) {
			// The cause is dropped; callers see only the fixed message.
			throw new MyException("网络连接失败，请稍后再试");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the server names.
		return bytes.toString("UTF-8");
	}
}
