/*
 * Returns the URL's String.hashCode, which can be negative; the tests name cached images with it
 * plus ".png".
 */
package com.app.moreapps;

class UrlHasher {

	static int hash(String url) {
		return url.hashCode();
	}
}
