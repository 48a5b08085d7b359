/*
 * Runs on ImageLoader's handler thread to pass a freshly loaded drawable, which may be null, to
 * the callback. Delivery is skipped while the loader is paused.
 */
package com.app.moreapps;

import android.graphics.drawable.Drawable;

class NotifyDownloadedTask implements Runnable {

	final ImageLoader outer;
	private final LoadCallback callback;
	private final Drawable drawable;
	private final Integer position;

	NotifyDownloadedTask(ImageLoader outer, LoadCallback callback,
			Integer position, Drawable drawable) {
		this.outer = outer;
		this.callback = callback;
		this.position = position;
		this.drawable = drawable;
	}

	public void run() {
		if (outer.ready) {
			callback.onLoaded(position, drawable);
		}
	}
}
