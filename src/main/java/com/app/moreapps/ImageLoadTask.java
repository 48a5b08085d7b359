/*
 * AsyncTask that downloads one image URL into the manager's tempDir on a worker thread, then shows
 * the resulting file on an ImageView on the UI thread.
 */
package com.app.moreapps;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

final class ImageLoadTask extends
		AsyncTask<String, Integer, Uri> {

	final ExitDialogManager outer;

	private ImageFileDownloader loader;
	private ImageView imageView;

	public ImageLoadTask(ExitDialogManager exitDialogManager,
			ImageFileDownloader loader, ImageView imageView) {
		outer = exitDialogManager;
		this.loader = loader;
		this.imageView = imageView;
	}

	@Override
	protected Uri doInBackground(String... params) {
		Uri uri = null;
		try {
			// Any exception is printed and turns into a null result.
			uri = loader.download(params[0], outer.tempDir);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return uri;
	}

	@Override
	protected void onPostExecute(Uri result) {
		super.onPostExecute(result);
		// A null result leaves the view's current image unchanged.
		if (imageView != null && result != null) {
			imageView.setImageURI(result);
		}
	}
}
