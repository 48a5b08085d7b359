/*
 * Returns the text after the last slash, so "x/img/a.png" gives "a.png"; a string with no slash
 * comes back whole.
 */
package com.app.moreapps;

class FileNames {

	static String fileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}
}
