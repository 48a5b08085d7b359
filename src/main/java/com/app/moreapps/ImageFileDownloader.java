/*
 * Downloads an image URL into a file in the given folder and returns a file Uri. If a file with
 * the same derived name already exists, it is reused instead of downloading again.
 */
package com.app.moreapps;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFileDownloader {

	public Uri download(String url, File tempDirectory) throws IOException {

		Uri image = null;
		// The name is the url's hash plus its extension, so equal URLs map to one cache file.
		String fileName = String.valueOf(UrlHasher.hash(url))
				+ extensionOf(url);

		File tempFile = new File(tempDirectory, fileName);

		// Any existing file counts as a hit; there is no freshness check.
		if (tempFile.exists()) {
			image = Uri.fromFile(tempFile);
		} else {
			URL imageUrl = new URL(url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) imageUrl
					.openConnection();
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setDoInput(true);

			// Any status other than 200 returns null, which ImageLoadTask treats as no image.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = httpURLConnection.getInputStream();
				FileOutputStream fileOutputStream = new FileOutputStream(
						tempFile);
				byte[] buffer = new byte[1024];
				int length;
				try {
					while ((length = inputStream.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, length);
					}
				} catch (IOException ex) {
					tempFile.delete();
					throw ex;
				} finally {
					inputStream.close();
					fileOutputStream.close();
					httpURLConnection.disconnect();
				}
				image = Uri.fromFile(tempFile);
			} else {
				httpURLConnection.disconnect();
			}
		}
		return image;
	}

	private static String extensionOf(String url) {
		// Takes the text from the last '.': "a/icon.png" gives ".png", while "v1.2/icon" gives
		// ".2/icon", which contains '/' and so yields "". A url without '.' makes substring(-1)
		// throw.
		String extension = url.substring(url.lastIndexOf("."));
		if (extension.indexOf('/') >= 0 || extension.indexOf('\\') >= 0
				|| extension.indexOf(File.separatorChar) >= 0) {
			return "";
		}
		return extension;
	}

}
