/*
 * Applies ImageLoader results to rows of MoreAppAdapter's list. Each callback finds the row view
 * tagged with the position, then sets or resets that row's icon background.
 */
package com.app.moreapps;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class AdapterImageCallback implements LoadCallback {
	final MoreAppAdapter adapter;

	AdapterImageCallback(MoreAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadFailed(Integer position) {
		// getView tags each row with its position, so a row that was scrolled away or reused for
		// another position gives null here and the result is dropped.
		View item = adapter.listView.findViewWithTag(position);
		if (item != null) {
			ImageView icon = (ImageView) item
					.findViewById(ViewIds.imageView);
			// A failed load puts back the same placeholder that getView shows before loading
			// starts.
			icon.setBackgroundResource(DrawableRes.jifen_rc_item_exit);
		}
	}

	@Override
	public void onLoaded(Integer position, Drawable drawable) {
		View item = adapter.listView.findViewWithTag(position);
		if (item != null) {
			ImageView icon = (ImageView) item
					.findViewById(ViewIds.imageView);
			icon.setBackgroundDrawable(drawable);
		}
	}

}
