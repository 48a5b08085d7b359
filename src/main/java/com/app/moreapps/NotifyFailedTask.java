package com.app.moreapps;

class NotifyFailedTask implements Runnable {

	final ImageLoader outer;
	private final LoadCallback callback;
	private final Integer position;

	NotifyFailedTask(ImageLoader imageLoader, LoadCallback loadCallback,
			Integer integer) {
		outer = imageLoader;
		callback = loadCallback;
		position = integer;
	}

	public void run() {
		callback.onLoadFailed(position);
	}
}
