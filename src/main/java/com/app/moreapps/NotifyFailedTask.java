/*
 * Delivers a load failure to the callback on the handler thread; unlike the success tasks, it
 * ignores the pause flag.
 */
package com.app.moreapps;

class NotifyFailedTask implements Runnable {

	final ImageLoader outer;
	private final LoadCallback callback;
	private final Integer position;

	NotifyFailedTask(ImageLoader outer, LoadCallback callback,
			Integer position) {
		this.outer = outer;
		this.callback = callback;
		this.position = position;
	}

	public void run() {
		callback.onLoadFailed(position);
	}
}
