package com.torralor.common.gateway;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class SimpleHttpPost {

	/**
	 * Posts the params as a form encoded in the charset and returns the reply's body read in the
	 * same charset. Throws when the portal cannot be reached or does not answer 200.
	 */
	public static String doPost(String url, Map<String, String> params, String charset) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), charset)).append('=')
					.append(URLEncoder.encode(param.getValue(), charset));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes(charset));
		out.close();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		return read(conn.getInputStream(), charset).trim();
	}

	/**
	 * Returns the page's HTML, or null when it cannot be fetched.
	 */
	public static String getContent(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return read(conn.getInputStream(), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static String read(InputStream in, String charset) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toString(charset);
	}
}
