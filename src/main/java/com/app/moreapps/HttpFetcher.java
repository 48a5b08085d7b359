/*
 * Sends one GET to the URL given at construction and returns the body decoded as UTF-8. It returns
 * null when the status isn't 200 or when anything throws. Each fetch() call opens a new
 * connection.
 */
package com.app.moreapps;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpFetcher {

	private final String url;

	HttpFetcher(String url) {
		this.url = url;
	}

	public String fetch() {
		try {
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(
					url).openConnection();
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setRequestMethod("GET");
			if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			// Copies the body in 1024-byte chunks until read returns -1, and the stream is closed
			// even if a read throws.
			try (InputStream inputStream = httpURLConnection.getInputStream()) {
				while ((length = inputStream.read(buffer)) != -1) {
					body.write(buffer, 0, length);
				}
			}
			return body.toString("UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
