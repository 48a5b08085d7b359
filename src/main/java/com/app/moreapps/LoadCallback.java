package com.app.moreapps;

import android.graphics.drawable.Drawable;

public abstract interface LoadCallback {

	public abstract void onLoadFailed(Integer position);

	public abstract void onLoaded(Integer position, Drawable drawable);
}
