/*
 * Loads list icons on one thread per request, caches decoded drawables through soft references and
 * reports results through mainHandler. pause and resume gate the work: each LoadTask blocks on
 * loadLock while ready is false, and after a pause only positions inside the range from
 * setVisibleRange load. The loader must be built on the UI thread so that callbacks can touch
 * views.
 */
package com.app.moreapps;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

	/**
	 * Maps url to a SoftReference of its Drawable; the garbage collector may clear entries, which
	 * loadAndPost treats as a miss.
	 */
	private Map cache = Collections.synchronizedMap(new HashMap());
	Object loadLock = new Object();
	/**
	 * ready false blocks LoadTasks; allowLoad false limits loads to the visible range. resume
	 * resets only ready, so allowLoad stays false after the first pause.
	 */
	boolean ready = true;
	boolean allowLoad = true;
	int rangeStart = 0;
	int rangeEnd = 0;

	/**
	 * Bound to the looper of the thread that constructs the loader.
	 */
	final Handler mainHandler = new Handler();

	/**
	 * With external storage mounted, the file is kept under /Temp/ with the name from
	 * FileNames.fileName. After writing it, the method calls itself, and that call takes the
	 * existing-file branch and decodes from disk. Without storage, it decodes straight from the
	 * network. Any IOException reaches the caller.
	 */
	public static Drawable loadDrawable(String url) throws IOException {
		Drawable drawable = null;
		DebugUtil.debug(url);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/Temp/" + FileNames.fileName(url));
			if (!f.exists()) {
				InputStream inputStream = (InputStream) new URL(url)
						.getContent();
				DataInputStream in = new DataInputStream(inputStream);
				FileOutputStream fileOutputStream = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				int length;
				try {
					while ((length = in.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, length);
					}
				} catch (IOException ex) {
					f.delete();
					throw ex;
				} finally {
					in.close();
					fileOutputStream.close();
				}
				drawable = Drawable.createFromStream(inputStream, "src");
				drawable = loadDrawable(url);
			} else {
				FileInputStream fileInputStream = new FileInputStream(f);
				drawable = Drawable.createFromStream(fileInputStream, "src");
				fileInputStream.close();
			}
		} else {
			drawable = Drawable.createFromStream((InputStream) new URL(url)
					.getContent(), "src");
		}
		return drawable;
	}

	public void pause() {
		ready = false;
		allowLoad = false;
	}

	void loadAndPost(String url, Integer position, LoadCallback loadCallback) {
		if (cache.containsKey(url)) {
			Drawable drawable = (Drawable) ((SoftReference) cache.get(url))
					.get();
			// A live cached drawable is posted at once, skipping disk and network.
			if (drawable != null) {
				mainHandler.post(new NotifyLoadedTask(this, loadCallback,
						position, drawable));
				return;
			}
		}
		try {
			Drawable drawable = loadDrawable(url);
			// A null decode is not cached but is still posted to onLoaded.
			if (drawable != null) {
				cache.put(url, new SoftReference(drawable));
			}
			// deliver onLoaded on the handler's thread
			mainHandler.post(new NotifyDownloadedTask(this, loadCallback,
					position, drawable));
		} catch (IOException ex) {
			// Failure posts onLoadFailed, which runs whether or not the loader is paused.
			mainHandler.post(new NotifyFailedTask(this, loadCallback, position));
			ex.printStackTrace();
		}
	}

	public void setVisibleRange(int firstVisible, int lastVisible) {
		// An inverted pair such as (5, 2), or (0, -1) from an empty adapter, is ignored and the
		// old range is kept.
		if (firstVisible > lastVisible) {
			return;
		}
		rangeStart = firstVisible;
		rangeEnd = lastVisible;
	}

	public void load(final Integer position, final String url,
			final LoadCallback loadCallback) {
		// Starts a new thread for every request, even for cached URLs, since the cache check runs
		// inside it.
		new Thread(new LoadTask(this, url, position, loadCallback)).start();
	}

	/**
	 * Wakes every LoadTask waiting on loadLock.
	 */
	public void resume() {
		ready = true;
		synchronized (loadLock) {
			loadLock.notifyAll();
		}
	}

}
