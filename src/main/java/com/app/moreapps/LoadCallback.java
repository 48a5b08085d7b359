/*
 * Reports, per position, whether loading a Drawable failed or produced one.
 */
package com.app.moreapps;

import android.graphics.drawable.Drawable;

public interface LoadCallback {

	void onLoadFailed(Integer position);

	void onLoaded(Integer position, Drawable drawable);
}
