package com.app.moreapps;

import android.graphics.drawable.Drawable;

class NotifyDownloadedTask implements Runnable {

	final ImageLoader outer;
	private final LoadCallback callback;
	private final Drawable drawable;
	private final Integer position;

	NotifyDownloadedTask(ImageLoader outer, LoadCallback paramLoadCallback,
			Integer paramInteger, Drawable paramDrawable) {
		this.outer = outer;
		callback = paramLoadCallback;
		position = paramInteger;
		drawable = paramDrawable;
	}

	public void run() {
		if (outer.ready) {
			callback.onLoaded(position, drawable);
		}
	}
}
