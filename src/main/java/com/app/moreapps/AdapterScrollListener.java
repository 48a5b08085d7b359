/*
 * Throttles MoreAppAdapter's image loading by scroll state. Dragging or flinging pauses the
 * ImageLoader, and coming to rest limits loading to the visible rows and resumes it.
 */
package com.app.moreapps;

import android.widget.AbsListView;

class AdapterScrollListener implements AbsListView.OnScrollListener {

	final MoreAppAdapter adapter;

	AdapterScrollListener(MoreAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			DebugUtil.debug("SCROLL_STATE_FLING");
			// While paused, LoadTasks block on the loader's lock until resume is called.
			adapter.imageLoader.pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			DebugUtil.debug("SCROLL_STATE_IDLE");

			// Sets the loader's visible range from the list and wakes blocked tasks; once paused,
			// only rows in that range load.
			adapter.loadVisibleImages();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			adapter.imageLoader.pause();
			break;
		default:
			break;
		}
	}
}
