/*
 * Runnable for one ImageLoader request: it waits on loadLock while the loader is paused, then
 * loads and posts if it is allowed to.
 */
package com.app.moreapps;

class LoadTask implements Runnable {

	final ImageLoader outer;
	private final LoadCallback callback;
	private final String url;
	private final Integer position;

	LoadTask(ImageLoader outer, String url, Integer position,
			LoadCallback callback) {
		this.outer = outer;
		this.url = url;
		this.position = position;
		this.callback = callback;
	}

	public void run() {
		synchronized (outer.loadLock) {
			if (!outer.ready) {
				DebugUtil.debug("prepare to load");
				try {
					outer.loadLock.wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
		// Loads when loading is unrestricted, or when the position lies within
		// rangeStart..rangeEnd. After a pause, a request outside that range is dropped, for
		// example position 12 with range 3..9.
		if (outer.ready && outer.allowLoad) {
			outer.loadAndPost(url, position, callback);
		} else if (outer.ready && (position <= outer.rangeEnd)
				&& (position >= outer.rangeStart)) {
			outer.loadAndPost(url, position, callback);
		}
	}
}
