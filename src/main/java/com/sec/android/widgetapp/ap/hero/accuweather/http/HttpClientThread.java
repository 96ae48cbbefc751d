/*
 * Wraps HttpURLConnection behind the Apache HttpResponse type. Every public entry point goes
 * through execute, which opens the connection, copies the HeaderGroup onto it and writes an
 * optional UTF-8 body. It then reads the whole reply into memory and rebuilds the status, headers
 * and body as a BasicHttpResponse. The post overload without a body string sends no body.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.http;

import android.content.Context;

import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.message.HeaderGroup;

/**
 * Does the blocking request for AdvancedHttpClient and returns the whole reply, or null when the
 * request fails. When the system property "weather.server" is set (e.g. "http://127.0.0.1:8765"),
 * it replaces the URL's scheme, host and port; the path and query are kept.
 */
public class HttpClientThread {
	public static final String SERVER_PROPERTY = "weather.server";
	/**
	 * Milliseconds, applied separately to connecting and to each read, so a slowly trickling reply
	 * can take longer than 30 s in total.
	 */
	private static final int TIMEOUT = 30000;

	public static HttpResponse get(Context context, URL url, HeaderGroup headers) {
		return execute(url, "GET", null, headers);
	}

	public static HttpResponse post(Context context, URL url, HeaderGroup headers) {
		return execute(url, "POST", null, headers);
	}

	public static HttpResponse post(Context context, URL url, String body, HeaderGroup headers) {
		return execute(url, "POST", body, headers);
	}

	private static HttpResponse execute(URL url, String method, String body, HeaderGroup headers) {
		HttpURLConnection conn = null;
		try {
			String server = System.getProperty(SERVER_PROPERTY);
			if (server != null && !server.equals("")) {
				url = new URL(server + url.getFile());
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Header h : headers.getAllHeaders()) {
					conn.addRequestProperty(h.getName(), h.getValue());
				}
			}
			if (body != null) {
				// setDoOutput must be called before getOutputStream, and writing the body sends
				// the request before the response code is read.
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}

			int code = conn.getResponseCode();
			// The body of an error reply is read too, because the caller passes it on either way.
			InputStream in = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// getErrorStream can return null when the server sent no error body; the entity then
			// holds zero bytes.
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
				in.close();
			}

			BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
			for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
				// HttpURLConnection lists the status line under a null key; it is skipped because
				// the status line is already built above.
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						response.addHeader(field.getKey(), value);
					}
				}
			}
			ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray());
			entity.setContentType(conn.getContentType());
			entity.setContentEncoding(conn.getContentEncoding());
			response.setEntity(entity);
			return response;
		} catch (Exception e) {
			SLog.e("", "HttpClientThread " + method + " " + url + " : " + e);
			// Any failure comes back to the caller as null, not as an exception; this includes a
			// malformed override URL, a timeout or a read error.
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on both success and failure, and only after the body has been
				// copied into memory.
				conn.disconnect();
			}
		}
	}
}
